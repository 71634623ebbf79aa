/*
 * Robolectric tests for the home page. launch writes home_apps_list to AppPrefs before building
 * MainActivity, so each test picks the grid's content; the tests then reach cells, dialogs and
 * popups by text or content description and check started intents, toasts and stored preferences.
 * Grid entries are "TAG_APP//package//activity//user" and "TAG_FOLDER//name//JSON array", where a
 * folder member drops the TAG_APP prefix, as MAIL and MAIL_IN_FOLDER show. Every test starts from
 * freshApp with Mail installed. The local settle idles 600 ms per call, and waitFor repeats it, so
 * delayed work up to 600 ms has run.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.AppDrawerFragment;
import app.home.HomeFragment;
import app.home.HomePagerFragment;
import app.home.MainFragment;
import app.home.RingerSettingsFragment;
import app.home.WeatherFragment;
import data.AppDataManager;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** The home page: the apps grid, folders, the app menu, badges and the weather toggle. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * MAIL is the grid entry for the app installed before each test; MAIL_IN_FOLDER is the same
     * app as stored inside a folder.
     */
    private static final String MAIL = "TAG_APP//com.example.mail//com.example.mail.MainActivity//UserHandle{0}";
    private static final String MAIL_IN_FOLDER = "com.example.mail//com.example.mail.MainActivity//UserHandle{0}";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        AppTestSupport.freshApp();
        // Installed before every test, so Mail is known to both the package manager and
        // LauncherApps.
        AppTestSupport.installApp("com.example.mail", "Mail");
    }

    @Test
    public void tappingAHomeAppStartsIt() {
        MainActivity activity = launch(MAIL);
        // A cell is matched by its content description, which for an app cell is the package name.
        cell("com.example.mail").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.mail.MainActivity", started.getComponent().getClassName());
    }

    @Test
    public void hidingAnAppRemovesItFromTheGridAndTheDrawerAndSavesIt() {
        AppTestSupport.installApp("com.example.notes", "Notes");
        // Notes is on the grid too, so the later checks can show that only Mail was removed.
        launch(MAIL, "TAG_APP//com.example.notes//com.example.notes.MainActivity//UserHandle{0}");
        // The drawer loads off the main thread; Mail must be listed first, or its absence later
        // would prove nothing.
        waitFor(() -> drawerHas("Mail"));
        cell("com.example.mail").performLongClick();
        clickText(latestDialog(), "Hide from the app lists");
        // hidden_apps_list stores bare package names.
        assertEquals(Collections.singletonList("com.example.mail"), new AppPrefs(context).getList("hidden_apps_list"));
        waitFor(() -> !drawerHas("Mail"));
        assertNull(cell("com.example.mail"));
        assertNotNull(cell("com.example.notes"));
    }

    @Test
    public void uninstallNeedsTheAppInstalled() {
        // com.example.gone has a grid entry but is never installed.
        MainActivity activity = launch(MAIL, "TAG_APP//com.example.gone//com.example.gone.Main//UserHandle{0}");
        cell("com.example.gone").performLongClick();
        clickText(latestDialog(), "Uninstall");
        // For a missing app the menu shows a toast and starts nothing.
        assertEquals("This app is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        cell("com.example.mail").performLongClick();
        clickText(latestDialog(), "Uninstall");
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        // For an installed app, uninstall starts ACTION_DELETE with a "package:" URI.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.mail", uninstall.getDataString());
    }

    @Test
    public void addingAnAppToAFolderAndRenamingTheFolder() {
        // A folder with an empty member array.
        launch("TAG_FOLDER//Work//[]");
        waitFor(() -> drawerHas("Mail"));
        cell("Work").performLongClick();
        clickText(latestDialog(), "Add apps");
        // The second "Add apps" click picks the option of that name in the dialog the first click
        // opened.
        clickText(latestDialog(), "Add apps");
        View grid = latestDialog();
        clickText(grid, "Mail");
        // Done saves the folder; get(0) is the folder because it is the grid's only entry.
        clickText(grid, "Done");
        String folder = (String) new AppPrefs(context).getList("home_apps_list").get(0);
        // folderApps returns the member strings parsed from a folder entry.
        assertEquals(Collections.singletonList(MAIL_IN_FOLDER), HomeFragment.folderApps(folder));
        // By category: an app already in the folder and one not installed are not added.
        new AppPrefs(context).putList("MAIN_CAT_LIST", new ArrayList<>(Arrays.asList("CAT_NAME//Social",
                "APP_PACK//com.example.gone##com.example.gone.Main##x", "APP_PACK//com.example.mail##com.example.mail.MainActivity##x")));
        // The Social category holds an uninstalled app and Mail, which is already in the folder.
        cell("Work").performLongClick();
        clickText(latestDialog(), "Add apps");
        clickText(latestDialog(), "Add by Category");
        clickText(latestDialog(), "Social");
        folder = (String) new AppPrefs(context).getList("home_apps_list").get(0);
        // Still exactly one member: Mail was not added twice and the uninstalled app was skipped.
        assertEquals(Collections.singletonList(MAIL_IN_FOLDER), HomeFragment.folderApps(folder));

        cell("Work").performLongClick();
        clickText(latestDialog(), "Rename folder");
        View rename = latestDialog();
        EditText name = (EditText) first(rename, v -> v instanceof EditText);
        // An empty name is refused with a toast and the dialog stays open, so the same EditText is
        // reused for the second try.
        name.setText("");
        clickText(rename, "Rename");
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast());
        name.setText("Play");
        clickText(rename, "Rename");
        folder = (String) new AppPrefs(context).getList("home_apps_list").get(0);
        // Renaming rewrites only the name part of the entry; the members are kept.
        assertTrue(folder.startsWith("TAG_FOLDER//Play//"));
        assertEquals(Collections.singletonList(MAIL_IN_FOLDER), HomeFragment.folderApps(folder));
        assertNotNull(cell("Play"));
    }

    @Test
    public void aFoldersPopupListStartsAnAppAndItsMenuHidesOne() {
        // JSONArray renders the one-member list as the folder's JSON array.
        String apps = new JSONArray(Collections.singletonList(MAIL_IN_FOLDER)).toString();
        MainActivity activity = launch("TAG_FOLDER//Work//" + apps);
        cell("Work").performClick();
        settle();
        // HomeFragment is reached through MainFragment.instance's child fragments under the
        // HOME_CONTAINER tag, exposing its popupAdapter and popupDialog.
        HomeFragment home = (HomeFragment) MainFragment.instance.getChildFragmentManager().findFragmentByTag("HOME_CONTAINER");
        assertEquals(1, home.popupAdapter.getItemCount());
        // The popup lists the member under the text "mail"; tapping it starts the app and closes
        // the popup.
        clickText(latestDialog(), "mail");
        assertEquals("com.example.mail.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.popupDialog.isShowing());

        cell("Work").performClick();
        settle();
        // A long press on the popup row opens the app menu in CustomDialogs.popupWindow.
        row(findText(latestDialog(), "mail")).performLongClick();
        clickText(CustomDialogs.popupWindow.getContentView(), "Hide from the app lists");
        settle();
        // Hiding removes the app from the open popup at once and stores its package as hidden.
        assertEquals(0, home.popupAdapter.getItemCount());
        assertEquals(Collections.singletonList("com.example.mail"), new AppPrefs(context).getList("hidden_apps_list"));
    }

    @Test
    public void aNotificationShowsTheBadgeOnTheHomeCell() {
        launch(MAIL);
        View badge = cell("com.example.mail").findViewWithTag("BADGE_VIEW");
        assertEquals(View.GONE, badge.getVisibility());
        // The count goes straight into the static map and a NOTIFICATION_UPDATE broadcast names
        // the package, so the badge path runs without the service.
        MyNotificationService.notificationCounts.put("com.example.mail", 2);
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE")
                    .putExtra("package_name", "com.example.mail"));
            settle();
            assertEquals(View.VISIBLE, badge.getVisibility());
        } finally {
            // finally empties the static map even when an assertion fails, so no count leaks into
            // the next test.
            MyNotificationService.notificationCounts.clear();
        }
    }

    @Test
    public void theWeatherToggleShowsTheWeatherAndBack() {
        launch(MAIL);
        MainFragment.toggleIcon.performClick();
        settle();
        assertTrue(shown() instanceof WeatherFragment);
        // The shadow drawable's source resource shows the toggle icon switched to ic_toggle_home.
        assertEquals(R.drawable.ic_toggle_home, shadowOf(MainFragment.toggleIcon.getDrawable()).getCreatedFromResId());
        MainFragment.toggleIcon.performClick();
        settle();
        assertTrue(shown() instanceof HomeFragment);
        assertNotNull(cell("com.example.mail"));
        // "toggle_weather" toggles; with "force_home" it only ever closes the weather.
        toggleWeather(false);
        // With force_home false, toggle_weather flips from home to weather.
        assertTrue(shown() instanceof WeatherFragment);
        toggleWeather(true);
        assertTrue(shown() instanceof HomeFragment);
        // A second force_home while home is shown keeps home instead of flipping back.
        toggleWeather(true);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void theBottomWidgetFollowsItsTypeAndTheWidgetsSwitch() {
        launch(MAIL);
        // Type 1 is written to MainActivity's preferences and load_top_bottom asks the page to
        // reload; the test expects RingerSettingsFragment for it.
        MainActivity.getSharedPreferences(context).edit().putInt("bottom_widget_type", 1).commit();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_top_bottom"));
        settle();
        assertTrue(bottomWidget() instanceof RingerSettingsFragment);
        // With widgets off, refreshWidgets hides the whole bottom container.
        AppUtils.setWidgetsEnabled(context, false);
        AppDataManager.refreshWidgets(context);
        settle();
        assertEquals(View.GONE, MainFragment.instance.bottomContainer.getVisibility());
    }

    @Test
    public void panelButtonsOpenTheHeaderAndTheSearchBarAndTheEmptyDrawerGoesHome() {
        MainActivity activity = launch(MAIL);
        // Panel buttons are found by content description taken from string resources.
        button(R.string.start_home_menu).performClick();
        settle();
        // homePanelOpen is a static flag; back clears it.
        assertTrue(AppUtils.homePanelOpen);
        activity.onBackPressed();
        settle();
        assertFalse(AppUtils.homePanelOpen);
        // The tools button swaps the main panel for the search panel.
        button(R.string.start_home_tools).performClick();
        settle();
        assertEquals(View.VISIBLE, MainFragment.searchPanel.getVisibility());
        assertEquals(View.GONE, MainFragment.mainPanel.getVisibility());
        // Tapping the search panel puts the inner pager back on page 0 and shows the main panel
        // again.
        MainFragment.searchPanel.performClick();
        settle();
        assertEquals(0, HomePagerFragment.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, MainFragment.mainPanel.getVisibility());

        // The outer pager goes to the drawer and the rotating view gets a leftover rotation;
        // tapping the empty drawer must bring back page 1 and reset the rotation to 0.
        MainActivity.viewPager.setCurrentItem(2, false);
        MainFragment.rotatingView.setRotation(-89f);
        AppDrawerFragment.emptyLayout.performClick();
        settle();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(0f, MainFragment.rotatingView.getRotation(), 0f);
    }

    private void toggleWeather(boolean forceHome) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("toggle_weather").putExtra("force_home", forceHome));
        settle();
    }

    private View button(int label) {
        // String.valueOf turns a missing description into "null", so views without one never match
        // a real label.
        return first(MainFragment.instance.getView(), v -> context.getString(label).contentEquals(String.valueOf(v.getContentDescription())));
    }

    private static Object bottomWidget() {
        return MainFragment.instance.getChildFragmentManager().findFragmentById(R.id.home_bottom_widget);
    }

    private static Object shown() {
        return MainFragment.instance.getChildFragmentManager().findFragmentById(R.id.home_fragments_container);
    }

    private MainActivity launch(String... homeApps) {
        // Replaces any stored grid list before the activity is built, so the grid is built from
        // exactly these entries.
        new AppPrefs(context).putList("home_apps_list", new ArrayList<>(Arrays.asList(homeApps)));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 60 rounds of 50 ms sleep plus 600 ms of looper time before the assertion fails.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean drawerHas(String label) {
        // Iterates a copy of the static list; each item is cast to AppInfo and compared on its
        // label.
        for (Object app : new ArrayList<>(AppDrawerFragment.appItems)) {
            if (label.equals(((AppInfo) app).label)) return true;
        }
        return false;
    }

    /** The home cell whose content description (package or folder name) is given, or null. */
    private static View cell(String description) {
        // Only direct children of the grid count, so a view inside a cell with the same
        // description does not match.
        return first(HomeFragment.gridLayout, v -> v.getParent() == HomeFragment.gridLayout
                && description.contentEquals(String.valueOf(v.getContentDescription())));
    }

    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the row that shows the text. */
    private static void clickText(View root, String text) {
        // Clicks the label's clickable ancestor, since the listener may not be on the TextView,
        // then settles so dialogs it opens are shown.
        row(findText(root, text)).performClick();
        settle();
    }

    /** A label's row: its nearest ancestor that takes clicks or long presses, or null. */
    private static View row(View view) {
        // Climbs parents until a view has a click listener or is long-clickable; returns null once
        // the root is passed.
        while (view != null && !view.hasOnClickListeners() && !view.isLongClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static View findText(View root, String text) {
        // EditTexts are skipped so typed text never matches, and a label with no clickable
        // ancestor is passed over for a later one with the same text.
        return first(root, v -> v instanceof TextView && !(v instanceof EditText)
                && text.contentEquals(((TextView) v).getText()) && row(v) != null);
    }

    /** The first view under root, depth first, that matches. */
    private static View first(View root, Predicate<View> match) {
        // Tests root itself before its children: pre-order, depth first, first match wins.
        if (match.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }
}
