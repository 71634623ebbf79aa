/*
 * Drives the settings screen through Robolectric the way a user would. Each test builds a
 * SettingsPage (or MainActivity for the entry point) and clicks a row, radio button or switch. It
 * then lets AppTestSupport.settle run the main looper so delayed click handlers and dialogs fire.
 * Finally it checks the newest dialog from ShadowDialog and the values written to the preferences
 * that MainActivity.getSharedPreferences returns. The language test changes the app-wide locale
 * list, so the @After hook empties it before the next test runs.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.AppTestSupport.settle;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

/** The settings page: its rows, sheets and switches, as a user clicks them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void resetLocale() {
        // The locale set through AppCompatDelegate is global, so an empty list here keeps later
        // tests on the default locale and their usual strings.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    @Test
    public void opensFromTheDrawerHeader() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The view with id sort is the header's settings button. It must exist before clicking, or
        // performClick would throw a NullPointerException instead of giving a readable failure.
        View settingsButton = main.findViewById(R.id.sort);
        assertNotNull("the drawer header is on screen", settingsButton);
        settingsButton.performClick();
        // Robolectric records the started intent instead of launching the activity, so the test
        // checks its component class.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsPage.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void choosingALanguageSetsTheAppLocale() {
        SettingsPage page = openPage();
        Dialog dialog = clickRow(page, R.id.settings_language);
        RecyclerView list = dialog.findViewById(R.id.recycler);
        // rowLabelled throws an AssertionError when no bound row has exactly this label.
        View french = rowLabelled(list, "Français");
        french.performClick();
        // toLanguageTags of a one-entry list is just that tag, so this proves the list is exactly
        // French with nothing else in it.
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clickSoundSheetSavesTheChoiceAndShowsItCheckedWhenReopened() {
        SettingsPage page = openPage();
        Dialog sheet = clickRow(page, R.id.settings_click_sounds);
        // With nothing saved yet, fx2 is the choice shown as checked.
        assertTrue("the default sound is checked", ((RadioButton) sheet.findViewById(R.id.fx2)).isChecked());
        sheet.findViewById(R.id.fx4).performClick();
        // The fallback of -1 can never equal 3, so a click that wrote nothing fails here instead
        // of matching a default.
        assertEquals(3, prefs(page).getInt("click_sound_effect", -1));
        // The first sheet is dismissed so that the next click builds a new dialog, whose checked
        // state can only come from the saved value.
        sheet.dismiss();
        Dialog reopened = clickRow(page, R.id.settings_click_sounds);
        assertTrue(((RadioButton) reopened.findViewById(R.id.fx4)).isChecked());
        assertFalse(((RadioButton) reopened.findViewById(R.id.fx2)).isChecked());
    }

    @Test
    public void utilSoundSheetSavesUtilSoundEffect() {
        SettingsPage page = openPage();
        Dialog sheet = clickRow(page, R.id.settings_util_sounds);
        sheet.findViewById(R.id.subtle).performClick();
        assertEquals(2, prefs(page).getInt("util_sound_effect", -1));
        // This second click happens while the sheet is still open. The reopened sheet showing
        // revised checked proves this click saved too and replaced the earlier 2.
        sheet.findViewById(R.id.revised).performClick();
        Dialog reopened = clickRow(page, R.id.settings_util_sounds);
        assertTrue(((RadioButton) reopened.findViewById(R.id.revised)).isChecked());
    }

    @Test
    public void doubleTapLockWithoutTheServiceRevertsAfterTheIntro() {
        SettingsPage page = openPage();
        Switch lockSwitch = page.findViewById(R.id.settings_double_tap_switch);
        // With the lock service not enabled, turning the switch on opens an intro sheet rather
        // than enabling the lock straight away.
        lockSwitch.performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(page.getString(R.string.settings_double_tap_lock),
                ((TextView) intro.findViewById(R.id.sheet_title)).getText().toString());
        intro.findViewById(R.id.intro_cancel_button).performClick();
        // Settling lets the dismissal and the switch's revert run before the asserts.
        settle();
        assertFalse(intro.isShowing());
        assertFalse(lockSwitch.isChecked());
        // The fallback is true, so only an explicit stored false passes.
        assertFalse(prefs(page).getBoolean("double_tap_lock_enabled", true));
    }

    @Test
    public void theRewardedAdRowShowsTheSpinnerUntilTheLoadFails() {
        SettingsPage page = openPage();
        page.findViewById(R.id.settings_watch_ad).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // The spinner must be the very object held in page.progressDialog, so the page's own field
        // is what gets dismissed later.
        assertTrue(spinner == page.progressDialog);
        // Settling runs the ad load to its failure, which closes the spinner and shows a toast.
        // The toast text is the failure string with " (3)" appended.
        settle();
        assertFalse("the ad stand-in never fills", spinner.isShowing());
        assertEquals(page.getString(R.string.ad_load_failed) + " (3)", ShadowToast.getTextOfLatestToast());
    }

    private static SettingsPage openPage() {
        // setup() runs create, start and resume, so the rows exist and can be found and clicked.
        return Robolectric.buildActivity(SettingsPage.class).setup().get();
    }

    /** Clicks a row and waits out its 150 ms click effect; returns the dialog it opened. */
    private static Dialog clickRow(SettingsPage page, int rowId) {
        page.findViewById(rowId).performClick();
        // Row clicks open their dialog only after the click effect, so the looper must run before
        // the latest dialog is read.
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static View rowLabelled(RecyclerView list, String label) {
        // A RecyclerView makes and binds child rows only during layout. An exact 1080 by 4000
        // measure and layout gives it room to bind the rows, and only rows that fit in that height
        // become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
            // The cast assumes the list's adapter uses ItemViewHolder. A different holder type
            // would throw a ClassCastException here.
            TextView text = ((zennotec.launcher.orbitui.ui.ItemViewHolder) holder).label;
            if (label.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static SharedPreferences prefs(SettingsPage page) {
        return MainActivity.getSharedPreferences(page);
    }
}
