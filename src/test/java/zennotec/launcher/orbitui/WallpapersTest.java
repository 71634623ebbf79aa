package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.ParallaxManager;
import standin.StandInServer;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperAdapter;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

/** The wallpaper screens against the stand-in server's stubs/data/wallpapers, live and parallax. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startStandIn();
        context = RuntimeEnvironment.getApplication();
        // ParallaxManager keeps a static instance, so it is cleared before each test to stop
        // parallax state from one test reaching the next.
        ParallaxManager.instance = null;
        AppTestSupport.connectNetwork();
    }

    @Test
    public void theStaticScreenListsTheWallpapersAndAChipFiltersThem() {
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyler_view);
        // Having an adapter is taken as the sign that the listing has loaded. Asserting on the
        // grid before that would race the background load.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, items(grid).size());
        ViewGroup chips = screen.findViewById(R.id.cat_lin);
        // The chips run: the all chip with its count (6, matching the grid), the shuffle chip,
        // then the categories. That makes child index 3 below "nature".
        assertEquals(List.of("#all (6)", "#shuffle all", "abstract", "nature", "space"), texts(chips));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        // items(grid) reads the grid's current adapter again, so it sees the filtered list whether
        // the adapter was replaced or updated in place.
        chips.getChildAt(3).performClick();
        List<WallpaperItem> nature = items(grid);
        assertEquals(2, nature.size());
        for (WallpaperItem item : nature) assertEquals("nature", item.category);
    }

    @Test
    public void settingAFreeWallpaperWritesItThroughWallpaperManager() {
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyler_view);
        waitFor(() -> grid.getAdapter() != null);
        // The item is found by path rather than position, so the test does not depend on list
        // order. indexOf fails the test if the path is missing.
        int free = indexOf(items(grid), "files/wallpapers/abstract/orange_shapes.png");
        grid.findViewHolderForAdapterPosition(free).itemView.performClick();

        // The success toast is polled for because the download and the write finish off the
        // click's own call.
        waitFor(() -> context.getString(R.string.wall_success).equals(ShadowToast.getTextOfLatestToast()));
        Bitmap set = WallpaperManagerShadow.getSystemBitmap();
        assertNotNull(set);
        // Cropped to the screen.
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, set.getWidth());
        // The downloaded image is written to the cache directory under this name. A non-empty file
        // shows the download reached disk before the set.
        assertTrue(new File(context.getCacheDir(), "orbit_wallpaper.jpeg").length() > 0);

        // A failed download reports it, and the file the last one left is not set again.
        StandInServer.setUnreachable(true);
        try {
            grid.findViewHolderForAdapterPosition(free).itemView.performClick();
            // The failure toast's text differs from wall_success, so the earlier success toast
            // cannot satisfy this wait.
            waitFor(() -> context.getString(R.string.orbit_err_wallpaper_download).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInServer.setUnreachable(false);
        }
        // The shadow keeps the exact reference, so only a new successful setBitmap could change
        // it. Sameness shows that the failed download set nothing.
        assertSame(set, WallpaperManagerShadow.getSystemBitmap());

        // With blur sync on, a failed write reports the failure instead of success.
        MainActivity.getSharedPreferences(context).edit().putBoolean("wallpaper_blurr_sync", true).commit();
        // Every setBitmap now throws IOException before recording anything, so the bitmap from the
        // first click must remain, as asserted after the block.
        WallpaperManagerShadow.failWrites = true;
        try {
            grid.findViewHolderForAdapterPosition(free).itemView.performClick();
            waitFor(() -> context.getString(R.string.orbit_err_wallpaper_set).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            WallpaperManagerShadow.failWrites = false;
        }
        assertSame(set, WallpaperManagerShadow.getSystemBitmap());
    }

    @Test
    public void anUnreachableServerShowsTheErrorText() {
        StandInServer.setUnreachable(true);
        try {
            WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            // Each screen has its own error view and spinner. The spinner must also be hidden, so
            // a failed load does not leave it showing next to the error.
            waitFor(() -> wallpapers.findViewById(R.id.unableToGetWallpaper).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, wallpapers.findViewById(R.id.progressBar).getVisibility());

            // The live screen is built while the server is still unreachable, to check that it
            // shows its own error state as well.
            LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
            waitFor(() -> live.findViewById(R.id.upnNbodytoff).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, live.findViewById(R.id.circleProgressBar).getVisibility());
        } finally {
            StandInServer.setUnreachable(false);
        }
    }

    @Test
    public void aLiveWallpaperDownloadStoresLivePathAndStartsTheChooser() {
        String rain = "files/live/nature/rain.mp4";
        // Unlocked earlier with a rewarded ad (the ads stand-in never fills, so no test can earn one).
        context.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE).edit()
                .putStringSet("key_live_unlock_set", Set.of(rain)).commit();
        LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        RecyclerView grid = live.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null);
        // The item is located by the same path string that was seeded into the unlock set above.
        grid.findViewHolderForAdapterPosition(indexOf(items(grid), rain)).itemView.performClick();

        // Other activities may be started before the chooser, so waitForStarted goes through all
        // of them until one has this action.
        Intent chooser = waitForStarted(live, WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        assertEquals(new ComponentName(context, LiveWallService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // With no live_path stored, the default "" gives a File of length 0, so the comparison
        // fails instead of throwing. Matching the source file's length shows the whole video was
        // saved.
        File video = new File(MainActivity.getSharedPreferences(context).getString("live_path", ""));
        assertEquals(new File("stubs/data/live/nature/rain.mp4").length(), video.length());
        // The stored thumbnail is the video path with .png in place of .mp4. endsWith allows for
        // whatever prefix comes before the path.
        assertTrue(context.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE)
                .getString("last_live_thumb", "").endsWith("files/live/nature/rain.png"));
    }

    @Test
    public void aFreeParallaxWallpaperIsAppliedWithItsDepthMap() {
        ParallaxWallpaperActivity parallax = Robolectric.buildActivity(ParallaxWallpaperActivity.class).setup().get();
        RecyclerView grid = parallax.findViewById(R.id.parallax_grid);
        waitFor(() -> grid.getAdapter() != null);
        // The parallax chips carry no count, unlike the static screen's "#all (6)". Two categories
        // give two items in the grid.
        assertEquals(List.of("#all", "city", "mountains"), texts(parallax.findViewById(R.id.parallax_categories)));
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Robolectric records started intents without launching them, so the preview is built
        // separately from the captured intent.
        Intent open = shadowOf(parallax).getNextStartedActivity();
        assertEquals(ParallaxPreviewActivity.class.getName(), open.getComponent().getClassName());
        ParallaxPreviewActivity preview = Robolectric.buildActivity(ParallaxPreviewActivity.class, open).setup().get();
        TextView button = preview.findViewById(R.id.preview_unlock_text);
        // For the free item at position 0, the button reads Apply rather than Unlock.
        assertEquals(context.getString(R.string.wallpaper_apply), button.getText().toString());
        preview.findViewById(R.id.preview_unlock).performClick();
        waitFor(() -> context.getString(R.string.wall_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(WallpaperManagerShadow.getSystemBitmap());
        String depth = context.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE).getString("key_depth_path", "");
        assertEquals(new File("stubs/data/parallax/city/skyline_depth.png").length(), new File(depth).length());
    }

    @Test
    public void aPaidParallaxWallpaperWithNoAdStaysLocked() {
        // The preview is opened directly with a hand-built intent, skipping the grid. The premium
        // price is what makes this item need a reward to unlock.
        Intent open = new Intent(context, ParallaxPreviewActivity.class)
                .putExtra(ParallaxPreviewActivity.EXTRA_PATH, "files/parallax/mountains/premium_peaks.png")
                .putExtra(ParallaxPreviewActivity.EXTRA_DEPTH, "files/parallax/mountains/premium_peaks_depth.png")
                .putExtra(ParallaxPreviewActivity.EXTRA_PRICE, "premium");
        ParallaxPreviewActivity preview = Robolectric.buildActivity(ParallaxPreviewActivity.class, open).setup().get();
        preview.findViewById(R.id.preview_unlock).performClick();
        // The button is disabled immediately after the click and enabled again only once the ad
        // load fails. The ordered pair of asserts checks both steps.
        assertTrue(!preview.unlockButton.isEnabled());
        waitFor(() -> preview.unlockButton.isEnabled());
        // The reward-error toast and the unchanged Unlock label together show that the wallpaper
        // stayed locked.
        assertEquals(context.getString(R.string.orbit_error_reward), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.wallpaper_unlock), preview.unlockText.getText().toString());
    }

    /**
     * This reads the adapter's list field directly. It throws ClassCastException if the grid holds
     * any other adapter type.
     */
    private static List<WallpaperItem> items(RecyclerView grid) {
        return ((WallpaperAdapter) grid.getAdapter()).wallpaperItems;
    }

    /**
     * A linear search by wallPath. Throwing AssertionError reports the missing path, instead of
     * passing -1 on to findViewHolderForAdapterPosition.
     */
    private static int indexOf(List<WallpaperItem> items, String path) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).wallPath.equals(path)) return i;
        }
        throw new AssertionError(path + " not listed");
    }

    /**
     * Every child is assumed to be a TextView; any other child throws ClassCastException.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * Each poll drains every started intent and keeps the last one with the action, so intents
     * started before it are consumed and cannot be read again. The one-element array lets the
     * lambda store its result.
     */
    private static Intent waitForStarted(Activity activity, String action) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (action.equals(next.getAction())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
