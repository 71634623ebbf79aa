/*
 * Fetches the live wallpaper list from the server, shows it in a two-column grid with native ad
 * slots, and filters it by category chips built from the server data. The full list is kept in
 * wallListSingles, and each filter works on a copy of it. Locked walls are unlocked by watching a
 * rewarded ad; the unlocked wall paths are kept in a private preference file. Applying a wall
 * downloads its video. applyTheme then saves the cache path and thumbnail, and onResume finishes
 * the flow when the user comes back: it marks the live wallpaper active and can tint the theme
 * from the saved thumbnail. The category filter, the ad positions and the unlock set are the
 * shared state that most methods read or rebuild.
 */
package zennotec.launcher.orbitui.ui.activities;

import network.VolleyQueue;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.rewarded.RewardedAd;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MultiAppItemClickListener;
import zennotec.launcher.orbitui.ui.AdsInitCallback;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.AdSlotCallback;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import ads.AdGracePeriod;

import app.home.MainFragment;

import app.launcher.tasks.PageDelayedTask;

import androidx.core.view.WindowInsetsCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import data.AppDataManager;

public class LiveWallpaperActivity extends AppCompatActivity {
    RecyclerView recyler_view;
    TextView  textView12,unableToGetWallpaper;
    Context context;
    FirebaseAnalytics firebaseAnalytics;
    View liveWallpaperNativeAdView;
    WallpaperAdapter wallpaperAdapter;
    GifDownloadTask downloadGif;
    RelativeLayout prLay;
    RewardedAd rewardedAd;
    /**
     * Wall paths unlocked through rewarded ads. onCreate and onResume load it as a copy of the
     * stored string set, because the set returned by getStringSet must not be modified;
     * markWallUnlocked writes it back.
     */
    private Set<String> unlockedWalls = new HashSet<>();
    /**
     * Endpoint for the POST in vollyGetWallpapers, resolved against AppUtils.baseUrl.
     */
    private static final String LIVE_WALL_URL = AppUtils.baseUrl + "api/get/livewall";

