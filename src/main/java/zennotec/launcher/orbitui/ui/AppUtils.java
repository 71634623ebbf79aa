/*
 * Static helpers shared by every screen, built on the one SharedPreferences file that
 * MainActivity.getSharedPreferences returns. Colour getters read a key with a fixed fallback, and
 * setters write it with apply, so a getter sees a new value at once. Icon loading tries a chosen
 * custom icon, then the icon pack's appfilter mapping, then the system launcher icon. Parsed
 * appfilters and loaded typefaces are kept in process-wide maps, and icons load on a two-thread
 * pool. Public static flags carry requests from settings screens to the home page, which calls
 * refreshLauncherState on resume to turn them into a restart or DIY mode.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.home.MainFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.HomePanel;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;

/**
 * The app-wide static helpers: theme colours, typeface, icons, backgrounds, premium state and the
 * flags that screens leave for the home page to act on when it resumes.
 *
 * Theme colours live in one set of "Mypref" keys, so every getter reads what the setters (theme
 * presets, the colour editor, wallpaper colour sync) wrote. COLOR_2 is the accent: TaskRunnable
 * reads it directly to tint icons in icon-sync mode.
 */
public final class AppUtils {

    // ---- Server base URLs: settings (a system property) that default to the code's own value ----
    // The wallpaper catalogue; the live wallpapers' files are served under it too.
    public static final String baseUrl = System.getProperty("orbit.base_url", "https://wallpaper-service.example/");
    // Where the static wallpapers' files are served.
    public static final String wallpaperBaseUrl = System.getProperty("orbit.wallpaper.base_url", baseUrl);

    // ---- Defaults ----
    // The default theme preset (ThemeActivity's "default_theme") is also what an unset theme shows.
    public static final String defaultAccentColor = "#F70F40";
    /**
     * getBackColorHex uses this when back_color is unset.
     */
    public static final String defaultBackColor = "#101820";
    /**
     * The fallback for both the primary and the secondary colour, so an unset secondary matches an
     * unset primary.
     */
    private static final int DEFAULT_PRIMARY = Color.parseColor("#86B7FE");
    private static final int DEFAULT_ICON = Color.parseColor("#E91E63");
    /**
     * Alpha E6 is 230 of 255, so the default surface lets a little of what is behind it through.
     * getItemBackground halves that alpha to 115.
     */
    private static final int DEFAULT_SURFACE = Color.parseColor("#E6121212");

    // The sixth choice of the util-sound sheet ("revised") and of the click-sound sheet (silent):
    // one past the five numbered effects 0..4, so no numbered effect is mistaken for it.
    public static final int extraSoundEffect = 5;
    /**
     * The same value as extraSoundEffect.
     */
    public static final int DEFAULT_VALUE = extraSoundEffect;
    /**
     * playClickFeedback plays no sound when click_sound_effect holds this value.
     */
    public static final int silentClickSound = 5;

    // ---- Preference keys ----
    // AppPrefs lists (default preferences) of "pkg//class//iconId" entries. An icon id belongs to
    // the chosen pack, so choosing the default pack empties the list under iconListKey.
    public static final String customIconsKey = "custom_icons_list";
    /**
     * The same key as customIconsKey, so clearing one clears the other.
     */
    public static final String iconListKey = customIconsKey;
    // Mypref: "font_N" names the typeface asset fonts/font_N.ttf.
    public static final String fontKey = "app_font";

    /**
     * Theme colour keys. Each getter below pairs one of them with its own fallback.
     */
    private static final String KEY_PRIMARY = "COLOR_0";
    private static final String KEY_SECONDARY = "COLOR_1";
    private static final String KEY_ACCENT = "COLOR_2";
    private static final String KEY_ICON = "COLOR_3";
    private static final String KEY_HIGHLIGHT = "COLOR_4";
    private static final String KEY_SECONDARY_DARK = "COLOR_5";
    private static final String KEY_BACKGROUND = "COLOR_6";
    private static final String KEY_TEXT = "COLOR_7";
    private static final String KEY_PULSE = "pulse_color";
    private static final String KEY_CUSTOM_COLORS = "custom_colors_enabled";
    /**
     * Read by isPremium and written by setPremium.
     */
    private static final String KEY_PREMIUM = "prime_purchased";
    /**
     * Holds the icon shape string in saveShape's format.
     */
    private static final String KEY_SHAPE = "icon_shape";

    // ---- Flags other screens leave for the home page, and markers ----
    public static boolean homePanelOpen;
    public static boolean editPanelOpen;
    public static boolean dockPanelOpen;
    public static boolean pendingDiyMode;
    public static boolean openBackgroundSheet;
    // Set after a completed purchase; the home page shows its thank-you dialog once.
    public static boolean premiumActive;
    /**
     * refreshLauncherState consumes and resets this flag, then recreates the activity.
     */
    public static boolean restartPending;
    // Settings rows that customise the home leave a DIY option code (app.home.SettingsClickListener's
    // 0, 2, 3, 4, 7, 8) in pendingAction or pendingPage; refreshLauncherState turns either into
    // DIY mode opening that option (pendingDiyOption, -1 for none), which DiyFragment shows.
    public static boolean hasPendingAction;
    public static int pendingAction;
    public static boolean pendingPageChange;
    public static int pendingPage;
    /**
     * -1 means no option is pending. refreshLauncherState sets it from pendingAction or
     * pendingPage.
     */
    public static int pendingDiyOption = -1;
    public static boolean isApplying;
    public static boolean appsReady;
    public static boolean loaded;
    public static boolean enabled;
    public static boolean animating;

