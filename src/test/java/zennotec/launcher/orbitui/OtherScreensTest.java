/*
 * Tests the hidden-apps and locked-apps lists, the single and multiple app pickers, and the
 * shortcut picker. Each is built as a real activity under Robolectric and driven by clicking the
 * views it lays out. Results flow through AppPrefs lists ("hidden_apps_list", "APP_LOCKER",
 * "home_apps_list") and through static state such as AppDrawerFragment.appItems and HomeFragment's
 * grid, so the assertions read those back after the UI acts. Recursive helpers find views by label
 * or by class where the tests do not go by id, and idle advances the main looper so posted and
 * delayed work finishes before a check.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.AppDrawerFragment;
import app.home.HomeFragment;
import receivers.ReloadReceiver;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/** Hidden and locked apps, the app pickers and the shortcut picker. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * The application context, shared by AppPrefs, string lookups and the package manager shadow.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle(long millis) {
        // Advances virtual time on the main looper and runs every runnable that falls due within
        // that span, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. Buttons extend
     * TextView, so they are found too, and the method returns null when nothing matches.
     */
    private static View childWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares characters only, so the check still matches when getText
            // returns a styled CharSequence instead of a String.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
            if (child instanceof ViewGroup) {
                View found = childWithText((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first view of type or any subclass, because of
     * isInstance, or null when there is none.
     */
    private static <T extends View> T firstOfClass(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = firstOfClass((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list whose label reads text: the list's direct child that holds it. */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is matched only when it is a ViewGroup, so a row that is a bare TextView never
            // matches.
            if (row instanceof ViewGroup && childWithText((ViewGroup) row, text) != null) return row;
        }
        // Failing here with the text names the missing row; returning null would only cause an
        // unexplained NullPointerException at the click.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void unhidingAnAppBringsItBackToTheDrawer() throws Exception {
        AppTestSupport.installApp("com.example.secret", "Secret");
        // The package is put on the hidden list before the activity is built, so it appears as a
        // row when the activity opens.
        new AppPrefs(context).putList("hidden_apps_list", new ArrayList<>(Collections.singletonList("com.example.secret")));
        // The drawer's own reload receiver, as AppDrawerFragment registers it.
        LocalBroadcastManager.getInstance(context).registerReceiver(new ReloadReceiver(3), new IntentFilter("all_apps_load"));
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ViewGroup rows = activity.findViewById(R.id.list_rows);
        View row = rowWithText(rows, "Secret");
        row.findViewById(R.id.listed_app_action).performClick();
        // 600 ms of looper time lets posted and delayed work from the click finish before the
        // prefs and rows are checked.
        idle(600);

        assertTrue(new AppPrefs(context).getList("hidden_apps_list").isEmpty());
        // The check covers both the stored list and the screen: the row must be gone as well as
        // the entry.
        assertEquals(0, rows.getChildCount());
        boolean inDrawer = false;
        // Reloading the drawer needs real time as well as looper time, so the loop alternates 20
        // ms sleeps with idling, for up to 100 rounds, and stops once the package appears.
        for (int i = 0; i < 100 && !inDrawer; i++) {
            Thread.sleep(20);
            idle(10);
            // appItems stays null until the first load finishes.
            if (AppDrawerFragment.appItems != null) {
                for (Object item : AppDrawerFragment.appItems) {
                    inDrawer |= "com.example.secret".equals(((AppInfo) item).packageName);
                }
            }
        }
        assertTrue("the unhidden app is back in the drawer's list", inDrawer);
    }

    @Test
    public void lockedAppsAreAddedByNameAndRemoved() {
        LockedAppsActivity activity = Robolectric.buildActivity(LockedAppsActivity.class).setup().get();
        activity.findViewById(R.id.list_add).performClick();
        // The add button opens a chooser, and its add-by-name entry opens a second dialog, which
        // getLatestDialog then returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.locked_add_by_name).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The input dialog's views are searched from the window's decor view, so the EditText and
        // the confirm button are found by type and by label.
        ViewGroup content = (ViewGroup) input.getWindow().getDecorView();
        firstOfClass(content, EditText.class).setText("com.example.bank");
        childWithText(content, context.getString(R.string.add_item_button)).performClick();
        // The typed package becomes the only entry in APP_LOCKER.
        assertEquals(Arrays.asList("com.example.bank"), new AppPrefs(context).getList("APP_LOCKER"));

        ViewGroup rows = activity.findViewById(R.id.list_rows);
        // An entry added by name is listed under its package string, so the row is found by that
        // string.
        rowWithText(rows, "com.example.bank").findViewById(R.id.listed_app_action).performClick();
        idle(600);
        assertTrue(new AppPrefs(context).getList("APP_LOCKER").isEmpty());
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void choosingThreeAppsInTheMultiPickerPutsThemOnTheHomeGrid() {
        String[] packages = {"com.example.alpha", "com.example.beta", "com.example.gamma"};
        // substring(12) removes the 12-character "com.example." prefix, which gives the labels
        // "alpha", "beta" and "gamma".
        for (String pkg : packages) AppTestSupport.installApp(pkg, pkg.substring(12));
        // delta is installed but never picked, so it must not end up on the grid.
        AppTestSupport.installApp("com.example.delta", "delta");
        // A home laid out with free slots, as the first run leaves it.
        new AppPrefs(context).putList("home_apps_list", new ArrayList<>(Collections.nCopies(8, "tag_empty@tag_empty")));
        // Putting HomeFragment in a plain FragmentActivity gives HomeFragment.getGridLayout a live
        // grid for the picker to fill. commitNow attaches the fragment synchronously, before the
        // picker opens.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();

        MultiAppPickerActivity picker = Robolectric.buildActivity(MultiAppPickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.picker_list);
        // The apps are picked in array order, and the final assertion expects the grid in that
        // same order.
        for (String pkg : packages) rowWithText(list, pkg.substring(12)).performClick();
        picker.findViewById(R.id.picker_done).performClick();
        idle(100);

        assertEquals("Home updated", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        ArrayList<String> onHome = new ArrayList<>();
        ViewGroup grid = HomeFragment.getGridLayout();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Grid cells give their package as content description, and cells without one are
            // skipped.
            CharSequence pkg = grid.getChildAt(i).getContentDescription();
            if (pkg != null) onHome.add(pkg.toString());
        }
        // Exact list equality also proves that delta was not added and that no package appears
        // twice.
        assertEquals(Arrays.asList(packages), onHome);
    }

    @Test
    public void theAppPickerReturnsTheChosenAppsPackageAndActivity() {
        ComponentName app = AppTestSupport.installApp("com.example.camera", "Camera");
        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.picker_list);
        // One click chooses the app and finishes the picker, with no confirm step.
        rowWithText(list, "Camera").performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(app.getPackageName(), shadow.getResultIntent().getStringExtra("package_name"));
        assertEquals(app.getClassName(), shadow.getResultIntent().getStringExtra("activity_name"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theShortcutPickerSendsCreateShortcutForTheChosenEntry() {
        // Describes an activity that answers ACTION_CREATE_SHORTCUT. The label is set on both
        // ActivityInfo and ResolveInfo, so the row reads "Direct dial" whichever of the two the
        // picker uses.
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.example.contacts";
        activity.name = "com.example.contacts.ContactShortcut";
        activity.nonLocalizedLabel = "Direct dial";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = activity.packageName;
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        resolve.nonLocalizedLabel = "Direct dial";
        // Registering against the bare ACTION_CREATE_SHORTCUT intent means the picker's query has
        // to match that action to list this entry.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), resolve);

        ShortcutPickerActivity picker = Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.picker_list);
        rowWithText(list, "Direct dial").performClick();

        // Choosing an entry does not finish the picker at once; it launches the entry for a
        // result.
        ShadowActivity.IntentForResult sent = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, sent.intent.getAction());
        assertEquals(new ComponentName(activity.packageName, activity.name), sent.intent.getComponent());
        // The picker sends this launch with request code 1001, so it can match the answer when it
        // comes back.
        assertEquals(1001, sent.requestCode);
        // The shortcut the app made goes back to whoever opened the picker.
        Intent made = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann");
        // receiveResult finds the pending request by its intent and calls the picker's
        // onActivityResult, which passes the extras back as its own result before finishing.
        shadowOf(picker).receiveResult(sent.intent, Activity.RESULT_OK, made);
        assertEquals("Call Ann", shadowOf(picker).getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(picker.isFinishing());
    }
}
