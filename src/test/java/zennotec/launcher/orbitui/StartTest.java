/*
 * Launches MainActivity as the home screen and checks its pages, its page transformer, the back
 * key and the background sheet. Every test resets app state in @Before and then starts through
 * AppTestSupport.launchHome. The asserts read static fields that the app's activity and fragments
 * fill in, such as the two view pagers, the grid and the drawer list. On the outer pager, page 1
 * is main and page 2 is the drawer. On the inner home pager, page 0 is search and page 1 is main.
 * The helpers at the end walk view trees: radio finds a button by its text, isInside climbs the
 * parents, and texts joins every TextView's text.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zennotec.launcher.orbitui.AppTestSupport.launchHome;
import static zennotec.launcher.orbitui.AppTestSupport.settle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.home.AppDrawerFragment;
import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomePagerFragment;
import app.home.MainFragment;
import app.home.SlidingEffectFragment;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

/** The launch as the home screen: its pages, the page effect, the back key and the background sheet. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * This is the application context that launched activities also use, so preferences written
     * through it are the ones the app reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        // The static views and preferences the asserts read would otherwise carry over from the
        // previous test.
        AppTestSupport.freshApp();
    }

    @Test
    public void launchShowsHomeWithTheGridAndTheBottomWidget() {
        AppTestSupport.installApp("com.example.mail", "Mail");
        // The saved entry joins its parts with "//". It names the mail app installed just above,
        // so the grid can find and show it.
        new AppPrefs(context).putList("home_apps_list", new ArrayList<>(Arrays.asList(
                "TAG_APP//com.example.mail//com.example.mail.MainActivity//UserHandle{0}")));
        MainActivity activity = launchHome();
        // Both the outer pager and the inner home pager have to start on their page 1 for the main
        // page to show.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(1, HomePagerFragment.viewPager.getCurrentItem());
        assertTrue("the grid is on the main page", isInside(HomeFragment.gridLayout, MainFragment.contentView));
        assertTrue(texts(HomeFragment.gridLayout).contains("Mail"));
        // The outer pager's fragment is found by the "android:switcher:" pager-id ":" position
        // tag, and the main page inside it by "f1". The bottom widget is placed in that fragment's
        // own child manager.
        Fragment main = ((HomePagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_home + ":1")).getChildFragmentManager().findFragmentByTag("f1");
        assertTrue(main.getChildFragmentManager().findFragmentById(R.id.home_bottom_widget) instanceof HomeFragment2);
    }

    @Test
    public void pagingToTheDrawerShowsTheInstalledApps() throws Exception {
        AppTestSupport.installApp("com.example.notes", "Notes");
        launchHome();
        MainActivity.viewPager.setCurrentItem(2, false);
        // The drawer fills its list asynchronously. This loop polls up to 50 times with a 50 ms
        // sleep and a settle each time, about 2.5 s of real time, before the final assert.
        for (int i = 0; i < 50 && !texts(AppDrawerFragment.appRecycler).contains("Notes"); i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(texts(AppDrawerFragment.appRecycler).contains("Notes"));
    }

    @Test
    public void savedSlidingEffectIsThePagersTransformer() {
        // commit() writes synchronously, so the effect is stored before launchHome reads it.
        MainActivity.getSharedPreferences(context).edit().putString("homesliding", "CubeOutTransformer").commit();
        launchHome();
        // The transformer is read from the pager's private mPageTransformer field by reflection.
        Object transformer = ReflectionHelpers.getField(MainActivity.viewPager, "mPageTransformer");
        assertTrue(transformer instanceof CubeOutTransformer);
    }

    @Test
    public void swipingTurnsThePagesViews() {
        launchHome();
        MainActivity.viewPager.beginFakeDrag();
        // Dragging by -60 px moves toward the next page. A nonzero rotation on each view proves
        // the scroll callbacks rotated it during the drag.
        MainActivity.viewPager.fakeDragBy(-60f);
        assertTrue(MainFragment.rotatingView.getRotation() != 0f);
        assertTrue(MainFragment.flipView.getRotation() != 0f);
        assertTrue(AppDrawerFragment.drawerBackground.getRotation() != 0f);
        // Every beginFakeDrag needs a matching endFakeDrag, or the pager stays in fake-drag mode.
        MainActivity.viewPager.endFakeDrag();
    }

    @Test
    public void choosingAnEffectInTheListSetsItOnThePager() {
        MainActivity activity = launchHome();
        SlidingEffectFragment list = new SlidingEffectFragment();
        // commitNow builds the fragment's view immediately, so its radio buttons can be searched
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RadioButton unset = radio(list.getView(), "DefaultTransformer");
        assertTrue("nothing saved checks the default", unset.isChecked());
        radio(list.getView(), "CubeInTransformer").performClick();
        // The fallback is an empty string, so only a stored "CubeInTransformer" passes.
        assertEquals("CubeInTransformer", MainActivity.getSharedPreferences(context).getString("homesliding", ""));
        assertTrue(ReflectionHelpers.getField(MainActivity.viewPager, "mPageTransformer") instanceof CubeInTransformer);
    }

    @Test
    public void backFromTheSearchPageReturnsToMain() {
        MainActivity activity = launchHome();
        HomePagerFragment.viewPager.setCurrentItem(0, false);
        settle();
        // On inner page 0, back must move the inner pager to main instead of finishing the
        // activity.
        activity.onBackPressed();
        settle();
        assertEquals(1, HomePagerFragment.viewPager.getCurrentItem());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void stillBackgroundHidesTheMotionBackgroundAndTheAdSlotStaysHidden() {
        // The static flag is set before launch because onResume checks it to open the background
        // sheet.
        AppUtils.openBackgroundSheet = true;
        launchHome();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("onResume opens the background sheet", sheet);
        assertEquals(View.VISIBLE, MainActivity.motionBack.getVisibility());
        sheet.findViewById(R.id.radio_still).performClick();
        assertEquals(View.GONE, MainActivity.motionBack.getVisibility());
        // Choosing still is stored as background mode 1.
        assertEquals(1, MainActivity.getBackgroundMode(context));
        // Settling lets the sheet's ad load run to its end. With no ad filled, both ad views must
        // stay gone.
        settle();
        assertEquals("no ad fills", View.GONE, sheet.findViewById(R.id.native_ad_layout).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.nativead_frame).getVisibility());
    }

    private static RadioButton radio(View view, String text) {
        // contentEquals compares the button's CharSequence by content, whatever concrete type
        // getText returns.
        if (view instanceof RadioButton && text.contentEquals(((RadioButton) view).getText())) return (RadioButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = radio(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean isInside(View view, View ancestor) {
        // The top view's parent is not a View, so the walk ends there with null after checking
        // every ancestor.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) return true;
        }
        return false;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Empty texts still add a line, so results are checked with contains rather than compared
        // whole.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
