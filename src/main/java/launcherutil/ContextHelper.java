/*
 * Reads the HOME resolution from the package manager, walks a fixed list of settings actions until
 * one opens, and sets a shared preference flag that MainActivity checks.
 */
package launcherutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Log;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The default-home checks and the way to the system page that chooses the home app.
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    // True when HOME resolves to this app (not to a chooser or another launcher).
    public static boolean isDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        // With no default chosen, resolveActivity returns the system chooser, whose package is not
        // this app's, so the result is false then too.
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    // Opens the default-home settings; older or trimmed systems get the default-apps page, then
    // the settings' main page.
    public static void openDefaultLauncherSettings(Context context) {
        String[] actions = {Settings.ACTION_HOME_SETTINGS, Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, Settings.ACTION_SETTINGS};
        for (String action : actions) {
            Intent intent = new Intent(action);
            if (!(context instanceof Activity)) {
                // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                // The first action that starts ends the loop; if all three fail, nothing opens and
                // only warnings are logged.
                return;
            } catch (ActivityNotFoundException e) {
                Log.w("ContextHelper", "No screen for " + action, e);
            }
        }
    }

    // From the default-launcher notification ("open_default_launcher_dialog"): check_launcher_def
    // lets the home's set-as-default dialog show, now (MainActivity.setAsDefaultLauncher keeps its
    // own rules: not default yet, two hours since a cancel) or at the next resume.
    public static void requestDefaultLauncherDialog(Context context) {
        // apply updates the in-memory preferences at once, so setAsDefaultLauncher, called next,
        // already sees the flag; any context that is not MainActivity only sets it.
        MainActivity.getSharedPreferences(context).edit().putBoolean("check_launcher_def", true).apply();
        if (context instanceof MainActivity) {
            ((MainActivity) context).setAsDefaultLauncher();
        }
    }
}
