/*
 * Robolectric tests for the widgets page, the LayoutConfig fragment that MainActivity shows as
 * outer page 0. setUp resets the app and the static LayoutConfig.isEditMode, then registers one
 * clock provider with the shadow of the app's widget manager. Each test seeds bound widgets and
 * the saved "widget_page" list before launch, starts MainActivity as home, clicks row controls,
 * and checks the list that AppPrefs saved. Entries take the form TAG_WIDGET//id//size, and seed
 * splits them on "//" to bind each id. settle runs pending work after each action, and row, find
 * and saved read back the page's state.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.AppTestSupport.settle;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.home.ItemPositionProvider;
import app.home.LayoutConfig;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

/** The widgets page (outer page 0): add a widget through the picker, edit mode, resize, swipe. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsPageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every seeded and picked widget belongs to this provider, which must match the one registered
     * in setUp.
     */
    private final ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
    private MainActivity activity;
    /**
     * This is set by launch() and stays null until then, so row() and the page asserts need launch
     * first.
     */
    private LayoutConfig page;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
        // isEditMode is static, so a test that ended in edit mode would otherwise start the next
        // test in it.
        LayoutConfig.isEditMode = false;
        // The package is installed first so that getApplicationInfo below finds it; otherwise that
        // call throws NameNotFoundException.
        AppTestSupport.installApp("com.example.clock", "Clock");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = clock;
        info.minHeight = 110;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = clock.getPackageName();
        info.providerInfo.name = clock.getClassName();
        info.providerInfo.nonLocalizedLabel = "Big clock";
        info.providerInfo.applicationInfo = context.getPackageManager().getApplicationInfo("com.example.clock", 0);
        shadowOf(MyApplication.widgetManager).addInstalledProvider(info);
    }

    @Test
    public void addingAWidgetPutsItsRowOnThePageAndInWidgetPage() throws Exception {
        // With binding allowed, the picked widget is bound at once, without the system bind
        // request that the next test goes through.
        shadowOf(MyApplication.widgetManager).setAllowedToBindAppWidgets(true);
        // The next allocated id is 7, which the saved entry and the host view must both carry.
        shadowOf(MyApplication.startupHelper).setAppWidgetIdToAllocate(7);
        seed("TAG_WIDGET//1//small");
        launch();
        // A long click on the widget enters edit mode, which shows the row controls.
        row(0).widgetFrame.getChildAt(0).performLongClick();
        settle();
        assertEquals("the only row cannot go down", View.GONE, row(0).moveDownButton.getVisibility());
        Dialog picker = pickWidget();
        assertFalse("the picker closes", picker.isShowing());
        // The new widget is appended after the seeded one, with the default size "small".
        assertEquals(Arrays.asList("TAG_WIDGET//1//small", "TAG_WIDGET//7//small"), saved());
        AppWidgetHostView shown = (AppWidgetHostView) row(1).widgetFrame.getChildAt(0);
        assertEquals(7, shown.getAppWidgetId());
        assertEquals(clock, MyApplication.widgetManager.getAppWidgetInfo(7).provider);
        row(0).optionsButton.performClick();
        settle();
        assertEquals("the row above the new one keeps its down arrow", View.VISIBLE, row(0).moveDownButton.getVisibility());
    }

    @Test
    public void aWidgetNotAllowedYetAsksTheSystemAndIsAddedOnItsAnswer() throws Exception {
        // Binding is not allowed here, so picking a widget has to ask the system with
        // ACTION_APPWIDGET_BIND for id 9.
        shadowOf(MyApplication.startupHelper).setAppWidgetIdToAllocate(9);
        launch();
        pickWidget();
        // Robolectric records the bind request instead of running it, so nothing is saved until a
        // result is fed back.
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(9, bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(saved().isEmpty());
        // Feeding back the system's OK answer with the same id is what makes the page save the
        // widget.
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
        settle();
        assertEquals(Arrays.asList("TAG_WIDGET//9//small"), saved());
    }

    @Test
    public void noProvidersToastsAndTakesTheSpinnerAway() throws Exception {
        // The only installed provider is removed, so the picker has nothing to list.
        shadowOf(MyApplication.widgetManager).removeInstalledProvider(MyApplication.widgetManager.getInstalledProviders().get(0));
        launch();
        LayoutConfig.rotatingView.performClick();
        // This polls up to 60 times at 50 ms, about 3 seconds, for the toast, running settle each
        // time so work posted to the main thread gets done.
        for (int i = 0; i < 60 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals("No widgets found or failed to load.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.progressView.getVisibility());
    }

    @Test
    public void movingAndRemovingChangeTheSavedOrder() {
        seed("TAG_WIDGET//1//small", "TAG_WIDGET//2//small", "TAG_WIDGET//3//small");
        launch();
        row(0).widgetFrame.getChildAt(0).performLongClick();
        settle();
        assertTrue(LayoutConfig.isEditMode);
        // Moving row 0 down swaps the first two entries: 1, 2, 3 becomes 2, 1, 3.
        row(0).moveDownButton.performClick();
        settle();
        assertEquals(Arrays.asList("TAG_WIDGET//2//small", "TAG_WIDGET//1//small", "TAG_WIDGET//3//small"), saved());
        // The action button removes row 0's entry, widget 2, which leaves 1, 3.
        row(0).actionButton.performClick();
        settle();
        assertEquals(Arrays.asList("TAG_WIDGET//1//small", "TAG_WIDGET//3//small"), saved());
        // A swipe in edit mode removes the row (TaskRunnable 25).
        RecyclerView list = (RecyclerView) row(0).itemView.getParent();
        // ItemTouchHelper adds itself as an item decoration when attached, so the list's first
        // decoration is taken to be the swipe helper.
        ItemTouchHelper swipe = (ItemTouchHelper) list.getItemDecorationAt(0);
        // mCallback is private in ItemTouchHelper, so it is read by reflection. Calling onSwiped
        // directly avoids simulating the gesture.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(swipe, "mCallback");
        assertTrue(callback.isItemViewSwipeEnabled());
        // Row 1 now holds widget 3, so after the swipe only widget 1 remains.
        callback.onSwiped(row(1), ItemTouchHelper.LEFT);
        settle();
        assertEquals(Arrays.asList("TAG_WIDGET//1//small"), saved());
    }

    @Test
    public void resizeCyclesTheSizeLabel() {
        seed("TAG_WIDGET//4//small");
        launch();
        row(0).widgetFrame.getChildAt(0).performLongClick();
        settle();
        // Starting from small, each options click moves one step along this cycle and wraps back
        // to small.
        String[] sizes = {"medium", "large", "extra large", "small"};
        // Heights for medium, large and extra large as a percentage of screenHeight; small is not
        // checked. Multiplying before dividing keeps the integer result exact enough: with
        // screenHeight 2000, medium is 19 * 2000 / 100 = 380.
        int[] percents = {19, 24, 38};
        for (int i = 0; i < sizes.length; i++) {
            row(0).optionsButton.performClick();
            settle();
            assertEquals(Arrays.asList("TAG_WIDGET//4//" + sizes[i]), saved());
            if (i < percents.length) {
                assertEquals(percents[i] * page.screenHeight / 100, row(0).widgetFrame.getLayoutParams().height);
            }
        }
    }

    @Test
    public void backEndsEditModeAndHidesTheControls() {
        seed("TAG_WIDGET//5//small");
        launch();
        row(0).widgetFrame.getChildAt(0).performLongClick();
        settle();
        assertEquals(View.VISIBLE, row(0).actionPanel.getVisibility());
        // Back while in edit mode has to leave edit mode and stay on page 0, not leave the page.
        activity.onBackPressed();
        settle();
        assertFalse(LayoutConfig.isEditMode);
        assertEquals(View.GONE, row(0).actionPanel.getVisibility());
        assertEquals(View.GONE, row(0).toolbar.getVisibility());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
    }

    /** Widgets already bound and on the page. */
    private void seed(String... entries) {
        // The id is the middle field, for example 4 from TAG_WIDGET//4//small. A non-numeric id
        // throws NumberFormatException.
        for (String entry : entries) {
            shadowOf(MyApplication.widgetManager).bindAppWidgetId(Integer.parseInt(entry.split("//")[1]), clock);
        }
        new AppPrefs(context).putList("widget_page", new ArrayList<>(Arrays.asList(entries)));
    }

    /** Opens the picker with the page's add button, taps the app, then its widget. */
    private Dialog pickWidget() throws Exception {
        // rotatingView is the page's add button, reached through LayoutConfig's static field.
        LayoutConfig.rotatingView.performClick();
        Dialog picker = null;
        // This polls about 3 seconds for a dialog that holds R.id.list, passing over any other
        // dialog shown in the meantime.
        for (int i = 0; i < 60 && picker == null; i++) {
            Thread.sleep(50);
            settle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.findViewById(R.id.list) != null) picker = latest;
        }
        assertNotNull("the add button opens the picker", picker);
        RecyclerView list = picker.findViewById(R.id.list);
        // The first tap picks the app of the only provider. The same list then shows that app's
        // widgets, as the title check confirms.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals("CLOCK WIDGETS", ((android.widget.TextView) picker.findViewById(R.id.listTitle)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        return picker;
    }

    private void launch() {
        // MainActivity is launched with the home intent, the way the system starts a launcher.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        activity = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        settle();
        // Passing false jumps to page 0 without animation, so settle finishes the switch.
        MainActivity.viewPager.setCurrentItem(0, false);
        settle();
        // The widgets page is found by type among the fragments; if there were several, the last
        // LayoutConfig would win.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LayoutConfig) page = (LayoutConfig) fragment;
        }
        assertNotNull(page);
    }

    private ItemPositionProvider row(int position) {
        // find walks the view tree depth-first and takes the first RecyclerView, which is assumed
        // to be the widget list.
        RecyclerView list = find(page.getView(), RecyclerView.class);
        // This is null for a position that is not laid out, so callers then fail with
        // NullPointerException.
        return (ItemPositionProvider) list.findViewHolderForAdapterPosition(position);
    }

    private ArrayList saved() {
        return new AppPrefs(context).getList("widget_page");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is pre-order: the view itself is checked before its children, and null means
        // nothing matched.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
