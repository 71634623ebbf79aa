package D5;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Starts an app the way a launcher does: its launcher activity for the given user (so clones in
 * a work profile open there), growing out of the icon that was tapped.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void launchApp(FragmentActivity activity, String packageName, String className, UserHandle user, ShapeableImageView iconView) {
        UserHandle owner = user != null ? user : Process.myUserHandle();
        Rect bounds = null;
        Bundle options = null;
        if (iconView != null && iconView.getWidth() > 0) {
            int[] location = new int[2];
            iconView.getLocationOnScreen(location);
            bounds = new Rect(location[0], location[1], location[0] + iconView.getWidth(), location[1] + iconView.getHeight());
            options = ActivityOptions.makeClipRevealAnimation(iconView, 0, 0, iconView.getWidth(), iconView.getHeight()).toBundle();
        }
        try {
            LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (className != null && !className.isEmpty() && owner.equals(Process.myUserHandle())) {
                // This profile's app: its launcher activity, started as the launcher starts it.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(packageName, className));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setSourceBounds(bounds);
                activity.startActivity(intent, options);
                return;
            }
            if (className != null && !className.isEmpty() && launcherApps != null) {
                launcherApps.startMainActivity(new ComponentName(packageName, className), owner, bounds, options);
                return;
            }
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setSourceBounds(bounds);
                activity.startActivity(intent, options);
            }
        } catch (RuntimeException e) {
            // A removed app or a profile that is off: nothing opens.
            Log.w("AppLauncher", "Could not start " + packageName, e);
        }
    }
}
