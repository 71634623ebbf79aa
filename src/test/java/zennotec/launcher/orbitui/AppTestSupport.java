/*
 * Static helpers shared by the Robolectric tests. installApp registers a launcher app with both
 * the shadow PackageManager and the shadow LauncherApps. freshApp clears statics that outlive one
 * test's application, and connectNetwork grants the default network INTERNET. launchHome, settle
 * and waitFor build MainActivity and drive the paused main looper. The usual order is freshApp in
 * a @Before, then installApp for each app, then building the activity so its first app query
 * already sees those apps, then settle or waitFor after each action whose effect is posted or
 * loaded off the main thread.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertTrue;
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
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** What several tests need: installed launcher apps and the stand-in server. */
public final class AppTestSupport {
    /**
     * Only static members; no instances.
     */
    private AppTestSupport() {
    }

    /** Installs a package with one launcher activity, as the package manager and LauncherApps see it. */
    public static ComponentName installApp(String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        // The activity class is always the package name plus ".MainActivity", so
        // "com.example.notes" gives "com.example.notes.MainActivity"; tests rely on this when they
        // check the component of a started intent.
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.name = label;
        // The same label goes on the application, the activity and the resolve info, so whichever
        // of them is read for a title gives the same text.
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
        // installPackage makes the package count as installed, and addOrUpdateActivity lets the
        // component be resolved to its ActivityInfo.
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        resolve.nonLocalizedLabel = label;
        // The resolve info is registered for a MAIN/LAUNCHER intent restricted to this package
        // (setPackage changes launch itself), so such an intent resolves to this activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launch.setPackage(packageName), resolve);
        UserHandle user = Process.myUserHandle();
        // LauncherActivityInfo has no public constructor, so it is built reflectively from the
        // hidden LauncherActivityInfoInternal with a null IncrementalStatesInfo; these constructor
        // signatures must match the framework classes of the SDK level Robolectric runs.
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
        // Adds the activity for the current user, so LauncherApps lists it for
        // Process.myUserHandle().
        shadowOf(launcherApps).addActivity(user, launcherInfo);
        return component;
    }

    /** Starts the stand-in server (once per test JVM) on the port the app's base URLs point at. */
    public static String startStandIn() throws Exception {
        // The port comes from the standin.port system property and is 18765 when that property is
        // unset; the returned string is whatever StandInServer.start gives.
        return StandInServer.start(Integer.getInteger("standin.port", 18765));
    }

    /**
     * Robolectric gives each test a new application but keeps the app's statics: drops those that
     * hold the previous test's application or state, and marks the tutorial as seen so it does not
     * cover the pages.
     */
    public static void freshApp() {
        // The cached preferences and the LocalBroadcastManager singleton belong to the previous
        // test's application; nulling them keeps them from being reused with the new one.
        ReflectionHelpers.setStaticField(MainActivity.class, "sharedPreferences", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Badge counts live in a static map, so counts left by one test would show badges in the
        // next.
        MyNotificationService.notificationCounts.clear();
        MainActivity.isTutorialMode = false;
        // commit rather than apply, so the flag is written before the activity is built and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putBoolean("tutorial_shown_v1", true).commit();
    }

    /** Robolectric's default network has no capabilities; the screens that load over the network ask for INTERNET. */
    public static void connectNetwork() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the current active network; screens check this before
        // loading, so call this before launching them.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    /** Starts MainActivity as the home screen and lets its first pages settle. */
    public static MainActivity launchHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() runs create, start, post-create, resume and makes the window visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper half a second on, past the screens' posted and delayed work. */
    public static void settle() {
        // idleFor moves the paused looper's clock 500 ms forward, running everything due in that
        // window, including postDelayed work up to 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Requests run on background threads and deliver on the main looper: idle it until done. */
    public static void waitFor(BooleanSupplier done) {
        // The condition is checked before each round, so a condition that is already true costs
        // nothing; otherwise up to 200 rounds of 50 ms looper time plus 20 ms real sleep, about 4
        // s of wall time, give real background threads time to finish and post back.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a checked exception callers would
                // have to declare.
                throw new AssertionError(e);
            }
        }
        // Fails with "timed out" if the condition is still false after the last round.
        assertTrue("timed out", done.getAsBoolean());
    }
}
