/*
 * Fetches a wallpaper catalog over the network and shows it in a two-column grid with category
 * chips and native ad slots. onCreate reads the screen size, restores the two checkbox preferences
 * and starts vollyGetWallpapers, whose POST response reaches parseWallpapers through a static
 * handler. parseWallpapers fills wallListSingles, computes ad positions, builds the chips and
 * requests an ad. Tapping a chip runs selectCategory, which rebuilds the adapter from a filtered
 * list and moves the highlight. The single adInsertPositions list is refilled in place and handed
 * to every adapter.
 */
package zennotec.launcher.orbitui.ui.activities;

import ads.AdGracePeriod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ViewAnimationEndAction;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.AdSlotCallback;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import androidx.core.view.WindowInsetsCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.airbnb.lottie.LottieAnimationView;

import app.home.MainFragment;

import network.VolleyQueue;

import data.AppDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends AppCompatActivity {
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;
    LottieAnimationView progressBar;
    CheckBox checkboxSyncColor, checkboxBlur;
    RecyclerView recyler_view;
    /**
     * Full catalog from the latest fetch. vollyGetWallpapers clears it and parseWallpapers appends
     * to it. The "#all" filter hands this same instance to the adapter, while other filters copy
     * from it.
     */
    ArrayList<WallpaperItem> wallListSingles = new ArrayList<>();
    Context context;
    LinearLayout cat_lin, containerBox;
    TextView categoryText, labelDimValue;
    Typeface typeface;
    BoltWaveProgressView downloadProgressView;
    String CURRENT_CAT = "";
    String RANDOM_NAME;
    /**
     * Pending download, cancelled in onDestroy when set.
     */
    WallpaperDownloadTask downloadBitmap;
    boolean singleTap = true;
    RelativeLayout root_layout;
    SeekBar seekbarDim;
    /**
     * Screen width and height in pixels, read once in onCreate; w scales chip margins, padding and
     * stroke widths.
     */
    int w;
    int h;
    TextView unableToGetWallpaper;
    /**
     * Grid indexes for ad slots; one instance, cleared and refilled by generateAdPositions and
     * passed to every adapter built here.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();
    private NativeAdManager nativeAdManager;
    View wallpaperNativeAdView;
    boolean isWallpaperNativeAdLoaded = false;
    WallpaperAdapter wallpaperAdapter;

    /**
     * Chip that currently carries the highlight; null until the chips are built.
     */
    private TextView selectedCategoryTextView = null;


    /**
     * Shrinks the view to 90% over 150 ms, then hands it to ViewAnimationEndAction with code 4.
     */
    final void animateButtonPress(View v) {
        v.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(150)
                .withEndAction(new ViewAnimationEndAction(v, 4))
                .start();
    }

    /**
     * Runs MainFragment.reload and then each AppDataManager update in the listed order, all
     * against this activity's context.
     */
    public void applyChangesAll() {
        MainFragment.reload(context);
        AppDataManager.updateIcons(context);
        AppDataManager.updateLabels(context);
        AppDataManager.updateDock(context);
        AppDataManager.updateFolders(context);
        AppDataManager.updateWidgets(context);
        AppDataManager.updateSearchBar(context);
        AppDataManager.updateClock(context);
        AppDataManager.updateDrawer(context);
    }

    /**
     * Blurs with the RenderScript intrinsic on four 8-bit channels per pixel and returns a new
     * bitmap, or the input bitmap unchanged if any step throws.
     */
    final Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {
        RenderScript rs = null;
        try {
            Bitmap outBitmap = Bitmap.createBitmap(bitmap);
            rs = RenderScript.create(context);

            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createFromBitmap(rs, outBitmap);

            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // The intrinsic accepts radii up to 25, so a request of 40 runs at 25.
            script.setRadius(Math.min(25f, blurRadius)); // max 25
            script.setInput(input);
            script.forEach(output);

            output.copyTo(outBitmap);
            // Destroyed on the success path as well, since each call creates its own RenderScript
            // context.
            rs.destroy();

            return outBitmap;
        } catch (Exception e) {
            Log.e("Blur", "Error blurring bitmap", e);
            // Destroying the context releases the allocations made on it.
            if (rs != null) {
                rs.destroy();
            }
            return bitmap;
        }

    }

    /**
     * Scales the bitmap to cover the screen while keeping its aspect ratio, then cuts out the
     * centered screen-sized region.
     */
    final Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap) {
        int bitmapNewWidth;
        int bitmapNewHeight;
        int bitmapGapX;
        int bitmapGapY;

        float bitmap_width = bitmap.getWidth();
        float bitmap_height = bitmap.getHeight();
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.i("TAG", "bitmap_width " + bitmap_width);
        Log.i("TAG", "bitmap_height " + bitmap_height);
        float bitmap_ratio = bitmap_width / bitmap_height;
        float screen_ratio = screenWidth / screenHeight;
        Log.i("TAG", "bitmap_ratio " + bitmap_ratio);
        Log.i("TAG", "screen_ratio " + screen_ratio);
        // Screen relatively wider than the image: match widths and let the height overflow. A
        // 1080x2400 screen (0.45) and a 1000x3000 image (about 0.333) give 1080 wide by about 3240
        // tall.
        if (screen_ratio > bitmap_ratio) {
            bitmapNewWidth = (int) screenWidth;
            bitmapNewHeight = (int) (bitmapNewWidth / bitmap_ratio);
        } else {
            // Otherwise match heights: on that screen a 2000x1000 image (2.0) becomes 4800x2400.
            bitmapNewHeight = (int) screenHeight;
            bitmapNewWidth = (int) (bitmapNewHeight * bitmap_ratio);
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, bitmapNewWidth, bitmapNewHeight, true);
        Log.i("TAG", "screenWidth " + screenWidth);
        Log.i("TAG", "screenHeight " + screenHeight);
        Log.i("TAG", "bitmapNewWidth " + bitmapNewWidth);
        Log.i("TAG", "bitmapNewHeight " + bitmapNewHeight);
        // Half the overflow on each axis centers the crop, so 4800x2400 gives x 1860 and y 0. The
        // axis that was matched always gets 0.
        bitmapGapX = (int) ((bitmapNewWidth - screenWidth) / 2.0f);
        bitmapGapY = (int) ((bitmapNewHeight - screenHeight) / 2.0f);
        Log.i("TAG", "bitmapGapX " + bitmapGapX);
        Log.i("TAG", "bitmapGapY " + bitmapGapY);
        Bitmap result = Bitmap.createBitmap(resizedBitmap, bitmapGapX, bitmapGapY, (int) screenWidth, (int) screenHeight);
        return result;
    }

    /**
     * Keeps the hue, raises saturation to at least 0.35 and clamps value into 0.65 to 0.98. For
     * example, saturation 0.1 and value 0.3 become 0.35 and 0.65. HSVToColor without an alpha
     * argument returns an opaque color.
     */
    final int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float minSaturation = 0.35f;
        if (hsv[1] < minSaturation) {
            hsv[1] = minSaturation;
        }
        float minBrightness = 0.65f;
        float maxBrightness = 0.98f;
        if (hsv[2] < minBrightness) {
            hsv[2] = minBrightness;
        } else if (hsv[2] > maxBrightness) {
            hsv[2] = maxBrightness;
        }
        return Color.HSVToColor(hsv);

    }

    /**
     * Public static entry for the insets listener that onCreate registers through a method
     * reference.
     */
    public static WindowInsetsCompat applyInsetsPadding(View view, WindowInsetsCompat insets) {
        return setPaddingFromInsets(view, insets);
    }

    /**
     * Replaces the adapter rather than updating the old one. "#all" reuses the full list,
     * "#shuffle all" shuffles a copy so the full list keeps its order, and any other value keeps
     * items whose category matches ignoring case. The ad positions passed are the ones computed
     * for the full list.
     */
    private void filterWallpapersByCategory(String category) {
        ArrayList<WallpaperItem> filtered = new ArrayList<>();

        if (category.equalsIgnoreCase("#all")) {
            // Show all original wallpapers
            wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);
        } else if (category.equalsIgnoreCase("#shuffle all")) {
            // Shuffle all wallpapers
            filtered.addAll(wallListSingles);
            Collections.shuffle(filtered);
            wallpaperAdapter = new WallpaperAdapter(this, filtered, adInsertPositions);
        } else {
            // Filter by category
            for (WallpaperItem w : wallListSingles) {
                if (w.category.equalsIgnoreCase(category)) {
                    filtered.add(w);
                }
            }
            wallpaperAdapter = new WallpaperAdapter(this, filtered, adInsertPositions);
        }

        recyler_view.setAdapter(wallpaperAdapter);
    }

    /**
     * Static bridge to the private parser for callers outside this class.
     */
    public static void handleWallpapersResponse(WallpaperActivity activity, JSONObject response) {
        activity.parseWallpapers(response);
    }

    /**
     * Puts the first ad at index 2 when there are more than 2 items, then every 20 from 22 while
     * below the total. 50 items give [2, 22, 42], 23 give [2, 22], and 2 or fewer give none.
     */
    private void generateAdPositions(int totalItems) {

        // Cleared rather than replaced, so the list object already passed to the adapter is the
        // one updated.
        adInsertPositions.clear();
        if (totalItems > 2) {
            adInsertPositions.add(2);
        }

        for (int i = 22; i < totalItems; i += 20) {  // 20 items gap + ad replaces
            adInsertPositions.add(i);
        }

        Log.d("AD_POSITIONS", "Ad positions: " + adInsertPositions);
    }

    public static void handleWallpapersError(WallpaperActivity activity, VolleyError error) {
        activity.showWallpapersError(error);
    }

    /**
     * Fill and stroke both use the accent color adjusted by 0.4; the stroke is w/300 wide, 3 px on
     * a 1080 px screen.
     */
    private void highlightCategory(TextView textView) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(AppUtils.adjustColor(AppUtils.getAccentColor(context), 0.4f));  // Medium tint (visible but elegant)
        bg.setCornerRadius(100);
        bg.setStroke(w / 300, AppUtils.adjustColor(AppUtils.getAccentColor(context), 0.4f));  // Accent border
        textView.setBackground(bg);
    }

    /**
     * Static bridge that the category chip listener calls with the chip's index and TextView.
     */
    public static void handleCategoryClick(WallpaperActivity activity, ArrayList<String> categoryList, int index, TextView selectedTextView, View v) {
        activity.selectCategory(categoryList, index, selectedTextView, v);
    }

    public static void resetButtonScale(View v) {
        clearButtonScale(v);
    }

    /**
     * Restores full scale over 150 ms, undoing animateButtonPress.
     */
    private static void clearButtonScale(View v) {
        v.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(150)
                .start();
    }

    /**
     * Pads with the system bar insets but only half the top inset, so a 96 px top bar gives 48 px.
     * Returning CONSUMED stops the insets from reaching child views.
     */
    private static WindowInsetsCompat setPaddingFromInsets(View view, WindowInsetsCompat insets) {
        // 7 = status bars, navigation bars and caption bar
        Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(statusBarInsets.left, statusBarInsets.top / 2, statusBarInsets.right,
                statusBarInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Order matters: the grid is refiltered first, then the old chip loses its highlight before
     * the new one gets it and becomes the tracked chip.
     */
    private void selectCategory(ArrayList<String> categoryList, int index, TextView selectedTextView, View v) {
        animateButtonPress(v);  // Bounce animation on click

        CURRENT_CAT = categoryList.get(index);
        // The first chip's label is "#all (N)", so matching on "#all" maps it to the plain key the
        // filter understands.
        if (categoryList.get(index).contains("#all")) {
            CURRENT_CAT = "#all";
        }
        filterWallpapersByCategory(CURRENT_CAT);

        if (selectedCategoryTextView != null) {
            unhighlightCategory(selectedCategoryTextView);
        }

        highlightCategory(selectedTextView);

        selectedCategoryTextView = selectedTextView;

    }

    /**
     * A false success leaves the list and grid untouched and the progress bar showing. A missing
     * required field throws, ends the loop with the earlier items kept in wallListSingles, and
     * hides the progress bar.
     */
    private void parseWallpapers(JSONObject jsonObject) {
        try {
            if (jsonObject.getBoolean("success")) {
                JSONArray msgArray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject wallObj = msgArray.getJSONObject(i);

                    String wallPath = wallObj.getString("wall_path");
                    String wallCategory = wallObj.getString("wall_category");
                    String wallThumb = wallObj.getString("wall_thum");
                    String wallSize = wallObj.getString("wall_size");
                    String wallPrice = wallObj.getString("wall_price");

                    // Premium users see every wallpaper priced "free", whatever the server sent.
                    if (AppUtils.isPremium(context)) {
                        wallPrice = "free";
                    }
                    WallpaperItem item = new WallpaperItem(wallPath, wallCategory, wallThumb, wallPrice, wallSize);
                    // downloads is optional and defaults to 0; the five fields read above are
                    // required.
                    item.downloads = wallObj.optInt("downloads", 0);
                    wallListSingles.add(item);
                }

                wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                recyler_view.setLayoutManager(gridLayoutManager);
                recyler_view.setAdapter(wallpaperAdapter);

                // Filled after the adapter was built with the same list instance, using the full
                // item count.
                generateAdPositions(wallListSingles.size());

                gridLayoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, 0));
                recyler_view.setAdapter(wallpaperAdapter);


                progressBar.setVisibility(View.GONE);

                // Builds the chips and ends by installing a fresh "#all" adapter, which replaces
                // the one set above.
                setupCategoriesFromWallpapers(wallListSingles);

                gridLayoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, 1));

                loadWallpaperNativeAd();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A null error is ignored. Otherwise the error text is shown and, when the server replied, its
     * body is logged, decoded with the platform default charset.
     */
    private void showWallpapersError(VolleyError error) {
        if (error != null) {
            unableToGetWallpaper.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (error.networkResponse != null) {
                String errorData = new String(error.networkResponse.data);
                Log.e("server_error", errorData);
            }
        }
    }

    /**
     * Skipped for premium users and during the ad grace period. The manager is created once and
     * reused until onDestroy releases it, and results go to AdSlotCallback with code 2.
     */
    private void loadWallpaperNativeAd() {
        if (AppUtils.isPremium(context)) {
            return;
        }
        if (AdGracePeriod.isActive(context)) {
            Log.d("WallpaperAd", "Grace period active, skipping native ad.");
            isWallpaperNativeAdLoaded = false;
            return;
        }

        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }

        nativeAdManager.loadAd(
                context,
                "ca-app-pub-0000000000000000/0000000000",
                new AdSlotCallback(this,2)
        );
    }

    /**
     * LinkedHashSet drops duplicate categories and keeps first-seen order, so items in nature,
     * city, nature give chips "#all (3)", "#shuffle all", "nature", "city". Sizes scale with w: at
     * 1080 px the margin is 21, horizontal padding 43 and vertical padding 21.
     */
    private void setupCategoriesFromWallpapers(List<WallpaperItem> wallpapers) {
        Set<String> categorySet = new LinkedHashSet<>();
        for (WallpaperItem item : wallpapers) {
            categorySet.add(item.category);
        }

        ArrayList<String> categoryList = new ArrayList<>();
        categoryList.add("#all (" + wallpapers.size() + ")");
        categoryList.add("#shuffle all");
        categoryList.addAll(categorySet);

        CURRENT_CAT = "#all";

        int margin = (w * 2) / 100;
        int paddingHorizontal = (w * 4) / 100;
        int paddingVertical = (w * 2) / 100;

        for (int i = 0; i < categoryList.size(); i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(params);
            textView.setText(categoryList.get(i));
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTypeface(typeface);

            // Every chip starts in the black unselected style; only the first is then highlighted
            // and tracked.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#000000"));
            bg.setCornerRadius(100);
            bg.setStroke(w / 300, Color.parseColor("#000000"));
            textView.setBackground(bg);

            if (i == 0) {
                selectedCategoryTextView = textView;
                highlightCategory(textView);
            }

            final int index = i;
            // Mode 0 routes the tap through handleCategoryClick to selectCategory with this chip's
            // index.
            textView.setOnClickListener(new WallpaperClickListener(this, categoryList, index, textView, 0));

            cat_lin.addView(textView);
        }
        filterWallpapersByCategory("#all");
    }

    /**
     * Fill and stroke are the same black, so the border does not stand out from the fill.
     */
    private void unhighlightCategory(TextView textView) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#000000"));
        bg.setCornerRadius(100);
        bg.setStroke(w / 300, Color.parseColor("#000000"));  // Subtle neutral border
        textView.setBackground(bg);
    }

    /**
     * Order matters here. w and h are read before the request, so chips built on response can size
     * themselves. The checkboxes are restored before their listeners are attached, so restoring
     * does not write preferences back.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wallpaper);

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        getWindow().setStatusBarColor(Color.parseColor("#000000"));

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        containerBox = findViewById(R.id.containerBox);
        recyler_view = findViewById(R.id.recyler_view);
        cat_lin = findViewById(R.id.cat_lin);
        checkboxSyncColor = findViewById(R.id.checkboxSyncColor);
        checkboxBlur = findViewById(R.id.checkboxBlur);
        seekbarDim = findViewById(R.id.seekbarDim);
        labelDimValue = findViewById(R.id.labelDimValue);

        typeface = AppUtils.getTypeface(context);
        progressBar = findViewById(R.id.progressBar);
        unableToGetWallpaper = findViewById(R.id.unableToGetWallpaper);
        downloadProgressView = findViewById(R.id.downloadProgressView);
        downloadProgressView.setWaveColor(AppUtils.getAccentColor(context));
        categoryText = findViewById(R.id.categoryText);
        root_layout = findViewById(R.id.main_parent);
        root_layout.setBackground(AppUtils.getBackgroundDrawable(context,0,false));
        ViewCompat.setOnApplyWindowInsetsListener(root_layout, WallpaperActivity::applyInsetsPadding);
        vollyGetWallpapers();

        // Color sync defaults to on and blur to off; a false preference leaves the checkbox in its
        // layout state.
        if (MainActivity.getSharedPreferences(context)
                .getBoolean("wallpaper_color_sync", true)) {
            checkboxSyncColor.setChecked(true);
        }
        if (MainActivity.getSharedPreferences(context)
                .getBoolean("wallpaper_blurr_sync", false)) {
            checkboxBlur.setChecked(true);
        }

        checkboxSyncColor.setOnCheckedChangeListener(new PrefToggleListener(this ,0));
        checkboxBlur.setOnCheckedChangeListener(new PrefToggleListener(this, 1));

        TextView title = findViewById(R.id.title);
        ImageView backBtn = findViewById(R.id.backBtn);
        title.setTypeface(typeface);
        categoryText.setTypeface(typeface);

        // Makes the first letter upper case and the rest lower, so "NATURE" becomes "Nature";
        // empty text is left alone.
        String wallCat = categoryText.getText().toString();
        if (wallCat.length() > 0) {
            String capitalized = wallCat.substring(0, 1).toUpperCase() + wallCat.substring(1).toLowerCase();
            categoryText.setText(capitalized);
        }

        backBtn.setOnClickListener(new WallpaperClickListener2(this, 1, backBtn));

        checkboxBlur.setTypeface(typeface);
        checkboxSyncColor.setTypeface(typeface);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed: the download task exists only once started, and the ad manager
        // only after loadWallpaperNativeAd got past its checks.
        if (downloadBitmap != null) {
            downloadBitmap.cancel(true);
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clearing the list and chips first lets a repeated call start over instead of appending
     * duplicates. The POST body has a single myval field, and the same listener class receives
     * both the response and the error.
     */
    public void vollyGetWallpapers() {
        wallListSingles.clear();
        cat_lin.removeAllViews();

        progressBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("myval", "YOUR_API_KEY");
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, WALL_URL, jsonObject,
                new WallpaperResponseListener(this),
                new WallpaperResponseListener(this));

        // 3000 ms initial timeout and one retry, with the default backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                1
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        VolleyQueue.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Built from AppUtils.baseUrl when the activity object is constructed, before onCreate runs.
     */
    private String WALL_URL = AppUtils.baseUrl + "api/get";

}
