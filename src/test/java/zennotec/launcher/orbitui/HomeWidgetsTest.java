/*
 * Exercises the home page's widgets in Robolectric by seeding the app's shared preferences,
 * launching the home activity, and acting on views reached through static fields and
 * fragment-manager tags. Each test then checks what the action left behind: saved preferences,
 * ringer mode, local broadcasts, started intents or view properties. The weather test polls with
 * waitFor because its answers arrive from other threads. The other tests drain the main looper
 * with settle. Static fields and preferences outlive a test, so every test starts from the reset
 * done in freshPrefs.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.AppTestSupport.launchHome;
import static zennotec.launcher.orbitui.AppTestSupport.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeFragment2;
import app.home.HomePagerFragment;
import app.home.MainFragment;
import app.home.PulseSettingsFragment;
import app.home.ReturnAnimFragment;
import app.home.RingerSettingsFragment;
import app.home.WeatherFragment;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;

/** The home page's widgets: weather, quick controls, app slots, the widget choice, pulse and return settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    /**
     * The Robolectric application, whose preferences and system services are the ones the app code
     * itself reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() throws Exception {
        // Resets app state before anything is started, then calls startStandIn, so each test
        // begins the same way whatever an earlier test left.
        AppTestSupport.freshApp();
        AppTestSupport.startStandIn();
    }

    @Test
    public void weatherShowsTheSavedPlacesForecastAndAnUnknownPlaceFails() {
        // commit rather than apply, so the location is on disk before launchHome reads it.
        prefs().edit().putString("weather_location", "Madrid").commit();
        MainActivity activity = launchHome();
        // toggleIcon is static, set by the MainFragment that launchHome created; the click brings
        // in the child fragment tagged WEATHER_FRAGMENT.
        MainFragment.toggleIcon.performClick();
        settle();
        WeatherFragment weather = (WeatherFragment) mainFragment(activity).getChildFragmentManager().findFragmentByTag("WEATHER_FRAGMENT");
        // The forecast is filled in asynchronously, so the test polls until the place text is
        // non-empty instead of asserting at once.
        waitFor(() -> weather.placeText.getText().length() > 0);
        assertEquals("Madrid, Spain", weather.placeText.getText().toString());
        assertEquals("14°C Sunny", weather.currentText.getText().toString());
        assertTrue(weather.daysText.getText().toString().contains("Light drizzle, 6° / 13°"));
        // An unknown place empties the days and shows the generic error, yet the typed name is
        // still saved as the location, as checked below.
        weather.locationInput.setText("Atlantis");
        weather.locationInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Emptied days text is the sign that the failed answer has been handled.
        waitFor(() -> weather.daysText.getText().length() == 0);
        assertEquals(context.getString(R.string.something_went_wrong_try_again), weather.placeText.getText().toString());
        assertEquals("Atlantis", prefs().getString("weather_location", ""));
        // A name with a space goes into the query encoded.
        weather.locationInput.setText("New York");
        weather.locationInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> weather.daysText.getText().length() > 0);
        assertEquals("New York, United States of America", weather.placeText.getText().toString());
    }

    @Test
    public void longPressesSetTheirRingerModeAndLockLocks() {
        // Type 1 puts RingerSettingsFragment in the bottom widget slot, as the settings test below
        // confirms.
        prefs().edit().putInt("bottom_widget_type", 1).commit();
        MainActivity activity = launchHome();
        AudioManager audio = context.getSystemService(AudioManager.class);
        // Long presses change the mode only while notification policy access is granted; the next
        // test leaves it ungranted to see the other branch.
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        RingerSettingsFragment.silentIcon.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        RingerSettingsFragment.vibrateIcon.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // The lock icon acts only with this accessibility service listed as enabled; its click is
        // observed as a local "do_stuff" broadcast whose "key" extra names the action.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new android.content.ComponentName(context, MyAccService.class).flattenToString());
        // A one-element array lets the anonymous receiver hand its value back to the test.
        String[] key = new String[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                key[0] = intent.getStringExtra("key");
            }
        }, new IntentFilter("do_stuff"));
        ((RingerSettingsFragment) mainFragment(activity).getChildFragmentManager().findFragmentById(R.id.home_bottom_widget)).lockIcon.performClick();
        // Lets the queued local broadcast reach the receiver before the check.
        settle();
        assertEquals("lock", key[0]);
    }

    @Test
    public void withoutPolicyAccessALongPressAsksForItAndLeavesTheMode() {
        prefs().edit().putInt("bottom_widget_type", 1).commit();
        MainActivity activity = launchHome();
        // Reads the current mode first, because the test only claims it stays unchanged, not what
        // it is.
        int before = context.getSystemService(AudioManager.class).getRingerMode();
        RingerSettingsFragment.silentIcon.performLongClick();
        assertEquals(before, context.getSystemService(AudioManager.class).getRingerMode());
        // Yes on the confirmation dialog is expected to open the policy access settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_yes_tv).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aSlotSetThroughTheAppPickerLaunchesThatApp() {
        AppTestSupport.installApp("com.example.mail", "Mail");
        MainActivity activity = launchHome();
        // A long press on slot 1 opens a sheet; its choose-app row starts AppPickerActivity for a
        // result.
        HomeFragment2.instance.appSlot1.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_choose_app).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppPickerActivity.class.getName(), picker.getComponent().getClassName());
        // Hands the picker's result back as if Mail was chosen; the slot saves its package under
        // bw2_app_1_pkg.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("package_name", "com.example.mail").putExtra("activity_name", "com.example.mail.MainActivity"));
        settle();
        assertEquals("com.example.mail", prefs().getString("bw2_app_1_pkg", null));
        // A plain click afterwards must start the saved package.
        HomeFragment2.instance.appSlot1.performClick();
        assertEquals("com.example.mail", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void choosingQuickControlsInSettingsSwapsTheBottomWidget() {
        MainActivity activity = launchHome();
        // SettingsPage runs as a second activity while home stays alive, so the choice has to
        // reach the home fragment that is already showing.
        SettingsPage settings = Robolectric.buildActivity(SettingsPage.class).setup().get();
        settings.findViewById(R.id.settings_bottom_widget).performClick();
        settle();
        // widget_one is expected to store type 1 and swap the running bottom widget to
        // RingerSettingsFragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_one).performClick();
        settle();
        assertEquals(1, prefs().getInt("bottom_widget_type", -1));
        assertTrue(mainFragment(activity).getChildFragmentManager().findFragmentById(R.id.home_bottom_widget) instanceof RingerSettingsFragment);
    }

    @Test
    public void pulseSettingsRestartTheHomePulse() {
        MainActivity activity = launchHome();
        // screenPulse is a static list filled by MainFragment; its size is the number of waves.
        assertEquals("three waves by default", 3, MainFragment.screenPulse.size());
        PulseSettingsFragment pulse = new PulseSettingsFragment();
        // Added straight onto the activity content, so no navigation is needed to reach the page.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pulse).commitNow();
        // The first click turns the pulse off and empties the list; the second turns it back on
        // before the count is changed.
        pulse.pulseSwitch.performClick();
        assertTrue(MainFragment.screenPulse.isEmpty());
        pulse.pulseSwitch.performClick();
        SeekBar count = pulse.countSeekBar;
        // Calls the registered listener directly as a user drag to 5, which must rebuild the pulse
        // with five waves.
        shadowOf(count).getOnSeekBarChangeListener().onProgressChanged(count, 5, true);
        assertEquals(5, MainFragment.screenPulse.size());
        pulse.previewImage.performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second colour item must be both saved under pulse_color and applied to the preview's
        // background.
        shadowOf(colours).clickOnItem(1);
        assertEquals(0xFFF44336, prefs().getInt("pulse_color", 0));
        assertEquals(0xFFF44336, ((GradientDrawable) pulse.previewImage.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void returnAnimationChoiceIsSavedAndPlaysOnReturn() {
        // Built through a controller rather than launchHome so the test can pause and resume it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        settle();
        MainActivity activity = home.get();
        ReturnAnimFragment page = new ReturnAnimFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // With nothing saved, option 1 shows as checked.
        assertTrue("unset is option 1", page.animOption1Button.isChecked());
        page.animOption3Button.performClick();
        assertEquals(3, prefs().getInt("which_return_anim", -1));
        // The home pager's page at position 1; the return animation acts on its view.
        View root = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_home + ":1").getView();
        // Pause then resume plays the saved style; straight after resume, style 3 leaves the view
        // offset downward.
        home.pause().resume();
        assertTrue("style 3 slides the home up from below", root.getTranslationY() > 0);
        // Settling runs the animation to its end, after which every transform must be back at
        // rest.
        settle();
        assertAtRest(root);
        // With no animation chosen, resuming must leave the view at rest at once.
        page.animNoneButton.performClick();
        home.pause().resume();
        assertAtRest(root);
    }

    /**
     * At rest means no translation or rotation, unit scale and full alpha, compared exactly with a
     * zero tolerance.
     */
    private static void assertAtRest(View view) {
        assertEquals(0f, view.getTranslationY(), 0f);
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(1f, view.getScaleY(), 0f);
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(0f, view.getRotationY(), 0f);
    }

    private android.content.SharedPreferences prefs() {
        // The same preferences object the app code reads and writes.
        return MainActivity.getSharedPreferences(context);
    }

    private static Fragment mainFragment(MainActivity activity) {
        // Finds the pager page by its "android:switcher:<pager id>:<position>" tag, then the child
        // tagged "f1" within it.
        return ((HomePagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_home + ":1")).getChildFragmentManager().findFragmentByTag("f1");
    }

    /** Volley answers on the main looper from its own threads. */
    private static void waitFor(BooleanSupplier done) {
        // At most 100 rounds of 50 ms, about five seconds, each draining the main looper so posted
        // answers run; it stops as soon as done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Rethrows as unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last check after the loop, so a timeout fails with a clear message.
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
