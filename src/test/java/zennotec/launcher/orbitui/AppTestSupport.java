package zennotec.launcher.orbitui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;

/** What several tests need: installed launcher apps and the stand-in server. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Installs a package with one launcher activity, as the package manager and LauncherApps see it. */
    public static ComponentName installApp(String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.name = label;
        app.nonLocalizedLabel = label;
        app.enabled = true;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = component.getClassName();
        activity.applicationInfo = app;
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        activity.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        resolve.nonLocalizedLabel = label;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launch.setPackage(packageName), resolve);
        UserHandle user = Process.myUserHandle();
        Object internal = ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(context.getClassLoader(), "android.content.pm.LauncherActivityInfoInternal"),
                ClassParameter.from(ActivityInfo.class, activity),
                ClassParameter.from(ReflectionHelpers.loadClass(context.getClassLoader(),
                        "android.content.pm.IncrementalStatesInfo"), null),
                ClassParameter.from(UserHandle.class, user));
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(internal.getClass(), internal));
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        shadowOf(launcherApps).addActivity(user, launcherInfo);
        return component;
    }

    /** Starts the stand-in server (once per test JVM) on the port the app's base URLs point at. */
    public static String startStandIn() throws Exception {
        return StandInServer.start(Integer.getInteger("standin.port", 18765));
    }
}