    boolean isRewardLoading = false;
    String CLICKED_WALL_PATH = "";
    int screenWidth,screenHeight;
    LottieAnimationView circleProgressBar;
    /**
     * One private preference file holds the unlock set and the last_live_thumb, live_wall_set_flag
     * and seen_live_intro keys.
     */
    private static final String PREF_NAME_UNLOCK = "orbit_live_wall_unlocks";
    private static final String KEY_UNLOCK_SET = "key_live_unlock_set";
    boolean singleTap = true;
    LinearLayout cat_lin;
    /**
     * Full server list in server order. Category filters copy it, so shuffling or filtering never
     * reorders it; parseWallpapers hands this same list to the first adapter.
     */
    ArrayList<WallpaperItem> wallListSingles = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Text of the selected chip. Filtering compares it ignoring case, while chip styling compares
     * it exactly.
     */
    String CURRENT_CAT = "";
    private NativeAdManager nativeAdManager;
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;
    /**
     * Expected download size in bytes, set by downloadGifExternal from the item's size in
     * megabytes.
     */
    int VIDEO_SIZE = 1;
    /**
     * One list object that is passed to every adapter; generateAdPositions clears and refills it
     * in place rather than replacing it.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();
    boolean isLiveNativeAdLoaded = false;
    Typeface typeface;
    // track if user applied theme and came back
    boolean wentToLive = false;

    BoltWaveProgressView boltWaveProgressView;
    AppPrefs arrayHelper;

    // ---------- THUMBNAIL + COLOR STATE ----------
    String lastThumbUrl = null;   // last known live wall thumbnail URL
    String applyingThumbUrl = null; // the thumbnail of the wall being downloaded, saved by applyTheme

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen size in pixels; chip margins, padding and corner radii below are derived from the
        // width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        context = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_live_wallpaper);
        ConstraintLayout mainLayout = findViewById(R.id.main_live);
        mainLayout.setBackground(AppUtils.getCardBackground(context, 0, false));
        // The activity's root is padded by the system bars through the static helper below.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, LiveWallpaperActivity::applySystemBarInsets);

        sharedPreferences = MainActivity.getSharedPreferences(context);
        typeface = AppUtils.getTypeface(context);
        prLay = findViewById(R.id.live_prLay);
        arrayHelper = new AppPrefs(context);
        recyler_view = findViewById(R.id.recyclerView);
        textView12 = findViewById(R.id.textView12);
        textView12.setTypeface(typeface);

        ImageView btnBack = findViewById(R.id.backLiveWall);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> finish());
        }

        unableToGetWallpaper = findViewById(R.id.upnNbodytoff);
        unableToGetWallpaper.setTypeface(typeface);
        circleProgressBar = findViewById(R.id.circleProgressBar);
        boltWaveProgressView = findViewById(R.id.boltWaveProgressView);
        boltWaveProgressView.setWaveColor(AppUtils.getWaveColor(context));
        cat_lin = findViewById(R.id.cat_layout_7);
        // A copy of the stored set, so later add calls never touch the instance that
        // SharedPreferences returned.
        unlockedWalls = new HashSet<>(
                getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE)
                        .getStringSet(KEY_UNLOCK_SET, new HashSet<>())
        );
        // load last known thumbnail for color sync
        SharedPreferences direct = getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);
        // Stays null until a wall has been applied at least once; applyColorsFromThumbnail then
        // does nothing.
        lastThumbUrl = direct.getString("last_live_thumb", null);
        // Without a network no request is sent; the spinner is hidden and the error text shown at
        // once.
        if (AppUtils.isNetworkAvailable(context)) {
            vollyGetWallpapers();
        } else {
            circleProgressBar.setVisibility(View.GONE);
            unableToGetWallpaper.setVisibility(View.VISIBLE);
        }

        // Ad SDK start-up failures are only logged, so the screen still works without ads.
        try {
            AdsInitCallback callback = new AdsInitCallback(1);
            MobileAds.initialize(this, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preloads a reward so the first locked-wall tap can show an ad at once; premium users
        // skip it.
        if (!AppUtils.isPremium(context)) {
            loadRewardedAd();
        }

        // Called on every create, but it returns early once the intro has been marked seen.
        showIntroDialog();
    }

    // Applies the system bar insets as padding, using half of the top inset
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public static void handleResult(InitializationStatus status) {
    }

    // Entry points for the Volley callback class (LiveWallpaperCallback), the same work as the
    // lambdas in vollyGetWallpapers.
    public static void onWallpapersLoaded(LiveWallpaperActivity activity, JSONObject response) {
        activity.parseWallpapers(response);
    }

    public static void onWallpaperError(LiveWallpaperActivity activity, VolleyError error) {
        activity.handleWallpaperError(error);
    }

    // ClickDispatcher 3: the back button, like backLiveWall's own listener.
    public static void onBackClick(LiveWallpaperActivity activity, View view) {
        activity.finish();
    }

    /**
     * Brings a chip back to full size over 200 ms, the reverse of the 0.9 scale-down that
     * onWallpaperClick starts.
     */
    public static void resetCategoryScale(View view) {
        view.animate().scaleX(1.0f).setDuration(200);
        view.animate().scaleY(1.0f).setDuration(200);
    }

