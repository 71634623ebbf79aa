/*
 * Tests the news screen under Robolectric against the server that AppTestSupport.startStandIn
 * brings up. Each test may first write a country, category and language filter into the
 * "app_prefs" preferences, then builds NewsActivity and waits for the asynchronous feed before
 * checking the title, the list rows, the empty view and the loading bar. setUp clears the cached
 * NewsServiceClient so every test builds a new client that reads the current base-URL property;
 * the unreachable-server test depends on this and restores both when it ends. Between an action
 * that starts a load and any assertion on its result, waitForFeed must run.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.MainFragment;
import app.util.NewsServiceClient;
import zennotec.launcher.orbitui.ui.NewsActivity;

/** The news feed against the stand-in server's stubs/data/news.json. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be running before any activity is built, because openNews starts
        // loading the feed during setup.
        AppTestSupport.startStandIn();
        // Clearing the static client makes the next load build a new one with this test's base
        // URL, so no client left by an earlier test is reused.
        NewsServiceClient.instance = null;
    }

    @Test
    public void feedListsTheArticlesOfTheSavedFilter() {
        // The empty category string sits next to a country, so the assertion below shows the title
        // then comes from the country, with "india" shown as "India".
        saveFilter("india", "", "english");
        NewsActivity news = openNews();
        assertEquals("India", text(news, R.id.title));
        assertEquals(List.of("Monsoon review shows above-average rainfall", "Cricket side names squad for the tour"),
                titles(news));
        // A hidden empty view confirms that the rows come from a non-empty result.
        assertEquals(View.GONE, news.findViewById(R.id.lytNewsEmpty).getVisibility());
    }

    @Test
    public void choosingACategoryReloadsWithOnlyThatCategory() {
        // No filter is saved here, so the first load uses NewsActivity's defaults, which give four
        // articles.
        NewsActivity news = openNews();
        assertEquals(4, news.newsAdapter.getItemCount());
        news.findViewById(R.id.menu_icon).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup rows = sheet.findViewById(R.id.lytContent);
        // The Sports entry is taken by position 7 among the sheet's rows; the label assertion that
        // follows fails first if the category order changes.
        TextView sports = rows.getChildAt(7).findViewById(R.id.itemTitle);
        assertEquals("Sports", sports.getText().toString());
        sports.performClick();
        // Picking a category starts a new request, so the test waits again before checking the
        // reloaded list.
        waitForFeed(news);
        assertFalse(sheet.isShowing());
        assertEquals("Sports", text(news, R.id.title));
        assertEquals(List.of("Home team wins the final in extra time", "Cricket side names squad for the tour"),
                titles(news));
        // The category is saved in lowercase under news_category, so the choice is still there
        // when the screen is reopened.
        assertEquals("sports", news.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("news_category", null));
    }

    @Test
    public void aFilterWithNoArticlesShowsTheEmptyView() {
        saveFilter("united kingdom", "sports", "english");
        NewsActivity news = openNews();
        assertEquals(0, news.newsAdapter.getItemCount());
        assertEquals(View.VISIBLE, news.findViewById(R.id.lytNewsEmpty).getVisibility());
        // A hidden loading bar shows that the load finished, so the empty view is the result and
        // not a state left over from before the load.
        assertEquals(View.GONE, news.findViewById(R.id.loading_bar).getVisibility());
    }

    @Test
    public void tappingAnArticleOpensItsLink() {
        NewsActivity news = openNews();
        RecyclerView list = news.findViewById(R.id.news_recycler_view);
        list.getChildAt(0).performClick();
        // The row click starts an ACTION_VIEW intent, which the shadow records instead of
        // launching.
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/us/cycle-lanes", opened.getDataString());
    }

    @Test
    public void anUnreachableServerShowsTheEmptyView() throws Exception {
        // The earlier value is kept so that the finally block can restore it and later tests see
        // no change.
        String saved = System.getProperty("orbit.news.base_url");
        int closedPort;
        // Binding port 0 gets a free port from the OS. Closing the socket at the end of the try
        // leaves a port with no listener, so connections to it are refused right away.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The trailing slash is needed because Retrofit rejects a base URL that does not end in
        // '/'.
        System.setProperty("orbit.news.base_url", "http://127.0.0.1:" + closedPort + "/");
        try {
            NewsActivity news = openNews();
            assertEquals(View.VISIBLE, news.findViewById(R.id.lytNewsEmpty).getVisibility());
            // The search filter button starts the request again. A visible loading bar right after
            // the click proves that a new attempt began, and that attempt also ends on the empty
            // view.
            news.findViewById(R.id.search_filter).performClick();
            assertEquals(View.VISIBLE, news.findViewById(R.id.loading_bar).getVisibility());
            waitForFeed(news);
            assertEquals(View.VISIBLE, news.findViewById(R.id.lytNewsEmpty).getVisibility());
        } finally {
            if (saved == null) System.clearProperty("orbit.news.base_url");
            else System.setProperty("orbit.news.base_url", saved);
            // Clearing the client again keeps the next test from reusing one built for the closed
            // port.
            NewsServiceClient.instance = null;
        }
    }

    @Test
    public void backLeavesTheNewsScreenAndClearsItsFlag() {
        // The flag is set first, so the assertion shows that back clears it.
        MainFragment.setNewsActive(true);
        NewsActivity news = openNews();
        news.onBackPressed();
        assertTrue(news.isFinishing());
        assertFalse(MainFragment.newsOpen);
    }

    private static void saveFilter(String country, String category, String language) {
        // commit writes synchronously, so the filter is stored before the activity reads it while
        // it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("news_country", country).putString("news_category", category)
                .putString("news_language", language).commit();
    }

    private static NewsActivity openNews() {
        // setup() runs create, start and resume, so the first feed request is already under way
        // when it returns.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitForFeed(news);
        return news;
    }

    /** Retrofit answers on OkHttp threads and delivers on the main looper; the loading bar goes when it has. */
    private static void waitForFeed(NewsActivity news) {
        try {
            // Polls up to 300 times. Each round advances the main looper by 50 ms and sleeps 10 ms
            // of real time, and polling stops as soon as the loading bar is no longer visible.
            for (int i = 0; i < 300 && news.loadingBar.getVisibility() == View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The real sleep lets OkHttp's threads finish, because advancing the looper does
                // not move them forward.
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of going unnoticed.
            throw new AssertionError(e);
        }
        // A further 1.5 s of looper time runs whatever the delivery posted after hiding the bar.
        // This also runs when polling gave up, so a stuck load shows up as a failed assertion, not
        // a hang.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static String text(NewsActivity news, int id) {
        // The cast requires the id to name a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) news.findViewById(id)).getText().toString();
    }

    private static List<String> titles(NewsActivity news) {
        RecyclerView list = news.findViewById(R.id.news_recycler_view);
        List<String> titles = new ArrayList<>();
        // Only attached child views are read, so the list holds the rows laid out on screen, not
        // every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.news_title)).getText().toString());
        }
        return titles;
    }
}
