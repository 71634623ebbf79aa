/*
 * Robolectric tests for the categories page, position 2 of the inner view pager inside the home
 * pager. showPage builds MainActivity, switches to that page and waits until its progress view is
 * gone; the tests then reach views by their text through find and cell. Categories are stored in
 * AppPrefs under MAIN_CAT_LIST as a "CAT_NAME//name" line followed by
 * "APP_PACK//package##activity" lines, and the tests check this stored list as well as the views.
 * freshApp runs before each test, so statics and preferences from an earlier test do not leak in.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.AppTestSupport.settle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.HomePagerFragment;
import app.picker.PickerFragment;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

/** The categories page (inner page 2): bundled categories, launching, editing a category, selection mode. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by showPage; used to read started intents and to press back.
     */
    private MainActivity activity;

    @Before
    public void freshPrefs() {
        AppTestSupport.freshApp();
    }

    @Test
    public void aBundledCategoryListsItsInstalledAppAndATapStartsIt() throws Exception {
        AppTestSupport.installApp("com.whatsapp", "WhatsApp");
        PickerFragment page = showPage();
        assertNotNull(find(page.rootView, "Social"));
        assertNull("apps that are not installed are left out", find(page.rootView, "com.facebook.katana"));
        // cell clicks the label's parent, which is the clickable cell, not the TextView.
        cell(page, "WhatsApp").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getComponent().getPackageName());
    }

    @Test
    public void untickingAnAppInTheEditDialogAndSavingRemovesItAfterReload() throws Exception {
        AppTestSupport.installApp("com.whatsapp", "WhatsApp");
        AppTestSupport.installApp("org.telegram.messenger", "Telegram");
        PickerFragment page = showPage();
        find(page.rootView, "Social").performClick();
        Dialog category = ShadowDialog.getLatestDialog();
        // "Edit apps" opens a second dialog over the category dialog; settle lets it show before
        // getLatestDialog picks it up.
        find(category.getWindow().getDecorView(), "Edit apps").performClick();
        settle();
        View editor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) find(editor, "WhatsApp").getParent()).performClick();
        find(editor, "Save").performClick();
        // Saving reloads the page off the main thread, so one settle is not enough; poll until
        // WhatsApp is gone.
        waitFor(() -> find(page.rootView, "WhatsApp") == null);
        assertNotNull(find(page.rootView, "Telegram"));
        assertFalse(category.isShowing());
        // The removal is persisted: the stored category list no longer names the package.
        assertFalse(new AppPrefs(context).getList("MAIN_CAT_LIST").toString().contains("com.whatsapp"));
    }

    @Test
    public void installingOrRemovingAListedAppUpdatesItsCategory() throws Exception {
        PickerFragment page = showPage();
        assertNull(find(page.rootView, "Spotify"));
        // The app is installed before the broadcast, so the reload it triggers can find the
        // package.
        AppTestSupport.installApp("com.spotify.music", "Spotify");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.spotify.music")));
        waitFor(() -> find(page.rootView, "Spotify") != null);
        // Spotify has to appear under the Music label's parent, not merely somewhere on the page.
        assertNotNull("listed under Music", find((View) find(page.rootView, "Music").getParent(), "Spotify"));
        // The package is removed before the broadcast, so the reload no longer finds it.
        shadowOf(context.getPackageManager()).removePackage("com.spotify.music");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.spotify.music")));
        waitFor(() -> find(page.rootView, "Spotify") == null);
    }

    @Test
    public void aSeventhSelectionShowsTheToastAndSelectsNothing() throws Exception {
        ArrayList<String> lines = new ArrayList<>();
        // A custom category replaces the bundled list before the page loads; with the name line
        // first, lines.get(i + 1) is App i, so lines.get(7) is App 6.
        lines.add("CAT_NAME//Seven");
        for (int i = 0; i < 7; i++) {
            AppTestSupport.installApp("com.example.app" + i, "App " + i);
            lines.add("APP_PACK//com.example.app" + i + "##com.example.app" + i + ".MainActivity");
        }
        new AppPrefs(context).putList("MAIN_CAT_LIST", lines);
        PickerFragment page = showPage();
        // The long press only enters selection mode; the loop's first click selecting App 0 and
        // expecting a size of 1 shows the long press selected nothing.
        cell(page, "App 0").performLongClick();
        settle();
        for (int i = 0; i < 6; i++) {
            // count is copied into an effectively final local so the lambda can read it.
            int count = i + 1;
            cell(page, "App " + i).performClick();
            waitFor(() -> page.selected.size() == count);
        }
        // Six apps are the most that can be selected, so this seventh click shows the
        // max_apps_reached toast and leaves the selection unchanged.
        cell(page, "App 6").performClick();
        settle();
        assertEquals(context.getString(R.string.max_apps_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(6, page.selected.size());
        assertFalse(page.selected.contains(lines.get(7)));
        // Back leaves selection mode and empties the selection.
        activity.onBackPressed();
        assertFalse("back leaves selection mode", page.isSelectionMode());
        assertTrue(page.selected.isEmpty());
    }

    private PickerFragment showPage() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        settle();
        HomePagerFragment.viewPager.setCurrentItem(2, false);
        settle();
        // "android:switcher:<pager id>:1" is the tag FragmentPagerAdapter gives the outer page at
        // position 1, and "f2" is the tag ViewPager2's FragmentStateAdapter gives the child at
        // position 2.
        PickerFragment page = (PickerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_home + ":1").getChildFragmentManager().findFragmentByTag("f2");
        // The page loads its apps off the main thread; it is ready once the progress view is GONE.
        waitFor(() -> page.progressView.getVisibility() == View.GONE);
        return page;
    }

    private static View cell(PickerFragment page, String label) {
        return (View) find(page.rootView, label).getParent();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 20 ms sleep plus 500 ms of looper time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static TextView find(View view, String text) {
        // contentEquals compares characters, so a label held as a Spannable still matches a plain
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        // Depth first in child order; returns the first match, or null when nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