    /**
     * Selects the category str despite the method's name: it restyles the chips, builds a filtered
     * copy of the full list and swaps in a new adapter. The grid layout manager set in
     * parseWallpapers is kept.
     */
    public static void onWallpaperClick(LiveWallpaperActivity liveWallpaperActivity, String str, View view) {
        view.animate().scaleX(0.9f).setDuration(200);
        view.animate().scaleY(0.9f).withEndAction(new zennotec.launcher.orbitui.ui.ViewAnimationEndAction(view, 3)).setDuration(200); // Animate scale down

        liveWallpaperActivity.CURRENT_CAT = str;
        liveWallpaperActivity.updateCategoryStyles();
        ArrayList filteredList;
        // FILTER WALL LIST BASED ON CATEGORY
        if (liveWallpaperActivity.CURRENT_CAT.equalsIgnoreCase("#all")) {
            // #all = mix between locked and unlocked by default order (no filtering)
            filteredList = new ArrayList<>(liveWallpaperActivity.wallListSingles);

        } else if (liveWallpaperActivity.CURRENT_CAT.equalsIgnoreCase("#unlocked")) {
            // #unlocked: show all unlocked walls (like favorites)
            filteredList = new ArrayList<>();

            // With no stored unlocks the list stays empty and the grid shows nothing. Only walls
            // still present in the server list can appear.
            if (liveWallpaperActivity.unlockedWalls != null && !liveWallpaperActivity.unlockedWalls.isEmpty()) {
                for (WallpaperItem item : liveWallpaperActivity.wallListSingles) {
                    if (liveWallpaperActivity.unlockedWalls.contains(item.wallPath)) {
                        filteredList.add(item);
                    }
                }
            }

        } else if (liveWallpaperActivity.CURRENT_CAT.equalsIgnoreCase("#shuffle all")) {
            // #shuffle all: mix of all walls
            filteredList = new ArrayList<>(liveWallpaperActivity.wallListSingles);
            // Shuffling a fresh copy gives a new order on each tap and leaves wallListSingles in
            // server order.
            Collections.shuffle(filteredList);

        } else {
            // Specific category
            filteredList = new ArrayList<>();
            for (WallpaperItem item : liveWallpaperActivity.wallListSingles) {
                if (liveWallpaperActivity.CURRENT_CAT.equalsIgnoreCase(item.category)) {
                    filteredList.add(item);
                }
            }
        }

        // GENERATE AD POSITIONS WHENEVER CATEGORY CHANGES
        liveWallpaperActivity.generateAdPositions(filteredList.size());
        // Update adapter
        liveWallpaperActivity.wallpaperAdapter =
                new WallpaperAdapter(liveWallpaperActivity, filteredList, liveWallpaperActivity.adInsertPositions);
        liveWallpaperActivity.recyler_view.setAdapter(liveWallpaperActivity.wallpaperAdapter);

    }

    /**
     * Fills adInsertPositions with index 2, then 12, 22 and so on, each below totalItems. Example:
     * 25 items give [2, 12, 22], 12 items give [2], and 2 or fewer give an empty list.
     */
    private void generateAdPositions(int totalItems) {
        adInsertPositions.clear();

        // Ad 1 at index 2
        if (totalItems > 2) {
            adInsertPositions.add(2);
        }

        // After that, one ad every 10 items
        int pos = 12;

        // The bound is strict, so a list of exactly 12 gets no second ad.
        while (pos < totalItems) {
            adInsertPositions.add(pos);
            pos += 10;
        }

        Log.d("LIVE_AD_POSITIONS", "Ad positions: " + adInsertPositions);
    }

    /**
     * Static entry that opens the system live wallpaper chooser for this activity.
     */
    public static void applyLiveWallpaperTheme(LiveWallpaperActivity liveWallpaperActivity) {
        liveWallpaperActivity.startLiveWallpaperChooser();
    }
    /**
     * Asks the system preview screen to show LiveWallService as the live wallpaper. Any exception,
     * such as a device without that screen, is swallowed and nothing happens.
     */
    private void startLiveWallpaperChooser() {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(context, LiveWallService.class)
            );
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reloads the home fragment, ignoring any failure, then asks AppDataManager to refresh each
     * launcher surface in turn, theme colors last.
     */
    final void applyChangesAll() {
        try {
            MainFragment.reload(context);
        } catch (Exception ignored) { }

        AppDataManager.refreshHomeScreen(context);
        AppDataManager.refreshAppDrawer(context);
        AppDataManager.refreshDock(context);
        AppDataManager.refreshSearchBar(context);
        AppDataManager.refreshWidgets(context);
        AppDataManager.refreshFolders(context);
        AppDataManager.refreshStatusBar(context);
        AppDataManager.refreshThemeColors(context);
    }