    // Loaded icons by "package/class/user", sized in KB like every ImageCache: an eighth of the heap.
    public static final ImageCache iconCache = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8), 0);

    // Daemon threads: a pending icon load never keeps the process alive.
    private static final ExecutorService iconExecutor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Each of the pool's two threads is named icon-loader. With two threads, at most two
            // icons load at a time and the rest wait in the queue.
            Thread thread = new Thread(runnable, "icon-loader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Typefaces by font name. getTypeface locks the map itself while reading and filling it.
     */
    private static final Map<String, Typeface> fontCache = new HashMap<>();
    /**
     * Parsed appfilter maps by icon pack package, filled once per pack and kept for the life of
     * the process. packIcon locks the map.
     */
    private static final Map<String, Map<String, String>> packFilters = new HashMap<>();

    private AppUtils() {
    }

    /**
     * Every read and write in this class goes through here, so all keys share one file.
     */
    private static SharedPreferences prefs(Context context) {
        return MainActivity.getSharedPreferences(context);
    }

    // =============================== Theme colours ===============================

    public static int getPrimaryColor(Context context) {
        return prefs(context).getInt(KEY_PRIMARY, DEFAULT_PRIMARY);
    }

    // The preset "main" colour is the primary: a saved preset applied again restores it.
    public static int getMainColor(Context context) {
        return getPrimaryColor(context);
    }

    public static int getThemeColor(Context context) {
        return getPrimaryColor(context);
    }

    public static int getSecondaryColor(Context context) {
        return prefs(context).getInt(KEY_SECONDARY, DEFAULT_PRIMARY);
    }

    public static int getSecondaryTintColor(Context context) {
        return getSecondaryColor(context);
    }

    public static int getStrokeColor(Context context) {
        return getSecondaryColor(context);
    }

    public static int getAccentColor(Context context) {
        // An unset accent is defaultAccentColor, parsed again on each call.
        return prefs(context).getInt(KEY_ACCENT, Color.parseColor(defaultAccentColor));
    }

    public static int getWaveColor(Context context) {
        return getAccentColor(context);
    }

    public static int getIconTintColor(Context context) {
        return prefs(context).getInt(KEY_ICON, DEFAULT_ICON);
    }

    public static int getIconTint(Context context) {
        return getIconTintColor(context);
    }

    // The edge colour of line icons (CircleIconUtils).
    public static int getLineIconStyle(Context context) {
        return getIconTintColor(context);
    }

    public static int getSelectionColor(Context context) {
        // Until a highlight is saved, the selection colour follows whatever primary is current,
        // saved or default.
        return prefs(context).getInt(KEY_HIGHLIGHT, getPrimaryColor(context));
    }

    // Panels, dialogs and the drawer background.
    public static int getSurfaceColor(Context context) {
        return prefs(context).getInt(KEY_BACKGROUND, DEFAULT_SURFACE);
    }

    public static int getBackgroundTintColor(Context context) {
        return getSurfaceColor(context);
    }

    public static int getTextColor(Context context) {
        // White when no text colour was saved.
        return prefs(context).getInt(KEY_TEXT, Color.WHITE);
    }

    // The pulse tile writes "pulse_color"; until then the pulse follows the accent.
    public static int getPulseColor(Context context) {
        return prefs(context).getInt(KEY_PULSE, getAccentColor(context));
    }

    // pulse_size is the seek bar's step 0..2; an unset size is the middle step.
    public static float getPulseIntensity(Context context) {
        // Maps the stored step to a multiplier: 0 gives 1.5 and 2 gives 2.5. Step 1, an unset
        // value and any other number give 2.0.
        switch (prefs(context).getInt("pulse_size", 1)) {
            case 0:
                return 1.5f;
            case 2:
                return 2.5f;
            default:
                return 2.0f;
        }
    }

    // The home background colour (back_color) as "#RRGGBB".
    public static String getBackColorHex(Context context) {
        int color = prefs(context).getInt("back_color", Color.parseColor(defaultBackColor));
        // The mask drops alpha and %06X pads with zeros. Opaque blue 0xFF0000FF gives "#0000FF",
        // and the default gives "#101820".
        return String.format("#%06X", color & 0xFFFFFF);
    }

    public static void setPrimaryColor(Context context, int color) {
        putColor(context, KEY_PRIMARY, color);
    }

    public static void saveHeaderColor(Context context, int color) {
        putColor(context, KEY_PRIMARY, color);
    }

    public static void setSecondaryColor(Context context, int color) {
        putColor(context, KEY_SECONDARY, color);
    }

    public static void saveSecondaryColor(Context context, int color) {
        putColor(context, KEY_SECONDARY, color);
    }

    public static void setAccentColor(Context context, int color) {
        putColor(context, KEY_ACCENT, color);
    }

    public static void saveAccentColor(Context context, int color) {
        putColor(context, KEY_ACCENT, color);
    }

    public static void setIconColor(Context context, int color) {
        putColor(context, KEY_ICON, color);
    }

    public static void setHighlightColor(Context context, int color) {
        putColor(context, KEY_HIGHLIGHT, color);
    }

    public static void setSecondaryDarkColor(Context context, int color) {
        putColor(context, KEY_SECONDARY_DARK, color);
    }

    public static void saveBackgroundColor(Context context, int color) {
        putColor(context, KEY_BACKGROUND, color);
    }

    public static void saveTextColor(Context context, int color) {
        putColor(context, KEY_TEXT, color);
    }

    // One flag under two names: whether the user's own colour scheme is in use.
    public static void setCustomColorMode(Context context, boolean on) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        prefs(context).edit().putBoolean(KEY_CUSTOM_COLORS, on).apply();
    }

    public static void setCustomEnabled(Context context, boolean on) {
        setCustomColorMode(context, on);
    }

    private static void putColor(Context context, String key, int color) {
        prefs(context).edit().putInt(key, color).apply();
    }

    // ---- Colour maths ----

    // Alpha as a fraction 0..1.
    public static int withAlpha(int color, float alpha) {
        // The fraction is clamped to 0..1, then scaled: 0.5 becomes round(127.5) = 128, and 1.7
        // becomes 255.
        return withAlpha(color, Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
    }

    // Alpha as 0..255.
    public static int withAlpha(int color, int alpha) {
        // Replaces alpha and keeps RGB. (0x80FF0000, 300) clamps the alpha to 255 and gives
        // 0xFFFF0000.
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    // Scales red, green and blue by factor (below 1 darkens, above 1 brightens), keeping alpha.
    public static int manipulateColor(int color, float factor) {
        // Each channel is rounded and capped at 255. (200, 100, 50) by 1.5 gives (255, 150, 75);
        // by 0.5 it gives (100, 50, 25).
        int r = Math.min(255, Math.round(Color.red(color) * factor));
        int g = Math.min(255, Math.round(Color.green(color) * factor));
        int b = Math.min(255, Math.round(Color.blue(color) * factor));
        return Color.argb(Color.alpha(color), r, g, b);
    }

    public static int adjustColor(int color, float factor) {
        return manipulateColor(color, factor);
    }

    public static int shadeColor(int color, float factor) {
        return manipulateColor(color, factor);
    }

    // Black on light colours, white on dark ones.
    public static int getContrastColor(int color) {
        // Alpha is forced to opaque first, so a translucent colour is judged by its RGB alone. A
        // luminance above 0.5 picks black.
        return ColorUtils.calculateLuminance(color | 0xFF000000) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    // The opposite hue, same saturation, value and alpha.
    public static int getComplementColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue wraps at 360: 30 becomes 210, and 300 becomes 120.
        hsv[0] = (hsv[0] + 180f) % 360f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    // A hex colour, "#" optional; anything unparsable gives the fallback.
    public static int parseColor(int fallback, String value) {
        if (value == null) {
            return fallback;
        }
        String hex = value.trim();
        // "ff0000" becomes "#ff0000". Color.parseColor takes six or eight hex digits or a colour
        // name, so "abc" or "red" with a # added falls back.
        if (!hex.startsWith("#")) {
            hex = "#" + hex;
        }
        try {
            return Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // An RGB value without alpha is taken as opaque.
    public static int resolveColor(int value) {
        // Zero alpha is treated as missing, so 0x00FF8800 becomes 0xFFFF8800 and 0 becomes opaque
        // black. A fully transparent colour therefore never passes through.
        return Color.alpha(value) == 0 ? value | 0xFF000000 : value;
    }

    public static int resolveColor(String value) {
        // Null or unparsable text gives the default accent.
        return parseColor(Color.parseColor(defaultAccentColor), value);
    }

    // =============================== Typeface ===============================

    // The font chosen on the font screen ("font_N" → assets/fonts/font_N.ttf), else the app font.
    public static Typeface getTypeface(Context context) {
        // A null context skips the preference and goes straight to the app font.
        String chosen = context == null ? null : prefs(context).getString(fontKey, null);
        if (chosen != null) {
            // The lock covers both the lookup and the load, so two threads asking for the same
            // font create it once.
            synchronized (fontCache) {
                Typeface cached = fontCache.get(chosen);
                if (cached != null) {
                    return cached;
                }
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + chosen + ".ttf");
                    fontCache.put(chosen, typeface);
                    return typeface;
                } catch (RuntimeException e) {
                    // A font that fails to load is not cached, so each call tries the asset again
                    // before falling back.
                    Log.w("AppUtils", "Font " + chosen + " not found, using the app font", e);
                }
            }
        }
        // Loaded once into MyApplication.appTypeface and reused by every later call.
        if (MyApplication.appTypeface == null && context != null) {
            MyApplication.appTypeface = Typeface.createFromAsset(context.getAssets(), "sora_icon.ttf");
        }
        // Typeface.DEFAULT is returned only when there is no context and no app font has been
        // loaded yet.
        return MyApplication.appTypeface != null ? MyApplication.appTypeface : Typeface.DEFAULT;
    }

    // =============================== Backgrounds ===============================

    // Panels and dialogs: the surface colour with rounded corners, and a thin secondary-colour
    // border when stroke is set (1/300 of the screen width, as MainActivity's cards use).
    public static Drawable roundedBackground(Context context, int radius, boolean stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getSurfaceColor(context));
        drawable.setCornerRadius(radius);
        if (stroke) {
            // A 1080 px wide screen gives a 3 px stroke. Screens under 600 px still get at least 1
            // px.
            drawable.setStroke(Math.max(1, screenWidth(context) / 300), getSecondaryColor(context));
        }
        return drawable;
    }

    public static Drawable getBackgroundDrawable(Context context, int radius, boolean stroke) {
        return roundedBackground(context, radius, stroke);
    }

    public static Drawable getDialogBackground(Context context, int radius, boolean stroke) {
        return roundedBackground(context, radius, stroke);
    }

    public static Drawable getCardBackground(Context context, int radius, boolean stroke) {
        return roundedBackground(context, radius, stroke);
    }

    public static Drawable createBackground(Context context, int radius, boolean stroke) {
        return roundedBackground(context, radius, stroke);
    }

    public static Drawable createRoundedBackground(Context context, int radius, boolean stroke) {
        return roundedBackground(context, radius, stroke);
    }

    // A list row: the surface colour at half its alpha, lightly rounded.
    public static Drawable getItemBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        int surface = getSurfaceColor(context);
        // Alpha is halved and RGB kept, so the default surface's alpha of 230 becomes 115.
        drawable.setColor(withAlpha(surface, Color.alpha(surface) / 2));
        // The corner radius is 3% of the screen width, computed in float: 1080 px gives 32.4 px.
        drawable.setCornerRadius(screenWidth(context) * 3 / 100f);
        return drawable;
    }

    // Confirming buttons: filled with the accent.
    public static Drawable getButtonBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getAccentColor(context));
        drawable.setCornerRadius(screenWidth(context) * 3 / 100f);
        return drawable;
    }

    public static Drawable positiveButtonBackground(Context context) {
        return getButtonBackground(context);
    }

    public static Drawable primaryButtonBackground(Context context) {
        return getButtonBackground(context);
    }

    public static Drawable buttonBackground(Context context) {
        return getButtonBackground(context);
    }

    // Dismissing buttons: transparent with a border in the secondary colour.
    public static Drawable getCancelButtonBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(screenWidth(context) * 3 / 100f);
        // The same border width as roundedBackground. Cancel and confirm buttons share a radius
        // and differ only in fill and border.
        drawable.setStroke(Math.max(1, screenWidth(context) / 300), getSecondaryColor(context));
        return drawable;
    }

    public static Drawable negativeButtonBackground(Context context) {
        return getCancelButtonBackground(context);
    }

    public static Drawable secondaryButtonBackground(Context context) {
        return getCancelButtonBackground(context);
    }

    // Notification count badges: an accent dot.
    public static Drawable getBadgeBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // An oval stretched to whatever size its view gives it. PickerEntryAdapter's 10 dp square
        // makes it a circle.
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getAccentColor(context));
        return drawable;
    }

    public static Drawable getBadgeDrawable(Context context) {
        return getBadgeBackground(context);
    }

    private static int screenWidth(Context context) {
        // Width in pixels in the current orientation, so every size derived from it changes on
        // rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // ---- Dialog windows: a transparent window (the layout draws its own card) over a dimmed screen ----

    public static void styleDialogWindow(Window window) {
        if (window == null) {
            return;
        }
        // A dialog without a window returns above with nothing changed. The dim amount is 0.6 on
        // the 0..1 scale.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(0.6f);
    }

    public static void styleWindow(Window window) {
        styleDialogWindow(window);
    }

    public static void applyWindowStyle(Window window) {
        styleDialogWindow(window);
    }

    // =============================== Icons ===============================

    // Mypref icon_pack_str: a pack's package name, or "default_app" for the system icons.
    public static String getIconPack(Context context) {
        return prefs(context).getString("icon_pack_str", "default_app");
    }

    public static String getIconPrefix(Context context) {
        return getIconPack(context);
    }

    // The text-only theme shows names without icons.
    public static boolean areIconsHidden(Context context) {
        return prefs(context).getBoolean("text_only_mode", false);
    }

    public static boolean getListMode(Context context) {
        return areIconsHidden(context);
    }

    // The drawer's list style: simple (grid) or the curved list.
    public static boolean isSimpleMode(Context context) {
        return prefs(context).getBoolean("setAllAppsListSimple", false);
    }

    public static int getIconSizeFactor(Context context) {
        // At least 1. The default is 2, and a stored 0 or negative value reads as 1.
        return Math.max(1, prefs(context).getInt("all_apps_icon_scale_size", 2));
    }

    public static ArrayList getCustomIcons(Context context) {
        // A new AppPrefs on each call, so the list read is always the latest one saved.
        return new AppPrefs(context).getList(customIconsKey);
    }

    /**
     * An app's icon: its custom icon if one was chosen, else the chosen pack's icon for it, else
     * the system icon of that activity for that user.
     */
    public static Drawable loadAppIcon(Context context, String packageName, String className, String iconPack, UserHandle user) {
        // With the default pack, customIcon returns null and the pack step is skipped, so only the
        // system icon remains.
        Drawable icon = customIcon(context, packageName, className, iconPack);
        if (icon == null && iconPack != null && !iconPack.isEmpty() && !"default_app".equals(iconPack)) {
            icon = packIcon(context, iconPack, packageName, className);
        }
        if (icon == null) {
            icon = systemIcon(context, packageName, className, user);
        }
        return icon;
    }

    /**
     * Loads the icon off the main thread into the view; a cached icon is set at once.
     */
    public static void loadAppIcon(Context context, String packageName, String className, String iconPack, ShapeableImageView view, UserHandle user) {
        // A null user means the current one. The key includes the user, for example
        // "pkg/cls/UserHandle{0}", so the same app in another profile caches separately.
        UserHandle owner = user != null ? user : Process.myUserHandle();
        String cacheKey = packageName + "/" + className + "/" + owner;
        Drawable cached = (Drawable) iconCache.get(cacheKey);
        if (cached != null) {
            view.setImageDrawable(cached);
            return;
        }
        boolean currentUser = owner.equals(Process.myUserHandle());
        // On a cache miss, the view keeps whatever image it had until the background load
        // finishes.
        iconExecutor.execute(new IconLoadRunnable(context, packageName, className, iconPack, currentUser, owner, cacheKey, view));
    }

    // Custom icon ids are drawables of the chosen pack; the system icons have none.
    private static Drawable customIcon(Context context, String packageName, String className, String iconPack) {
        if (iconPack == null || iconPack.isEmpty() || "default_app".equals(iconPack)) {
            return null;
        }
        for (Object entry : getCustomIcons(context)) {
            // Entries look like "pkg//cls//123". Splitting on // gives three parts, and parts[2]
            // is a drawable id in the pack. Entries with any other number of parts are skipped.
            String[] parts = ((String) entry).split("//");
            if (parts.length == 3 && parts[0].equals(packageName) && parts[1].equals(className)) {
                try {
                    Resources resources = context.getPackageManager().getResourcesForApplication(iconPack);
                    return ResourcesCompat.getDrawable(resources, Integer.parseInt(parts[2]), null);
                } catch (Exception e) {
                    // One catch covers an uninstalled pack, an id that is not a number and a
                    // missing drawable alike.
                    Log.w("AppUtils", "Custom icon of " + packageName + " not loaded", e);
                }
                // The first entry that matches the app decides. Even when it fails, later entries
                // for the same app are not tried, and the pack icon comes next.
                return null;
            }
        }
        return null;
    }

    // Icon packs map "ComponentInfo{pkg/cls}" to a drawable name in their appfilter.xml.
    private static Drawable packIcon(Context context, String iconPack, String packageName, String className) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(iconPack);
            Map<String, String> filter;
            // One lock for all packs: the first caller parses the appfilter while others wait,
            // then all of them reuse the map.
            synchronized (packFilters) {
                filter = packFilters.get(iconPack);
                if (filter == null) {
                    // If parsing throws, nothing is stored, so the next call parses again. The
                    // exception is caught below, which gives null.
                    filter = readAppFilter(resources, iconPack);
                    packFilters.put(iconPack, filter);
                }
            }
            String name = filter.get("ComponentInfo{" + packageName + "/" + className + "}");
            if (name == null) {
                return null;
            }
            // getIdentifier returns 0 for a name the pack does not contain, which also falls
            // through to the system icon.
            int id = resources.getIdentifier(name, "drawable", iconPack);
            return id == 0 ? null : ResourcesCompat.getDrawable(resources, id, null);
        } catch (Exception e) {
            Log.w("AppUtils", "Icon pack " + iconPack + " has no icon for " + packageName, e);
            return null;
        }
    }

    /** The pack's appfilter.xml (res/xml, else assets): "ComponentInfo{pkg/cls}" to a drawable name. */
    public static Map<String, String> readAppFilter(Resources resources, String iconPack) throws IOException, XmlPullParserException {
        Map<String, String> filter = new HashMap<>();
        XmlPullParser parser;
        InputStream stream = null;
        // The pack's res/xml appfilter is used when present. Only without it is
        // assets/appfilter.xml opened, which throws IOException if that file is missing too.
        int xmlId = resources.getIdentifier("appfilter", "xml", iconPack);
        if (xmlId != 0) {
            parser = resources.getXml(xmlId);
        } else {
            stream = resources.getAssets().open("appfilter.xml");
            parser = android.util.Xml.newPullParser();
            parser.setInput(stream, null);
        }
        try {
            // Reads item tags such as <item component="ComponentInfo{pkg/cls}"
            // drawable="ic_app"/>. Items lacking either attribute are skipped, and a repeated
            // component keeps its last drawable.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component != null && drawable != null) {
                        filter.put(component, drawable);
                    }
                }
            }
        } finally {
            // Only the asset stream is opened here, so it is the only one closed.
            if (stream != null) {
                stream.close();
            }
        }
        return filter;
    }

    private static Drawable systemIcon(Context context, String packageName, String className, UserHandle user) {
        // Prefers the launcher activity's icon, which LauncherApps gives per user.
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        UserHandle owner = user != null ? user : Process.myUserHandle();
        if (launcherApps != null) {
            try {
                for (LauncherActivityInfo info : launcherApps.getActivityList(packageName, owner)) {
                    // A null or empty class name takes the package's first launcher activity.
                    // Otherwise only the exact class matches.
                    if (className == null || className.isEmpty() || info.getComponentName().getClassName().equals(className)) {
                        // Density 0 asks for the icon at the default density.
                        return info.getIcon(0);
                    }
                }
            } catch (Exception e) {
                Log.w("AppUtils", "No launcher activity icon for " + packageName, e);
            }
        }
        try {
            // Falls back to the application icon for the current user. A package that is not
            // installed gives null.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // With adaptive icons on, a legacy icon is set on a white adaptive background so that every
    // icon takes the same system shape.
    public static Drawable processIcon(Context context, Drawable icon) {
        // Returns the icon unchanged when it is null, already adaptive, or the setting is off.
        if (icon == null || icon instanceof AdaptiveIconDrawable
                || !prefs(context).getBoolean("is_adaptive_icon", false)) {
            return icon;
        }
        // The 0.2 inset shrinks the legacy icon by a fifth on each side, so it sits inside the
        // mask.
        return new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new InsetDrawable(icon, 0.2f));
    }

    // Apps of another profile get an accent dot at the bottom end of their icon.
    public static Drawable addCloneBadge(Context context, Drawable icon) {
        if (icon == null) {
            return null;
        }
        // A drawable with no intrinsic width, such as a plain colour, is treated as 96 px. At 192
        // px the badge is 64 px with a 6 px white ring.
        int size = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(getAccentColor(context));
        badge.setStroke(Math.max(1, size / 32), Color.WHITE);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{icon, badge});
        layers.setLayerGravity(1, Gravity.BOTTOM | Gravity.END);
        layers.setLayerSize(1, size / 3, size / 3);
        return layers;
    }

    // The shape from the icon shape editor, "kind//size//radius//stroke//color": kind 1 circle,
    // 2 cut corners, else rounded corners of radius percent of the icon; size scales the icon in
    // percent; stroke is a border width in px, drawn in color (an ARGB int or a hex string).
    public static void saveShape(Context context, String shape) {
        prefs(context).edit().putString(KEY_SHAPE, shape).apply();
    }

    public static void applyIconShape(Context context, ShapeableImageView view) {
        applyIconShape(context, view, prefs(context).getString(KEY_SHAPE, "0//100//25//0//0"));
    }

    // A shape in saveShape's format, saved or not: the shape editor's preview follows its bars.
    public static void applyIconShape(Context context, ShapeableImageView view, String savedShape) {
        String[] parts = savedShape.split("//");
        // Reset first, so a reused view loses a previous border when the new shape has none.
        view.setStrokeWidth(0f);
        // Each field falls back on its own, so "1" alone gives a circle at full size.
        int kind = parseInt(parts, 0, 0);
        float size = parseInt(parts, 1, 100) / 100f;
        float radius = parseInt(parts, 2, 25) / 100f;
        int stroke = parseInt(parts, 3, 0);
        ShapeAppearanceModel.Builder shape = ShapeAppearanceModel.builder();
        if (kind == 1) {
            shape.setAllCorners(CornerFamily.ROUNDED, 0f).setAllCornerSizes(new RelativeCornerSize(0.5f));
        } else {
            // The corner size is a fraction of the icon. Radius 25 gives 0.125, and radius 100 or
            // more is capped at 0.5, the largest a corner can be.
            shape.setAllCorners(kind == 2 ? CornerFamily.CUT : CornerFamily.ROUNDED, 0f)
                    .setAllCornerSizes(new RelativeCornerSize(Math.min(0.5f, radius / 2f)));
        }
        view.setShapeAppearanceModel(shape.build());
        // Size 80 scales the view to 0.8. Size 0 or below leaves the view's current scale as it
        // is.
        if (size > 0f) {
            view.setScaleX(size);
            view.setScaleY(size);
        }
        if (stroke > 0) {
            // The colour may be an ARGB int such as -1 for white, or hex text. Anything else falls
            // back to the icon tint.
            int color = parts.length > 4 ? parseColorValue(parts[4], getIconTintColor(context)) : getIconTintColor(context);
            view.setStrokeWidth(stroke);
            view.setStrokeColor(ColorStateList.valueOf(color));
        }
    }

    // Corners at radius percent of the icon's size.
    public static void applyIconCornerRadius(Context context, ShapeableImageView view, float radius) {
        // Unlike applyIconShape, the radius is not halved: 25 gives 0.25 of the icon. Values are
        // clamped to 0..0.5.
        view.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, 0f)
                .setAllCornerSizes(new RelativeCornerSize(Math.max(0f, Math.min(0.5f, radius / 100f))))
                .build());
    }

    // Plain image views take the saved shape as their outline.
    public static void applyIconStyle(Context context, ImageView view) {
        if (view instanceof ShapeableImageView) {
            applyIconShape(context, (ShapeableImageView) view);
            return;
        }
        String[] parts = prefs(context).getString(KEY_SHAPE, "0//100//25//0//0").split("//");
        // Only the shape kind and radius apply to a plain view; its size and stroke are left
        // alone.
        final boolean circle = parseInt(parts, 0, 0) == 1;
        // Same mapping as applyIconShape: radius 25 gives corners of 0.125 of the shorter side,
        // and a circle uses 0.5.
        final float radius = circle ? 0.5f : Math.min(0.5f, parseInt(parts, 2, 25) / 200f);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Computed from the view's size each time the outline is asked for, so it follows
                // later resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), Math.min(v.getWidth(), v.getHeight()) * radius);
            }
        });
        // Without clipping, the outline would only shape the shadow, not the drawn image.
        view.setClipToOutline(true);
    }

    private static int parseInt(String[] parts, int index, int fallback) {
        if (index >= parts.length) {
            return fallback;
        }
        try {
            // Decimal text is rounded, so "12.6" gives 13. An empty or non-numeric part gives the
            // fallback.
            return Math.round(Float.parseFloat(parts[index].trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int parseColorValue(String value, int fallback) {
        try {
            // Tried as a whole int first, so "-16777216" is opaque black. Text such as "#FF0000"
            // goes on to parseColor.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return parseColor(fallback, value);
        }
    }

    // =============================== Apps and users ===============================

    // hidden_apps_list (AppPrefs): package names left out of every list.
    public static ArrayList<String> getHiddenPackages(Context context) {
        // A new list typed as strings; changing it does not change the stored list.
        ArrayList<String> hidden = new ArrayList<>();
        for (Object entry : new AppPrefs(context).getList("hidden_apps_list")) {
            hidden.add((String) entry);
        }
        return hidden;
    }

    // The packages that have a launcher activity for that user, in the system's order.
    public static Set<String> getPackagesForUser(Context context, UserHandle user) {
        // A package with several launcher activities appears once, at its first position.
        Set<String> packages = new LinkedHashSet<>();
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (launcherApps != null) {
            // A null package asks for every launcher activity of that user.
            for (LauncherActivityInfo info : launcherApps.getActivityList(null, user)) {
                packages.add(info.getComponentName().getPackageName());
            }
        }
        return packages;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra data; only the NameNotFoundException decides the answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Stored user tokens are UserHandle.toString() ("UserHandle{10}") or the bare number; a null,
    // empty or unknown token is the current user.
    public static UserHandle getUserHandle(Context context, String token) {
        if (token == null || token.isEmpty()) {
            return Process.myUserHandle();
        }
        // Keeps only the digits, so "UserHandle{10}" becomes "10".
        String digits = token.replaceAll("[^0-9]", "");
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (userManager != null) {
            for (UserHandle profile : userManager.getUserProfiles()) {
                String name = profile.toString();
                // A profile matches on the exact text or on the same digits, so "10" and
                // "UserHandle{10}" find the same profile. A token with no digits needs the exact
                // text.
                if (name.equals(token) || (!digits.isEmpty() && name.replaceAll("[^0-9]", "").equals(digits))) {
                    return profile;
                }
            }
        }
        return Process.myUserHandle();
    }

    // Reloads the installed apps into the drawer list (TaskRunnable 12/13).
    public static void refresh(Context context) {
        new AppInfo().reload(context);
    }

    // =============================== Premium ===============================

    // The one premium flag: only a completed purchase sets it (setPremium from RedirectToMainTask).
    public static boolean isPremium(Context context) {
        // False until setPremium stores true.
        return prefs(context).getBoolean(KEY_PREMIUM, false);
    }

    public static void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    // A pack other than the default is a premium feature.
    public static boolean isUnlocked(Context context) {
        return isPremium(context);
    }

    // Changing one app's icon is a premium feature.
    public static boolean hasAccess(Activity activity) {
        return isPremium(activity);
    }

    // A premium-only choice by an unpaid user: the upsell dialog, whose upgrade button opens
    // NewBillingPage (ActionClickListener2 0) and whose other button only closes it.
    public static void showPremiumDialog(Context context) {
        // A Dialog needs a window token to show, so the context should belong to an activity.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_premium);
        styleDialogWindow(dialog.getWindow());
        // Corners at 4% of the screen width (43 px on 1080 px), with the secondary-colour border.
        dialog.findViewById(R.id.premium_dialog_root)
                .setBackground(getDialogBackground(context, screenWidth(context) * 4 / 100, true));
        Typeface typeface = getTypeface(context);
        // Title and body take the theme's text colour, and the typeface read once before the loop.
        for (int id : new int[]{R.id.premium_dialog_title, R.id.premium_dialog_body}) {
            TextView text = dialog.findViewById(id);
            text.setTextColor(getTextColor(context));
            text.setTypeface(typeface);
        }
        Button upgrade = dialog.findViewById(R.id.premium_dialog_upgrade);
        upgrade.setBackground(getButtonBackground(context));
        upgrade.setTextColor(getTextColor(context));
        upgrade.setOnClickListener(new ActionClickListener2(context, dialog, 0));
        Button cancel = dialog.findViewById(R.id.premium_dialog_cancel);
        cancel.setBackground(getCancelButtonBackground(context));
        cancel.setTextColor(getTextColor(context));
        cancel.setOnClickListener(new DismissDialogListener(dialog, 0));
        dialog.show();
    }

    // The rate-me dialog: its button (ActionClickListener2 1) sets is_rate_me_shown, runs the
    // in-app review from MainActivity and opens the store page; back only closes it.
    public static void showRateMeDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_rate_me);
        styleDialogWindow(dialog.getWindow());
        dialog.findViewById(R.id.rate_me_root)
                .setBackground(getDialogBackground(activity, screenWidth(activity) * 4 / 100, true));
        Typeface typeface = getTypeface(activity);
        for (int id : new int[]{R.id.rate_me_title, R.id.rate_me_body}) {
            TextView text = dialog.findViewById(id);
            text.setTextColor(getTextColor(activity));
            text.setTypeface(typeface);
        }
        Button rate = dialog.findViewById(R.id.rate_me_button);
        rate.setBackground(getButtonBackground(activity));
        rate.setTextColor(getTextColor(activity));
        rate.setOnClickListener(new ActionClickListener2(activity, dialog, 1));
        dialog.show();
    }

    // An unpaid user chose an icon pack other than the system icons: the premium dialog.
    public static void showUnlockDialog(Activity activity) {
        showPremiumDialog(activity);
    }

    // An unpaid user applied one app's icon: the premium dialog.
    public static void showAccessDialog(Activity activity) {
        showPremiumDialog(activity);
    }

    // A rewarded unlock was asked for with no ad loaded: the caller has told the user and asks
    // for a new ad; nothing is unlocked, so this only records the miss.
    public static void handleAdNotReady(Context context) {
        Log.d("Ads", "Rewarded ad not ready in " + context.getClass().getSimpleName() + "; nothing unlocked");
    }

    public static void openBillingPage(Activity activity) {
        // Starts NewBillingPage in the caller's task.
        activity.startActivity(new Intent(activity, NewBillingPage.class));
    }

    // The Play Store page of a package, or its web page without the store.
    public static void openAppPage(Activity activity, String packageName) {
        openStoreListing(activity, packageName);
    }

    public static void openStorePage(Context context, String packageName) {
        openStoreListing(context, packageName);
    }

    public static void openStoreListing(Context context, String packageName) {
        // Tried first. On a device with no store app this throws ActivityNotFoundException, and
        // the web page is opened instead.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            // Starting from a non-activity context needs a new task. The web intent copies these
            // flags.
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.setFlags(market.getFlags());
            // Not caught here: if there is no browser either, the exception reaches the caller.
            context.startActivity(web);
        }
    }

    // =============================== Settings the screens store ===============================

    public static void setWallpaperApplied(Context context, boolean applied) {
        prefs(context).edit().putBoolean("wallpaper_applied", applied).apply();
    }

    public static void setLiveWallpaperActive(Context context, boolean active) {
        prefs(context).edit().putBoolean("live_wallpaper_active", active).apply();
    }

    // Wallpaper mode shows the system wallpaper behind the home's window.
    public static void setWallpaperMode(Context context, boolean on) {
        prefs(context).edit().putBoolean("wallpaper_mode", on).apply();
        // A non-activity context only stores the choice; an activity's window changes at once.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (on) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            }
        }
    }

    // MyNotificationService counts badges only while this is on.
    public static void setNotificationBadgeEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("notification_badges_enabled", on).apply();
    }

    // Off until the user turns badges on (they need notification access).
    public static boolean isNotificationBadgeEnabled(Context context) {
        return prefs(context).getBoolean("notification_badges_enabled", false);
    }

    // The home panel's colour filter overlay.
    public static void setFilterEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("filter_enabled", on).apply();
    }

    public static boolean isFilterEnabled(Context context) {
        return prefs(context).getBoolean("filter_enabled", false);
    }

    public static void setWidgetsEnabled(Context context, boolean on) {
        prefs(context).edit().putBoolean("widgets_enabled", on).apply();
    }

    // The home shows its widgets until the settings switch turns them off.
    public static boolean isWidgetsEnabled(Context context) {
        // Defaults to true, unlike the other switches here.
        return prefs(context).getBoolean("widgets_enabled", true);
    }

    // The util-sound sheet's choice (util_sound_effect, default 1; DEFAULT_VALUE is "revised").
    public static void setVoiceSpeed(Context context, int effect) {
        // Writes util_sound_effect, which applyVoiceSettings reads.
        prefs(context).edit().putInt("util_sound_effect", effect).apply();
    }

    public static void setVoicePitch(Context context, int pitch) {
        prefs(context).edit().putInt("util_sound_pitch", pitch).apply();
    }

    // The util-sound sheet's choice takes effect at once: the user hears it, unless it is "off" (1).
    public static void applyVoiceSettings(Context context) {
        // Value 1 and an unset value both return silently. Every other value plays the key click.
        if (prefs(context).getInt("util_sound_effect", 1) == 1) {
            return;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    // An option list's row (OptionClickListener, which then reloads the apps): the icon pack it
    // names, "default_app" for the system icons; another pack stays behind the premium check.
    public static void applyOption(androidx.fragment.app.FragmentActivity activity, String option) {
        // Any pack other than default_app needs premium. Without it the dialog shows and nothing
        // is saved.
        if (!"default_app".equals(option) && !isUnlocked(activity)) {
            showUnlockDialog(activity);
            return;
        }
        // Custom icons are drawables of the pack they came from.
        if (!option.equals(getIconPack(activity))) {
            // Only a change of pack clears the custom icons; choosing the current pack again keeps
            // them.
            new AppPrefs(activity).putList(customIconsKey, new ArrayList<>());
        }
        prefs(activity).edit().putString("icon_pack_str", option).apply();
        // Both icon caches are emptied, so every icon loads again with the new pack. The parsed
        // appfilters stay.
        iconCache.evictAll();
        app.util.CircleIconUtils.bitmapCache.evictAll();
    }

    public static String defaultLocation(Context context) {
        // Returns the same fixed place name whatever the context.
        return "London";
    }

    // =============================== Feedback ===============================

    // The click sound unless the click-sound sheet chose silence.
    public static void playClickFeedback(View view) {
        if (view == null) {
            return;
        }
        // An unset value means 1, which plays; only silentClickSound (5) mutes.
        int effect = prefs(view.getContext()).getInt("click_sound_effect", 1);
        if (effect != silentClickSound) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    public static void playClickEffect(View view) {
        playClickFeedback(view);
    }

    public static void tapFeedback(View view) {
        playClickFeedback(view);
    }

    // A short haptic tick; from an activity through its window, which needs no permission.
    public static void vibrate(Context context) {
        // From an activity, the decor view's haptic feedback follows the system's touch-feedback
        // setting.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            return;
        }
        // Without an activity, a 20 ms one-shot goes through Vibrator, which needs the VIBRATE
        // permission. Without that permission the SecurityException is logged and nothing happens.
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            try {
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
            } catch (SecurityException e) {
                Log.w("AppUtils", "No vibrate permission", e);
            }
        }
    }

    // The home panel's arrow turns to each button's angle.
    public static void rotateArrow(float angle) {
        // MainFragment.menuIcon is static and null until the home page builds it, so early calls
        // do nothing.
        View arrow = MainFragment.menuIcon;
        if (arrow != null) {
            // Uses the default animation duration. A new call replaces a running rotation with one
            // toward its own angle.
            arrow.animate().rotation(angle);
        }
    }

    public static void setOverlayAlpha(float alpha) {
        View overlay = HomePanel.overlayView;
        // Set at once, not animated.
        if (overlay != null) {
            overlay.setAlpha(alpha);
        }
    }

    // =============================== Leaving the home, keyboard ===============================

    // Before a popup, a page change or leaving for another app, the search keyboard is put away.
    public static void prepareActivity(Activity activity) {
        setKeyboardShown(activity, false);
    }

    public static void beforeSearchAction(Activity activity) {
        setKeyboardShown(activity, false);
    }

    public static void beforeLeaving(Activity activity) {
        setKeyboardShown(activity, false);
    }

    public static void beforeShortcutAction(Context context) {
        setKeyboardShown(context, false);
    }

    public static void prepareLaunch(Context context) {
        setKeyboardShown(context, false);
    }

    public static void applyWindowState(Activity activity, boolean keyboardShown) {
        setKeyboardShown(activity, keyboardShown);
    }

    private static void setKeyboardShown(Context context, boolean shown) {
        // A non-activity context has no window to take the keyboard from, so nothing happens.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm == null) {
            return;
        }
        // Showing needs a focused view; with none, the call does nothing.
        if (shown) {
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            // Hiding falls back to the decor view's window token when nothing has focus.
            View target = focus != null ? focus : activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    // On resume: the settings' "restart" row leaves restartPending for the home to rebuild itself.
    // A settings row's pending DIY option becomes pendingDiyMode, which the home's onResume reads
    // right after this.
    public static void refreshLauncherState(Activity activity) {
        if (restartPending) {
            // Cleared before recreate, so the rebuilt activity's resume does not recreate it
            // again.
            restartPending = false;
            activity.recreate();
        }
        if (hasPendingAction || pendingPageChange) {
            // A pending action wins over a pending page: action 3 with page 7 gives option 3. Both
            // flags are then cleared.
            pendingDiyOption = hasPendingAction ? pendingAction : pendingPage;
            hasPendingAction = false;
            pendingPageChange = false;
            pendingDiyMode = true;
        }
    }

    // =============================== Network ===============================

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            // With no active network, getActiveNetwork is null, the capabilities are null too, and
            // the answer is false.
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE, the check reports no network.
            Log.w("AppUtils", "No network state permission", e);
            return false;
        }
    }

    // Uninstall and hide (HideAppListener, CustomDialogs.showAppMenu) need the app installed.
    public static void showNotInstalledMessage(Context context) {
        Toast.makeText(context, R.string.home_not_installed, Toast.LENGTH_SHORT).show();
    }

    // =============================== Accessibility actions ===============================

    // Power, lock and notification actions go through the accessibility service.
    public static boolean hasActionPermission(Context context) {
        // True only when MyAccService is enabled, as MainActivity checks it.
        return MainActivity.isAccessibilityServiceEnabled(context, MyAccService.class);
    }

    public static void requestActionPermission(Activity activity) {
        // The toast explains why the accessibility settings open next. A device without that
        // screen only logs.
        Toast.makeText(activity, R.string.accessibility_warning, Toast.LENGTH_SHORT).show();
        try {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Log.w("AppUtils", "No accessibility settings screen", e);
        }
    }
}
