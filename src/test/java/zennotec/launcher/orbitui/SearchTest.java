/*
 * Drives the search page inside the home pager of a real MainActivity. Before each test it resets
 * the app, installs three apps, opens the pager on page 0 and waits until the drawer's app list
 * holds the last app installed, then takes out the SearchFragment. Tests type into the static
 * search box, wait past the watcher's delay, and check the adapter, the empty view and the intents
 * started by tapping a result or the second tab. settle is called after every action that posts
 * work.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.AppTestSupport.settle;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.AppDrawerFragment;
import app.home.HomePagerFragment;
import app.home.SearchFragment;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The search page (inner page 0): type to filter, tap a result, no match, clear, back, a tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private SearchFragment search;

    @Before
    public void openSearchPage() throws Exception {
        AppTestSupport.freshApp();
        AppTestSupport.installApp("com.example.mail", "Mail");
        AppTestSupport.installApp("com.example.maps", "Maps");
        AppTestSupport.installApp("com.example.notes", "Notes");
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The false argument switches pages without a smooth scroll, so nothing is left waiting to
        // animate.
        HomePagerFragment.viewPager.setCurrentItem(0, false);
        settle();
        // The test waits for Notes, the last app installed, for up to 100 rounds of 20 ms of real
        // time, so the lists it searches are complete.
        for (int i = 0; i < 100 && !loaded("com.example.notes"); i++) {
            Thread.sleep(20);
            settle();
        }
        // The outer tag follows the "android:switcher:<pager id>:<position>" naming used for pager
        // fragments, and "f0" is the child at position 0. Together they locate the search page.
        search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.view_pager_home + ":1").getChildFragmentManager().findFragmentByTag("f0");
    }

    @Test
    public void typingListsTheMatchingAppsAndATapStartsOne() throws Exception {
        // "MA" matches Mail and Maps without regard to case, and does not match Notes.
        type("MA");
        assertEquals("Mail\nMaps\n", labels());
        View row = search.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_layout);
        // The width uses integer arithmetic: for a screen width of 1080, 14 * 1080 / 100 = 151.
        assertEquals("icons are 14% of the width", 14 * search.screenWidth / 100, search.recyclerView
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.app_icon_wrapper).getLayoutParams().width);
        // The row is driven with a touch down at time 0 and a touch up at 10 ms on the same point,
        // not with performClick.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("com.example.maps", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aQueryThatMatchesNothingShowsTheEmptyText() throws Exception {
        type("zzz");
        assertEquals(0, search.adapter.getItemCount());
        assertEquals(View.VISIBLE, search.emptyLayout.getVisibility());
        assertEquals(context.getString(R.string.start_search_no_match), search.emptyText.getText().toString());
    }

    @Test
    public void clearEmptiesTheBoxAndTheList() throws Exception {
        type("notes");
        // "notes" matches exactly one app, so clearing must take the list from one item to none.
        assertEquals(1, search.adapter.getItemCount());
        search.clearButton.performClick();
        settle();
        assertEquals("", SearchFragment.searchBox.getText().toString());
        assertEquals(0, search.adapter.getItemCount());
    }

    @Test
    public void backReturnsToTheMainPage() {
        search.backButton.performClick();
        settle();
        // Back moves the pager to item 1, which is the main page.
        assertEquals(1, HomePagerFragment.viewPager.getCurrentItem());
    }

    @Test
    public void theSecondTabSearchesPlayStoreForTheQuery() throws Exception {
        type("mail client");
        search.optionLayout2.performClick();
        settle();
        // The space in the query must arrive percent-encoded as %20 in the search URI.
        assertEquals("market://search?q=mail%20client", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void resultsStayWhenTheAppListReloads() throws Exception {
        type("mail");
        // The reload broadcast rebuilds the app list, and the results for the current query must
        // stay the same afterwards.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
        settle();
        assertEquals("Mail\n", labels());
    }

    private void type(String text) throws Exception {
        SearchFragment.searchBox.setText(text);
        // The watcher filters after a 250 ms pause, from a Timer thread through the main looper.
        Thread.sleep(400);
        settle();
    }

    private String labels() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < search.adapter.getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for positions that are not laid out,
            // so this works only while every result fits on screen.
            out.append(((TextView) search.recyclerView.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.item_label)).getText()).append('\n');
        }
        return out.toString();
    }

    private static boolean loaded(String packageName) {
        // appItems stays null until the drawer's first load finishes.
        if (AppDrawerFragment.appItems == null) return false;
        for (Object item : AppDrawerFragment.appItems) {
            if (packageName.equals(((AppInfo) item).packageName)) return true;
        }
        return false;
    }
}