    /**
     * Records the downloaded video's cache path, moves the pending thumbnail into lastThumbUrl and
     * persists it, tells the wallpaper service to reload, and clears the current system wallpaper.
     * wentToLive lets the next onResume complete the apply, and PageDelayedTask runs one second
     * later.
     */
    public void applyTheme() {
        // Logs the previous path before it is overwritten.
        Log.e("live_path",sharedPreferences.getString("live_path",""));
        sharedPreferences.edit().putString("live_path",getCacheDir()+"/orbit_live.mp4").apply();
        // applyingThumbUrl is set by downloadGifExternal. If no download preceded this call, it is
        // null and color sync is skipped later.
        lastThumbUrl = applyingThumbUrl;
        getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE).edit().putString("last_live_thumb", lastThumbUrl).apply();

        reloadWallService(context);
        WallpaperManager wallmanager = WallpaperManager.getInstance(context);
        try {
            // clear() resets the system wallpaper to its default; an IOException is only logged
            // and the apply continues.
            wallmanager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        wentToLive = true;
        // The no-argument Handler binds to the current thread's looper, the main thread here.
        Handler h = new Handler();

        h.postDelayed(new PageDelayedTask(this , 11), 1000);

    }

    /**
     * Turns the item's size into bytes, records its absolute thumbnail URL and starts the
     * download. Example: size "2.7" truncates to 2 and becomes 2,000,000; "0.4" truncates to 0, is
     * raised to 1 and becomes 1,000,000. A size that is not a number throws NumberFormatException
     * out of this method.
     */
    public void downloadGifExternal(WallpaperItem item) {
        VIDEO_SIZE =(int) Double.parseDouble(item.size);
        if (VIDEO_SIZE <= 0) {
            VIDEO_SIZE = 1; // minimum 1MB
        }
        VIDEO_SIZE = VIDEO_SIZE * 1000000;
        Log.e("download_url", AppUtils.baseUrl + item.wallPath);
        // Absolute thumbnail URLs are kept as they are; relative ones are prefixed with baseUrl.
        applyingThumbUrl = item.thumb.startsWith("http") ? item.thumb : AppUtils.baseUrl + item.thumb;
        // Kept in a field so onDestroy can cancel a download still in flight.
        downloadGif = new GifDownloadTask(this, AppUtils.baseUrl + item.wallPath);
        downloadGif.execute();
    }

    /**
     * Sends the wallpaper_refresh action as a broadcast to any receiver registered for it.
     */
    public static void reloadWallService(Context context) {
        context.sendBroadcast(new Intent("wallpaper_refresh"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop download task
        if (downloadGif != null) {
            // cancel(true) also interrupts the task's thread if it is running.
            downloadGif.cancel(true);
        }

        // Cleanup native ads
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh unlocked wall set
        SharedPreferences unlockPrefs =
                getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);

        // Re-read on each resume, so an unlock saved while the activity was paused shows up in the
        // grid.
        unlockedWalls = new HashSet<>(
                unlockPrefs.getStringSet(KEY_UNLOCK_SET, new HashSet<>())
        );

        if (wallpaperAdapter != null) {
            // A full rebind redraws lock badges against the refreshed set.
            wallpaperAdapter.notifyDataSetChanged();
        }

        // A true live_wall_set_flag in the unlock prefs also counts as coming back from applying.
        // It is reset below so it triggers only once.
        boolean wentToSystemWallpaper = unlockPrefs.getBoolean("live_wall_set_flag", false);
        if (wentToLive || wentToSystemWallpaper) {
            wentToLive = false;
            if (wentToSystemWallpaper) {
                unlockPrefs.edit().putBoolean("live_wall_set_flag", false).apply();
                // With the flag, the stored thumbnail is preferred and the current value is the
                // fallback.
                lastThumbUrl = unlockPrefs.getString("last_live_thumb", lastThumbUrl);
            }

            AppUtils.setLiveWallpaperActive(context, true);
            // Sets background mode 2 on the main activity.
            MainActivity.setBackgroundMode(context, 2);

            Context ctx = this.context;

            if (ctx != null) {
                Toast.makeText(ctx, getString(R.string.Livewall_deeplink_applied), Toast.LENGTH_SHORT).show();

                // Color sync is on unless the user has stored false for it.
                if (MainActivity.getSharedPreferences(ctx)
                        .getBoolean("wallpaper_color_sync", true)) {

                    applyColorsFromThumbnail();
                }

                // Runs whether or not color sync is enabled.
                AppDataManager.refreshThemeColors(ctx);
            }
        }
    }


    /**
     * Clears the list, then POSTs a JSON body with one fixed parameter. Success goes to
     * parseWallpapers and failure to handleWallpaperError, the same handlers the static entry
     * points use.
     */
    public void vollyGetWallpapers() {
        wallListSingles.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("myval", "00OtgwpBep");
        JSONObject obj = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                LIVE_WALL_URL,
                obj,
                response -> {           // this is your success listener
                    parseWallpapers(response);
                },
                error -> handleWallpaperError(error)   // this is your error listener
        );


        // 3000 ms timeout with one retry. With the default backoff multiplier of 1, the retry
        // waits 6000 ms, so a failure is reported after about 9 s at most.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); //Set Retry Policy

        VolleyQueue.getInstance(LiveWallpaperActivity.this).add(jsonObjectRequest);
    }

