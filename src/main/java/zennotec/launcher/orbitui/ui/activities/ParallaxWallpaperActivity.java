/*
 * Loads the parallax catalogue off the main thread and builds one chip per category, in first-seen
 * order. It then shows the chosen category's tiles in a two-column grid. wallpapers holds the full
 * list and is replaced on each load, and showCategory filters it into a fresh TileAdapter and
 * restyles the chips. Lock state is read from ParallaxManager at bind time, so the rebind in
 * onResume is what makes a wall unlocked elsewhere show without its lock. isRewardLoading keeps
 * loadRewardedAd from starting overlapping loads.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.util.ParallaxManager;
import retrofit2.Response;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.ClickDispatcher;

/**
 * The parallax wallpaper catalogue (MainActivity opens it for a "parallax" deep link), backed by
 * ParallaxManager's service. Category chips call onWallpaperClick (ActionClickListener kind 3), the
 * back button onBackClick (ClickDispatcher 4); the rewarded ad is RewardedLoadCallback's and
 * FullScreenCallback's kind 3. A tile opens ParallaxPreviewActivity; a locked tile first plays the
 * preloaded rewarded ad when there is one (with none, the preview offers the unlock itself).
 */
public class ParallaxWallpaperActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate. loadRewardedAd reads premium status through it.
     */
    public Context context;
    /**
     * Null until an ad has been loaded. While it is null, onTileClick opens previews directly.
     */
    public RewardedAd rewardedAd;
    public boolean isRewardLoading = false;
    /**
     * The full catalogue in server order. Only showWallpapers writes it, on the main thread.
     */
    final ArrayList<Item> wallpapers = new ArrayList<>();
    /**
     * #all is the chip that shows every wallpaper, and it is always the first chip.
     */
    String currentCategory = "#all";
    LinearLayout categories;
    RecyclerView grid;
    View progress;
    View error;

    /** One row of the parallax catalogue. */
    static final class Item {
        final String path, depth, category, thumb, price;

        Item(JsonObject row) {
            // wall_path, depth_path and wall_category are required. If one is missing, get returns
            // null and getAsString throws, which loadWallpapers catches, failing the whole
            // catalogue.
            path = row.get("wall_path").getAsString();
            depth = row.get("depth_path").getAsString();
            category = row.get("wall_category").getAsString();
            // Rows without a thumbnail fall back to the full picture path. Rows without a price
            // get the string free.
            thumb = row.has("wall_thum") ? row.get("wall_thum").getAsString() : path;
            price = row.has("wall_price") ? row.get("wall_price").getAsString() : "free";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_parallax_wallpaper);
        categories = findViewById(R.id.parallax_categories);
        grid = findViewById(R.id.parallax_grid);
        progress = findViewById(R.id.parallax_progress);
        error = findViewById(R.id.parallax_error);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        findViewById(R.id.parallax_back).setOnClickListener(new ClickDispatcher(this, 4));
        loadWallpapers();
        // Preloaded so a locked tile can play it at once, as LiveWallpaperActivity does.
        loadRewardedAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A wall unlocked in the preview loses its lock here.
        if (grid.getAdapter() != null) {
            grid.getAdapter().notifyDataSetChanged();
        }
    }

    /** Fetches the catalogue on ParallaxManager's executor and shows it on the main thread. */
    void loadWallpapers() {
        ParallaxManager manager = ParallaxManager.getInstance(this);
        manager.executor.execute(() -> {
            // rows stays null on any failure, which showWallpapers treats as the error state. A
            // successful but empty list shows as an empty grid.
            List<Item> rows = null;
            try {
                Response<JsonObject> response = manager.parallaxApi.getWallpapers().execute();
                JsonObject body = response.body();
                // A successful HTTP status is not enough: the body must also have success set to
                // true.
                if (response.isSuccessful() && body != null && body.get("success").getAsBoolean()) {
                    rows = new ArrayList<>();
                    for (JsonElement row : body.getAsJsonArray("msg")) {
                        rows.add(new Item(row.getAsJsonObject()));
                    }
                }
            } catch (Exception e) {
                Log.e("ParallaxWallpaper", "Catalogue failed", e);
            }
            // Copied to a final local so the UI-thread lambda can capture it.
            List<Item> loaded = rows;
            runOnUiThread(() -> showWallpapers(loaded));
        });
    }

    private void showWallpapers(List<Item> loaded) {
        // The fetch can finish after the activity is gone. Its views are then left untouched.
        if (isDestroyed()) {
            return;
        }
        progress.setVisibility(View.GONE);
        if (loaded == null) {
            error.setVisibility(View.VISIBLE);
            return;
        }
        wallpapers.clear();
        wallpapers.addAll(loaded);
        // The LinkedHashSet drops repeated categories while keeping the order they first appear
        // in, after #all. Names are compared exactly, so names that differ only in case become
        // separate chips.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        names.add("#all");
        for (Item item : wallpapers) {
            names.add(item.category);
        }
        categories.removeAllViews();
        // Padding is 3% of the screen width. On a 1080 px wide screen that is 32 px at the sides
        // and 16 px top and bottom, with 16 px margins.
        int pad = getResources().getDisplayMetrics().widthPixels * 3 / 100;
        for (String name : names) {
            TextView chip = new TextView(this);
            chip.setText(name);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            chip.setPadding(pad, pad / 2, pad, pad / 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
            categories.addView(chip, params);
            // Each chip carries its own name as the category that comes back to onWallpaperClick.
            chip.setOnClickListener(new ActionClickListener(this, 3, name));
        }
        // Every new catalogue starts on #all, whatever category was chosen before.
        showCategory("#all");
    }

    /** Shows the chosen category's tiles and marks its chip. */
    void showCategory(String category) {
        currentCategory = category;
        int accent = AppUtils.getAccentColor(this);
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView chip = (TextView) categories.getChildAt(i);
            // Chips are matched to the category by their exact text.
            boolean selected = chip.getText().toString().equals(category);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(100);
            background.setColor(selected ? accent : Color.TRANSPARENT);
            background.setStroke(2, accent);
            chip.setBackground(background);
            chip.setTextColor(selected ? Color.WHITE : accent);
        }
        ArrayList<Item> shown = new ArrayList<>();
        for (Item item : wallpapers) {
            // Filtering ignores case, unlike chip marking, and #all lets every item through.
            if (category.equals("#all") || category.equalsIgnoreCase(item.category)) {
                shown.add(item);
            }
        }
        grid.setAdapter(new TileAdapter(this, shown));
    }

    /** A tile: locked walls play the waiting rewarded ad first, then every tile opens its preview. */
    void onTileClick(Item item) {
        ParallaxManager manager = ParallaxManager.getInstance(this);
        // The unlock check comes first, so an unlocked wall never plays the ad.
        if (manager.isUnlocked(item.path, item.price) || rewardedAd == null) {
            openPreview(item);
            return;
        }
        // The listener runs only when the user earns the reward. The unlock is stored before the
        // preview opens, so the preview reads the wall as unlocked.
        rewardedAd.show(this, reward -> {
            manager.markUnlocked(item.path);
            openPreview(item);
        });
    }

    private void openPreview(Item item) {
        startActivity(new Intent(this, ParallaxPreviewActivity.class)
                .putExtra(ParallaxPreviewActivity.EXTRA_PATH, item.path)
                .putExtra(ParallaxPreviewActivity.EXTRA_DEPTH, item.depth)
                .putExtra(ParallaxPreviewActivity.EXTRA_PRICE, item.price));
    }

    /** One load at a time, and none for premium users, as in LiveWallpaperActivity. */
    public final void loadRewardedAd() {
        // The flag is set before the load starts, so a second call made meanwhile returns at once.
        if (isRewardLoading || AppUtils.isPremium(context)) return;
        isRewardLoading = true;
        RewardedAd.load(this, "YOUR_PARALLAX_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(),
                new RewardedLoadCallback(this, 3));
    }

    /** A category chip: shows that category's parallax wallpapers. */
    public static void onWallpaperClick(ParallaxWallpaperActivity activity, String category, View view) {
        activity.showCategory(category);
    }

    public static void onBackClick(ParallaxWallpaperActivity activity, View view) {
        activity.finish();
    }

    /** Two-column tiles: the thumbnail, with a lock while the wall still needs unlocking. */
    static final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ParallaxWallpaperActivity activity;
        final List<Item> items;

        TileAdapter(ParallaxWallpaperActivity activity, List<Item> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Heights use half the screen width as the tile width. On a 1080 px screen that is
            // 540, so tiles are 960 px tall with 13 px margins and a 90 px lock.
            int width = parent.getResources().getDisplayMetrics().widthPixels / 2;
            FrameLayout tile = new FrameLayout(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, width * 16 / 9);
            int margin = width / 40;
            params.setMargins(margin, margin, margin, margin);
            tile.setLayoutParams(params);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The lock is added second. onBindViewHolder finds the picture as child 0 and the lock
            // as child 1, so this order must not change.
            ImageView lock = new ImageView(parent.getContext());
            lock.setImageResource(android.R.drawable.ic_lock_lock);
            tile.addView(lock, new FrameLayout.LayoutParams(width / 6, width / 6, Gravity.TOP | Gravity.END));
            // An anonymous holder, because views are read back by child index rather than stored.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Item item = items.get(position);
            FrameLayout tile = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) tile.getChildAt(0);
            Glide.with(image).load(ParallaxManager.fileUrl(item.thumb)).centerCrop().into(image);
            // Read from ParallaxManager on every bind rather than cached in Item.
            boolean unlocked = ParallaxManager.getInstance(activity).isUnlocked(item.path, item.price);
            tile.getChildAt(1).setVisibility(unlocked ? View.GONE : View.VISIBLE);
            // The content description tells accessibility services about the lock that the icon
            // shows.
            tile.setContentDescription(unlocked ? item.category : item.category + " (locked)");
            // The listener captures this row's item, so rebinding the view to another row replaces
            // it.
            tile.setOnClickListener(v -> activity.onTileClick(item));
        }
    }
}
