/*
 * Checks the theme presets in ThemeActivity and the colour panel in ThemeHost. Preset tests click
 * a preview in the theme_previews row, press Apply in the dialog that opens, and then run the
 * looper with apply so the delayed work finishes. After that they read the keys stored in
 * MainActivity's preferences. Panel tests add a ThemeHost to a plain FragmentActivity with
 * showThemeHost and click its save button or swatches. listen collects local broadcast actions, so
 * a test can assert which ones were sent.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.home.ThemeHost;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

import static org.robolectric.Shadows.shadowOf;

/** Theme presets (ThemeActivity) and the colour panel (ThemeHost). */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    // MainActivity caches "Mypref" in a static, which would outlive each test's application.
    @Before
    public void freshPreferences() {
        AppTestSupport.freshApp();
    }

    private static List<String> listen(Context context, String... actions) {
        // The list fills only as broadcasts are delivered on the main looper, so callers must idle
        // the looper before reading it.
        List<String> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, filter);
        return received;
    }

    /** Taps the preset's preview, then Apply in its preview dialog; returns that dialog. */
    private static Dialog apply(ThemeActivity activity, int preset) {
        LinearLayout previews = activity.findViewById(R.id.theme_previews);
        // The child index of the previews row is the preset number, so 1 and 2 pick the second and
        // third previews.
        previews.getChildAt(preset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.theme_dialog_apply).performClick();
        // Apply finishes its work after a delay, and 600 ms of looper time lets it complete before
        // the caller checks preferences and dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return dialog;
    }

    @Test
    public void applyingAFreePresetFromTheDrawerStoresItsColoursAndRepaintsTheHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The home screen must finish starting before the header button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.call_cancel_btn).performClick(); // the drawer header's Themes
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), started.getComponent().getClassName());
        // Building from the recorded intent starts ThemeActivity with exactly what the drawer
        // sent.
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, started).setup().get();

        Dialog dialog = apply(activity, 1); // "Text only", a free preset

        SharedPreferences prefs = MainActivity.getSharedPreferences(activity);
        assertEquals("text_only_theme", prefs.getString("selected_theme_string", null));
        assertEquals(Color.parseColor("#514A4E"), prefs.getInt("COLOR_0", 0));
        assertEquals(Color.parseColor("#55EA7A"), prefs.getInt("COLOR_2", 0));
        assertTrue(prefs.getBoolean("text_only_mode", false));
        // The fallback is true, so this passes only if the preset stored false explicitly.
        assertFalse(prefs.getBoolean("icon_sync_mode", true));
        assertFalse(dialog.isShowing());
        // The tapped preview becomes the activity's selectedPreview, so the newly applied preset
        // is the one marked as selected.
        assertSame(((LinearLayout) activity.findViewById(R.id.theme_previews)).getChildAt(1), activity.selectedPreview);
        // The home's background repainted its particles in the new secondary colour.
        assertEquals(Color.parseColor("#514A4E"), (int) ReflectionHelpers.getField(MainActivity.motionBack, "particleColor"));
    }

    @Test
    public void aPremiumPresetShowsThePremiumDialogAndChangesNothing() {
        ThemeActivity activity = Robolectric.setupActivity(ThemeActivity.class);
        View before = activity.selectedPreview;

        Dialog preview = apply(activity, 2); // "Icon sync", a premium preset

        // The newest dialog must be a different one from the preview, and it must be showing: the
        // premium dialog opened on top.
        assertNotSame(preview, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SharedPreferences prefs = MainActivity.getSharedPreferences(activity);
        // contains fails on any write at all, even one that stored a default value, so nothing may
        // be saved for a premium preset.
        assertFalse(prefs.contains("selected_theme_string"));
        assertFalse(prefs.contains("COLOR_2"));
        assertFalse(prefs.contains("icon_sync_mode"));
        // The selection keeps pointing at the same view it had before the tap.
        assertSame(before, activity.selectedPreview);
    }

    private static ThemeHost showThemeHost() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ThemeHost host = new ThemeHost();
        // commitNow creates the view right away, so presetsRow and the save button exist when the
        // test returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        return host;
    }

    @Test
    public void savingTheCurrentColoursAddsAPresetSwatch() {
        ThemeHost host = showThemeHost();
        // After freshApp no presets are saved, so the row starts empty.
        assertEquals(0, host.presetsRow.getChildCount());

        host.getView().findViewById(R.id.theme_host_save).performClick();

        assertEquals(1, host.presetsRow.getChildCount());
        assertEquals(View.GONE, host.noPresets.getVisibility());
        assertEquals("Colour preset saved", ShadowToast.getTextOfLatestToast());
        // Saving stores the three current colours joined by "//" as one preset under
        // user_color_presets.
        assertEquals("#86B7FE//#86B7FE//#F70F40",
                MainActivity.getSharedPreferences(host.activity).getString("user_color_presets", null));
    }

    @Test
    public void anAccentSwatchSavesTheAccentTheIconTintReads() {
        ThemeHost host = showThemeHost();
        List<String> received = listen(host.activity, "redo_pinfo");

        host.accentsRow.getChildAt(3).performClick(); // #55EA7A
        // Idling delivers the local broadcast to the listener registered above.
        shadowOf(Looper.getMainLooper()).idle();

        // TaskRunnable tints icons in icon-sync mode with Mypref "COLOR_2".
        assertEquals(Color.parseColor("#55EA7A"), MainActivity.getSharedPreferences(host.activity).getInt("COLOR_2", 0));
        // Exactly one redo_pinfo broadcast must arrive, neither none nor a repeat.
        assertEquals(List.of("redo_pinfo"), received);
    }
}