    /**
     * Only a response whose success is true is parsed. The method builds WallpaperItems from the
     * msg array, computes ad positions, attaches the adapter and grid, hides the spinner, then
     * starts the native ad load and builds the category chips.
     */
    private void parseWallpapers(JSONObject response) {
        try {
            if (response.getBoolean("success")) {
                Log.e("server_res", response.toString());
                // Each entry needs all five string fields. A missing one throws JSONException,
                // which ends parsing before the grid is built.
                JSONArray arr = response.getJSONArray("msg");

                // Cleared again because this can also run through onWallpapersLoaded, not only
                // after vollyGetWallpapers.
                wallListSingles.clear();

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = (JSONObject) arr.get(i);

                    String wallPath = obj.getString("wall_path");
                    String wallCategory = obj.getString("wall_category");
                    String wallThum = obj.getString("wall_thum");
                    String wallSize = obj.getString("wall_size");
                    String wallPrice = obj.getString("wall_price");

                    WallpaperItem gifmodel = new WallpaperItem(wallPath, wallCategory, wallThum, wallPrice, wallSize);

                    // downloads is optional and defaults to 0.
                    int dlCount = obj.optInt("downloads", 0); // default 0
                    gifmodel.downloads = dlCount;


                    wallListSingles.add(gifmodel);
                }
                // GENERATE AD POSITIONS ONCE (default/all category list)
                generateAdPositions(wallListSingles.size());


                // Unlike a chip tap, the first adapter gets wallListSingles itself rather than a
                // copy.
                wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);

                // 2-column grid
                GridLayoutManager lm = new GridLayoutManager(this, 2);   // 2 columns


                recyler_view.setLayoutManager(lm);
                recyler_view.setAdapter(wallpaperAdapter);

                // The span lookup is attached after the manager is set and decides how many of the
                // two columns each row item takes.
                lm.setSpanSizeLookup(new WallpaperSpanLookup(this, 0));

                circleProgressBar.setVisibility(View.GONE);
                loadLiveWallpaperNativeAd(); // load the live native ad
                setupCategoriesForLiveWalls();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the #unlocked chip is shown. Premium users never get it, since every wall
     * counts as unlocked for them. Stored unlocks for walls the server no longer lists are
     * ignored.
     */
    private boolean hasUnlockedWallsInList() {
        if (AppUtils.isPremium(context)) return false; // premium

        if (unlockedWalls == null || unlockedWalls.isEmpty()) return false;
        for (WallpaperItem item : wallListSingles) {
            if (unlockedWalls.contains(item.wallPath)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Rebuilds every chip from the current full list and selects #all. Example: server categories
     * Nature, City, Nature give #all, #unlocked if any wall is unlocked, #shuffle all, Nature,
     * City.
     */
    private void setupCategoriesForLiveWalls() {
        cat_lin.removeAllViews();

        ArrayList<String> categories = new ArrayList<>();

        // 1) Collect unique categories from current wallListSingles
        ArrayList<String> cate = new ArrayList<>();
        for (WallpaperItem c : wallListSingles) {
            cate.add(c.category);
        }
        // LinkedHashSet removes repeats while keeping the order in which each category first
        // appears.
        LinkedHashSet<String> setWithoutDuplicate = new LinkedHashSet<>(cate);
        cate.clear();

        // 2) Build final category list
        //    #all -> #unlocked (optional) -> #shuffle all -> other categories
        categories.add("#all");

        if (hasUnlockedWallsInList()) {
            categories.add("#unlocked");
        }

        categories.add("#shuffle all");
        categories.addAll(setWithoutDuplicate);

        // 3) Default selected category = "#all"
        CURRENT_CAT = "#all";

        for (int i = 0; i < categories.size(); i++) {
            String catName = categories.get(i);

            TextView txt = new TextView(context);
            LinearLayout.LayoutParams lpp =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            // 3% of the width on every side; on a 1080 px screen, integer division gives 32 px.
            // The corner radius below is 5%, or 54 px.
            int m = screenWidth * 3 / 100;
            lpp.setMargins(m, m, m, m);
            txt.setLayoutParams(lpp);

            txt.setText(catName);
            int p = screenWidth * 3 / 100;
            txt.setPadding(p, p, p, p);

            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            txt.setTypeface(typeface);

            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setCornerRadius(screenWidth * 5 / 100);

            if (catName.equals(CURRENT_CAT)) {
                gd.setColor(AppUtils.getAccentColor(context));
                txt.setTextColor(Color.WHITE);
            } else {
                gd.setColor(Color.TRANSPARENT);
                gd.setStroke(2, AppUtils.getAccentColor(context));
                txt.setTextColor(AppUtils.getAccentColor(context));
            }

            txt.setBackground(gd);
            cat_lin.addView(txt);

            // Each chip's listener carries its own category name.
            txt.setOnClickListener(new zennotec.launcher.orbitui.ui.ActionClickListener(this, 2, catName));
        }
        updateCategoryStyles();
    }

    /**
     * Restyles every TextView chip: filled accent with white text for the exact match of
     * CURRENT_CAT, otherwise a 2 px accent outline and accent text. Each chip gets a new drawable
     * every time.
     */
    private void updateCategoryStyles() {
        for (int i = 0; i < cat_lin.getChildCount(); i++) {
            View child = cat_lin.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                String catName = tv.getText().toString();

                android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
                gd.setCornerRadius(screenWidth * 5 / 100);

                if (catName.equals(CURRENT_CAT)) {
                    // Selected
                    gd.setColor(AppUtils.getAccentColor(context)); // accent color
                    tv.setTextColor(Color.WHITE);
                } else {
                    // Unselected
                    gd.setColor(Color.TRANSPARENT);
                    gd.setStroke(2, AppUtils.getAccentColor(context));
                    tv.setTextColor(AppUtils.getAccentColor(context));
                }
                tv.setBackground(gd);
            }
        }
    }
    /**
     * Loads one native ad for the grid unless the user is premium or the ad grace period is
     * active. The manager is created on first use and reused; its result goes to AdSlotCallback.
     */
    private void loadLiveWallpaperNativeAd() {
        // If PREMIUM -> Do NOT load any ads
        if (AppUtils.isPremium(context)) {
            return; // user is premium -> stop here
        }

        // If in grace period, do NOT load ads
        if (AdGracePeriod.isActive(context)) {
            Log.d("LiveWallpaperAd", "Grace period active, skipping native ad.");
            // Marks the slot as empty so nothing waits on an ad during the grace period.
            isLiveNativeAdLoaded = false;
            return;
        }

        // Normal ad loading (non-premium users only)
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }

        final String LIVE_WALL_NATIVE_AD_ID = "YOUR_LIVE_WALL_NATIVE_AD_UNIT_ID";

        // HARD SAFETY - DO NOT EVER LOAD FOR PREMIUM
        if (AppUtils.isPremium(context)) return;

        nativeAdManager.loadAd(context, LIVE_WALL_NATIVE_AD_ID, new AdSlotCallback(this, 0));
    }

    // Intro dialog for live wallpapers
    private void showIntroDialog() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);

        // if already seen before, never show again
        if (prefs.getBoolean("seen_live_intro", false)) {
            return;
        }

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_live_intro);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Layout 80% of screen
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout mainCard = dialog.findViewById(R.id.main_card);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextView txtMessage = dialog.findViewById(R.id.txt_message);
        TextView btnContinue = dialog.findViewById(R.id.btn_continue);
        View border = dialog.findViewById(R.id.border);

