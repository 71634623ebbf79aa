/*
 * Turns named change events into local broadcasts. Each public method picks one or more fixed
 * action strings, and send posts a bare Intent for each one through LocalBroadcastManager, so only
 * receivers in this process that are registered for that action react. Several methods send the
 * same actions and differ only in name; refreshIcons alone does work first, emptying two icon
 * caches. Nothing is returned and nothing waits for the receivers.
 */
package data;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CircleIconUtils;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * Makes the pages reload after a change, through the local broadcasts their receivers listen
 * for. Callers name what changed; each name maps to the pages that show it.
 */
public final class AppDataManager {
    // AppDrawerFragment (ReloadReceiver 3): the installed apps are loaded again (TaskRunnable
    // 12/13), which then updates the search page and the home list too.
    private static final String APPS_LOAD = "all_apps_load";
    // AppDrawerFragment (AppChangeReceiver 0): the drawer list is rebuilt from the loaded apps.
    private static final String DRAWER_REARRANGE = "rearrange_list";
    // AppDrawerFragment (AppChangeReceiver 1): typeface, list and theme colours again.
    private static final String DRAWER_REDO = "redo_pinfo";
    // The categories page and the drawer's category lists.
    private static final String CATEGORIES = "reload_cat";
    // SearchFragment (ThemeChangeReceiver 1): typeface, border and list again.
    private static final String SEARCH = "search_apps_update";
    // The home page's list: the same action TaskRunnable 13 sends after every app load.
    private static final String HOME = "load_main_home";
    // MainFragment (WidgetReceiver 1): the home widgets.
    private static final String WIDGETS = "reload_widgets";
    // MainActivity (MainBroadcastReceiver 1): background, bars and page effect (applyChanges).
    private static final String MAIN = "main_activity_changes";
    // MyAccService: a global action by its key ("power", "lock", "notification").
    private static final String ACTION = "do_stuff";

    private AppDataManager() {
    }

    /**
     * Actions go out in argument order; for example, refresh sends main_activity_changes, then
     * redo_pinfo, search_apps_update and load_main_home, four broadcasts with no extras.
     */
    private static void send(Context context, String... actions) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        for (String action : actions) {
            // Each action gets its own new Intent, because an intent carries a single action.
            manager.sendBroadcast(new Intent(action));
        }
    }

    // Asks the accessibility service for a global action, as MainActivity.lockScreen does.
    public static void performAction(Context context, String key) {
        // Unlike send, this intent carries the requested action under the extra "key"; an
        // unrecognized key is still sent.
        Intent intent = new Intent(ACTION);
        intent.putExtra("key", key);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // The app data itself changed (icons, hidden apps, line icons, icon size): load it again.
    public static void reload(Context context) {
        send(context, APPS_LOAD);
    }

    public static void refreshAppList(Context context) {
        send(context, APPS_LOAD);
    }

    // Icons changed (pack, custom icon, shape): the loaded ones are dropped so the pages load
    // them again.
    public static void refreshIcons(Context context) {
        // Both caches are emptied before the broadcast, so the reload it triggers cannot reuse an
        // icon loaded under the old pack or shape.
        AppUtils.iconCache.evictAll();
        CircleIconUtils.bitmapCache.evictAll();
        send(context, APPS_LOAD);
    }

    public static void updateIcons(Context context) {
        send(context, APPS_LOAD);
    }

    // Every page repaints with the current colours, typeface and lists, without a new app load.
    public static void refresh(Context context) {
        send(context, MAIN, DRAWER_REDO, SEARCH, HOME);
    }

    public static void refreshThemeColors(Context context) {
        send(context, MAIN, DRAWER_REDO, SEARCH, HOME);
    }

    public static void refreshStatusBar(Context context) {
        send(context, MAIN);
    }

    public static void refreshShortcuts(Context context) {
        // The only method that sends reload_cat, so a change to category contents must go through
        // it to reach the categories page.
        send(context, CATEGORIES);
    }

    public static void refreshHome(Context context) {
        send(context, HOME);
    }

    public static void refreshHomeLayout(Context context) {
        send(context, HOME);
    }

    public static void refreshHomeScreen(Context context) {
        send(context, HOME);
    }

    // The dock, folders and clock are parts of the home page.
    public static void refreshDock(Context context) {
        send(context, HOME);
    }

    public static void updateDock(Context context) {
        send(context, HOME);
    }

    public static void refreshFolders(Context context) {
        send(context, HOME);
    }

    public static void updateFolders(Context context) {
        send(context, HOME);
    }

    public static void updateClock(Context context) {
        send(context, HOME);
    }

    public static void refreshWidgets(Context context) {
        // reload_widgets is sent only by this method and updateWidgets.
        send(context, WIDGETS);
    }

    public static void updateWidgets(Context context) {
        send(context, WIDGETS);
    }

    public static void refreshSearchBar(Context context) {
        send(context, SEARCH);
    }

    public static void updateSearchBar(Context context) {
        send(context, SEARCH);
    }

    public static void refreshDrawer(Context context) {
        send(context, DRAWER_REDO);
    }

    public static void refreshAppDrawer(Context context) {
        send(context, DRAWER_REDO);
    }

    public static void updateDrawer(Context context) {
        send(context, DRAWER_REDO);
    }

    public static void updateLabels(Context context) {
        // Labels touch two lists: the drawer is rearranged from its loaded apps and the search
        // page redraws, while the home list gets no broadcast here.
        send(context, DRAWER_REARRANGE, SEARCH);
    }

    // A new typeface: the drawer and search pages set it again (the home reloads through
    // refreshHome, which the font screen calls too).
    public static void refreshFonts(Context context) {
        send(context, DRAWER_REDO, SEARCH);
    }
}
