/*
 * Drives MainActivity's flows end to end: the first-run app chooser, usage-based prompts for
 * customising and rating, the tutorial steps, double-tap lock and a deep link. Each test seeds
 * preferences, builds the activity from a home intent and advances the main looper by set amounts
 * with idle, since much of the work is delayed or timed. Most tests call noFirstRun so the
 * first-run screen stays out of the way. The find helper locates views by shown text because many
 * rows carry no ids.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.home.DiyFragment;
import app.home.HomeFragment;
import app.home.HomePagerFragment;
import app.home.SlidingEffectFragment;
import home.HomeAppsFragment;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;

/** MainActivity's features: first run, DIY and the customise prompt, tutorial, double-tap lock, deep links. */
@RunWith(RobolectricTestRunner.class)
public class MainFeaturesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        // Resets app state before each test so static fields and preferences from an earlier test
        // do not carry over.
        AppTestSupport.freshApp();
    }

    @Test
    public void firstLaunchAddsTheChosenAppsToTheHomeGrid() throws Exception {
        AppTestSupport.installApp("com.example.mail", "Mail");
        // A false tutorial_shown_v1 in app_data makes the tutorial due on this launch.
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putBoolean("tutorial_shown_v1", false).commit();
        MainActivity activity = launch(home());
        // The first-run container appears only after background work, so this polls up to 60 times
        // with a real sleep and a looper drain each round.
        for (int i = 0; i < 60 && MainActivity.first_time_container.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(500);
        }
        idle(2500);
        assertEquals(View.VISIBLE, MainActivity.first_time_container.getVisibility());
        assertFalse("the tutorial waits for the first run", MainActivity.isTutorialMode);
        View mail = find(activity.findViewById(R.id.rv_apps), "Mail");
        View cell = (View) mail.getParent();
        // Each tap toggles the app: on, off, then on again, leaving it chosen once.
        cell.performClick();
        cell.performClick();
        assertFalse("a second tap takes the app off again", homeList().contains("com.example.mail"));
        cell.performClick();
        // The first apply moves on to HomeAppsFragment; the second finishes the first run.
        MainActivity.apply_button.performClick();
        idle(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.add_apps_container) instanceof HomeAppsFragment);
        MainActivity.apply_button.performClick();
        idle(3000);
        assertEquals(View.GONE, MainActivity.first_time_container.getVisibility());
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // occurrences; one entry gives two pieces and a count of 1, proving toggling left no
        // duplicate.
        assertEquals(1, homeList().split("com.example.mail//", -1).length - 1);
        assertTrue(find(HomeFragment.gridLayout, "Mail") != null);
        assertTrue("then the tutorial starts", MainActivity.isTutorialMode);
    }

    @Test
    public void usageThresholdsPromptToCustomiseAndSendThePilotRewardsThenRateMe() {
        noFirstRun();
        // Thirty minutes of recorded usage, so the threshold is already met at launch.
        context.getSharedPreferences(MainActivity.PREFS_ONBOARDING, Context.MODE_PRIVATE).edit()
                .putLong(MainActivity.KEY_TOTAL_USAGE_MS, 30 * 60 * 1000L).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, home()).setup();
        idle(500);
        MainActivity activity = controller.get();
        // Advances 61 seconds of looper time so the timed check fires, posting notification id 300
        // and showing the prompt.
        idle(61000);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals("orbit_status_update_channel", shadowOf(notifications).getNotification(300).getChannelId());
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.confirm_button).performClick();
        idle(1000);
        DiyFragment diy = (DiyFragment) activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag");
        assertNotNull(diy);
        // The third DIY option must open SlidingEffectFragment in the option frame.
        find(diy.getView(), context.getString(R.string.diy_option_3)).performClick();
        idle(500);
        assertTrue(diy.getChildFragmentManager().findFragmentById(R.id.diy_option_frame) instanceof SlidingEffectFragment);

        // The prompt has been shown: the next return to the home offers the rating.
        controller.pause().resume();
        Dialog rateMe = ShadowDialog.getLatestDialog();
        assertTrue(rateMe.isShowing());
        rateMe.findViewById(R.id.rate_me_button).performClick();
        assertTrue(MainActivity.getSharedPreferences(context).getBoolean("is_rate_me_shown", false));
        assertFalse(rateMe.isShowing());
        // Rating saves is_rate_me_shown, closes the dialog and opens the store page for this
        // package.
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        launch(home());
        // The latest dialog is still the old one, so the new launch showed none.
        assertTrue("rated: no dialog again", rateMe == ShadowDialog.getLatestDialog());
    }

    @Test
    public void tutorialPagesLeadOnOnlyFromTheStepBefore() {
        noFirstRun();
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putBoolean("tutorial_shown_v1", false).commit();
        MainActivity activity = launch(home());
        idle(2000);
        // The tutorial starts at step 1; visiting page 0 and then page 2 advances it to step 3.
        assertEquals(1, activity.tutorialStep);
        HomePagerFragment.viewPager.setCurrentItem(0, false);
        idle(2500);
        HomePagerFragment.viewPager.setCurrentItem(2, false);
        idle(2500);
        assertEquals(3, activity.tutorialStep);
        HomePagerFragment.viewPager.setCurrentItem(0, false);
        idle(2500);
        assertEquals("search again does not go back to step 2", 3, activity.tutorialStep);
        // The activity's own pager, not the home pager; its page 2 leads to step 4.
        MainActivity.viewPager.setCurrentItem(2, false);
        idle(2500);
        assertEquals("the drawer page leads to step 4", 4, activity.tutorialStep);
        // Skip resets the step to 0 and hides the overlay.
        activity.findViewById(R.id.skip_btn_).performClick();
        assertEquals(0, activity.tutorialStep);
        assertEquals(View.GONE, activity.findViewById(R.id.tutorial_overlay).getVisibility());
    }

    @Test
    public void doubleTapWithTheServiceOnLocksTheScreen() {
        noFirstRun();
        MainActivity.getSharedPreferences(context).edit().putBoolean("double_tap_lock_enabled", true).commit();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(context, MyAccService.class).flattenToString());
        MyAccService service = Robolectric.setupService(MyAccService.class);
        // onServiceConnected is called by reflection so the service is connected as if the system
        // had bound it.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        MainActivity activity = launch(home());
        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart at the same point must count as a double tap and perform the lock
        // action once.
        tap(activity, t);
        tap(activity, t + 150);
        idle(100);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void wallpaperDeepLinkOpensTheWallpaperScreen() {
        noFirstRun();
        // The "type" extra on the home intent routes straight to WallpaperActivity.
        MainActivity activity = launch(home().putExtra("type", "wallpaper"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), started.getComponent().getClassName());
    }

    private void noFirstRun() {
        // Marks the first launch as done so the first-run screen is skipped.
        MainActivity.getSharedPreferences(context).edit().putBoolean("first_time_app_launch", false).commit();
    }

    private String homeList() {
        return new AppPrefs(context).getList("home_apps_list").toString();
    }

    private static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    private static MainActivity launch(Intent intent) {
        // setup creates, starts and resumes the activity; the idle then runs its posted work.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(500);
        return activity;
    }

    private static void tap(MainActivity activity, long time) {
        // Down and up 50 ms apart at the same point make one tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 200, 300, 0));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The TextView under view that shows text, or null. */
    private static View find(View view, String text) {
        // Checks the view itself first, then searches its children depth-first and returns the
        // first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