        // ----- APP FONT + FULL RADIUS -----
        mainCard.setBackground(AppUtils.getCardBackground(this, 15, true));
        txtTitle.setTypeface(typeface);
        txtMessage.setTypeface(typeface);
        btnContinue.setTypeface(typeface);

        // Default rainbow border gradient
        GradientDrawable rainbow = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor("#00E5FF"), Color.parseColor("#2979FF")} // temp
        );
        rainbow.setCornerRadius(0);
        border.setBackground(rainbow);

        // --------- ANIMATED RAINBOW BORDER COLOR ----------
        ValueAnimator colorAnim = ValueAnimator.ofFloat(0f, 1f);
        colorAnim.setDuration(3000);
        // Runs 0 to 1 and back, 3 s each way, with no end, so every close path must cancel it.
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);

        int[] rainbowColors = new int[]{
                Color.parseColor("#00E5FF"), // bright cyan
                Color.parseColor("#D500F9"), // vivid purple
                Color.parseColor("#FF1744"), // bright red
                Color.parseColor("#FFEA00"), // bright yellow
                Color.parseColor("#00E676")  // bright green
        };
        // The cycler gets the palette and the drawable that each animation frame updates.
        colorAnim.addUpdateListener(new GradientColorCycler(rainbowColors, rainbow));

        colorAnim.start();

        // ----- BUTTON STYLE (FULL ROUND) -----
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(AppUtils.withAlpha(AppUtils.getAccentColor(context), 50));
        // The radius is 15% of the width, 162 px on a 1080 px screen, which rounds the button's
        // ends fully.
        btnBg.setCornerRadius((screenWidth * 15) / 100); // fully rounded
        btnContinue.setBackground(btnBg);

        // ----- CLICK HANDLER -----
        btnContinue.setOnClickListener(new MultiAppItemClickListener(prefs, colorAnim, dialog, 3));

        // If dialog closed by outside tap / back, also mark seen and stop animation
        dialog.setOnCancelListener(di -> {
            prefs.edit().putBoolean("seen_live_intro", true).apply();
            colorAnim.cancel();
        });

        dialog.show();
    }


    /**
     * Dismissing does not fire the cancel listener, so this sets the seen flag and stops the
     * animator itself before closing the dialog.
     */
    public static void markIntroSeen(SharedPreferences prefs, ValueAnimator anim, Dialog dialog, View view) {
        prefs.edit().putBoolean("seen_live_intro", true).apply();
        anim.cancel();
        dialog.dismiss();
    }
    /**
     * Every error shows the message and hides the spinner; one that carries a response is also
     * logged, a ServerError with its body.
     */
    private void handleWallpaperError(VolleyError error) {
        // A null error leaves the screen unchanged.
        if (error != null) {
            unableToGetWallpaper.setVisibility(View.VISIBLE);
            circleProgressBar.setVisibility(View.GONE);
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                Log.e("server_res", response.toString());

                unableToGetWallpaper.setVisibility(View.VISIBLE);

                // Existing server error handling
                if (error instanceof ServerError) {
                    try {
                        // Decodes the body with the charset from the response headers.
                        String responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        Log.e("server_error", responseBody);
                        circleProgressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // ---------- THUMBNAIL / COLOR SYNC HELPERS ----------

    private void applyColorsFromThumbnail() {
        Context ctx = this.context;  // use SAME context you use in applyTheme()
        if (lastThumbUrl == null || ctx == null) return;

        RequestBuilder<android.graphics.Bitmap> builder =
                Glide
                        .with(ctx)
                        .asBitmap()
                        .load(lastThumbUrl);

        builder.into(new ThumbnailColorListener(this, 0));
    }


    /**
     * Downloads directly if the wall is already unlocked or the user is premium. With no ad
     * loaded, the method reports it and starts a load, so the user must tap again. Otherwise it
     * shows the ad and, only when the reward is earned, stores the unlock, rebuilds the chips so
     * #unlocked can appear, refreshes the tapped cell and downloads.
     */
    void showRewardedAdForWallpaper(final WallpaperItem item, final int position) {
        final String wallPath = item.wallPath;

        // Already unlocked? just download
        if (isWallUnlocked(wallPath)) {
            downloadGifExternal(item);
            return;
        }

        if (rewardedAd == null) {
            Toast.makeText(context, getString(R.string.ad_not_ready_wallpaper), Toast.LENGTH_SHORT).show();
            AppUtils.handleAdNotReady(context);
            loadRewardedAd();
            return;
        }

        showRewardToastIfEnglish(context);

        rewardedAd.show(this, rewardItem -> {
            markWallUnlocked(wallPath);

            // 1) Refresh categories first
            // The rebuild selects "#all"; the chip of the category the grid still shows is kept.
            String shownCategory = CURRENT_CAT;
            setupCategoriesForLiveWalls();
            CURRENT_CAT = shownCategory;
            updateCategoryStyles();

            // 2) updating the unlocked item
            if (wallpaperAdapter != null) {
                // position is the adapter position supplied by the caller.
                wallpaperAdapter.notifyItemChanged(position);
            }

            // 3) Start download silently
            downloadGifExternal(item);
        });
    }

    // ---------- REWARDED ----------
    final void loadRewardedAd() {
        if (isRewardLoading || AppUtils.isPremium(context)) return;
        isRewardLoading = true;
        String adUnitId = "YOUR_LIVE_WALL_REWARDED_AD_UNIT_ID";
        RewardedAd.load(this, adUnitId, new AdRequest.Builder().build(), new RewardedLoadCallback(this, 0));
    }




    final boolean isWallUnlocked(String wallPath) {
        // Premium users see every wall as unlocked.
        if (AppUtils.isPremium(context)) return true; // premium bypass
        return unlockedWalls != null && unlockedWalls.contains(wallPath);
    }
    private void showRewardToastIfEnglish(Context ctx) {
        // Only English locales get this hint; others show no toast.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            Toast.makeText(ctx,
                    "The wallpaper will unlock after you finish watching the ad.",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Adds the path (a repeat changes nothing) and persists a copy of the set, so later changes to
     * unlockedWalls do not alter the set handed to the editor.
     */
    private void markWallUnlocked(String wallPath) {
        if (unlockedWalls == null) {
            unlockedWalls = new HashSet<>();
        }

        unlockedWalls.add(wallPath);

        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);
        prefs.edit()
                .putStringSet(KEY_UNLOCK_SET, new HashSet<>(unlockedWalls))
                .apply();
    }

    /**
     * Guaranteed visible tint for tiny progress views on ANY image:
     * - ensures enough saturation
     * - ensures brightness is neither too dark nor near-white
     */
    final int ensureBrightColor(int baseColor) {
        // Saturation is raised to at least 0.35 and brightness kept between 0.65 and 0.98; hue is
        // unchanged and the result is opaque. Example: a dark gray (hue 0, saturation 0, value
        // 0.2) becomes saturation 0.35 and value 0.65, a muted red; pure white only drops to value
        // 0.98.
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);

        // enforce minimum saturation
        if (hsv[1] < 0.35f) {
            hsv[1] = 0.35f;
        }

        // enforce brightness window so it's visible on white / black
        if (hsv[2] < 0.65f) {
            hsv[2] = 0.65f;
        } else if (hsv[2] > 0.98f) {
            hsv[2] = 0.98f;
        }

        return Color.HSVToColor(hsv);
    }
}
