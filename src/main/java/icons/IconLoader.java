/*
 * Draws each icon on a new bitmap or a mutated drawable, so the drawables it starts from keep
 * their own state. Glyphs and ringed icons are sized as dp times screen density, with at least one
 * pixel. Typefaces are created once per asset and kept in a static map shared by all calls.
 */
package icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons the app draws itself: app icons tinted with one colour (icon-sync themes), glyphs from the
 * icon fonts, and an app icon framed in a ring for the home slots.
 *
 * The icon fonts are assets: fonts/icons_solid.ttf for regular glyphs and fonts/icons_brands.ttf
 * for brand glyphs.
 */
public final class IconLoader {
    private static final String SOLID_FONT = "fonts/icons_solid.ttf";
    private static final String BRANDS_FONT = "fonts/icons_brands.ttf";
    private static final Map<String, Typeface> fonts = new HashMap<>();

    private IconLoader() {
    }

    /**
     * The app's icon in shades of one colour: its monochrome layer where the app has one, else
     * the icon's brightness mapped onto the colour, so its details stay visible.
     */
    public static Drawable createTintedIcon(int color, Context context, String packageName) {
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives null, not a fallback icon.
            return null;
        }
        // getMonochrome exists only from API 33; an adaptive icon without a monochrome layer takes
        // the matrix path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && icon instanceof AdaptiveIconDrawable
                && ((AdaptiveIconDrawable) icon).getMonochrome() != null) {
            Drawable mono = ((AdaptiveIconDrawable) icon).getMonochrome().mutate();
            mono.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            return mono;
        }
        // Each output channel is the pixel's luminance times that channel of color. For pure red
        // (r=1, g=0, b=0), a white pixel becomes (255, 0, 0), a mid-grey 128 becomes (128, 0, 0)
        // and black stays black.
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        // Luminance weights, scaled by the colour's channels; alpha kept.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                0.299f * r, 0.587f * r, 0.114f * r, 0, 0,
                0.299f * g, 0.587f * g, 0.114f * g, 0, 0,
                0.299f * b, 0.587f * b, 0.114f * b, 0, 0,
                0, 0, 0, 1, 0});
        // mutate gives this drawable its own state, so the filter does not reach other drawables
        // of the same icon.
        Drawable tinted = icon.mutate();
        tinted.setColorFilter(new ColorMatrixColorFilter(matrix));
        return tinted;
    }

    // A glyph (its code point as hex, e.g. "f09b", or the character itself) drawn white at size dp.
    public static Drawable getFontIcon(Context context, String unicode, boolean brand, int size) {
        // Size 24 at density 2.75 gives 66 px; the text size is 80% of that, 52.8 px.
        int px = Math.max(1, Math.round(size * context.getResources().getDisplayMetrics().density));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font(context, brand ? BRANDS_FONT : SOLID_FONT));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(px * 0.8f);
        String glyph = glyph(unicode);
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect bounds = new Rect();
        paint.getTextBounds(glyph, 0, glyph.length(), bounds);
        // Text bounds are measured from the baseline, so subtracting their vertical centre from
        // the middle centres the glyph's ink rather than its baseline.
        canvas.drawText(glyph, px / 2f, px / 2f - bounds.exactCenterY(), paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable createIcon(Context context, String unicode, boolean brand, int size) {
        return getFontIcon(context, unicode, brand, size);
    }

    /**
     * The app icon inside a ring of ringColor and ringWidth dp, size dp square; with no icon the
     * label's first letter stands in.
     */
    public static Drawable createAppIcon(Context context, Drawable icon, int size, int ringColor, String label, float ringWidth) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = Math.max(1, Math.round(size * density));
        float stroke = ringWidth * density;
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Size 48 dp at density 2 with ringWidth 2 gives px 96, stroke 4 and inset 8. The icon
        // fills 8..88, and the ring's centre line runs at radius 46 with its outer edge at the
        // bitmap's edge.
        int inset = Math.round(stroke * 2);
        if (icon != null) {
            Rect old = new Rect(icon.getBounds());
            icon.setBounds(inset, inset, px - inset, px - inset);
            icon.draw(canvas);
            // The caller's bounds are restored, since the same drawable may be drawn elsewhere at
            // its own size.
            icon.setBounds(old);
        } else {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(ringColor);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(px * 0.5f);
            // A null or empty label shows "?"; otherwise the label's first char, upper-cased, is
            // drawn in the ring colour.
            String letter = label == null || label.isEmpty() ? "?" : label.substring(0, 1).toUpperCase();
            Rect bounds = new Rect();
            text.getTextBounds(letter, 0, letter.length(), bounds);
            canvas.drawText(letter, px / 2f, px / 2f - bounds.exactCenterY(), text);
        }
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        ring.setColor(ringColor);
        canvas.drawCircle(px / 2f, px / 2f, (px - stroke) / 2f, ring);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Typeface font(Context context, String asset) {
        // The map is locked so two threads cannot both create the same typeface; the context
        // matters only on an asset's first request.
        synchronized (fonts) {
            Typeface typeface = fonts.get(asset);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), asset);
                fonts.put(asset, typeface);
            }
            return typeface;
        }
    }

    private static String glyph(String unicode) {
        if (unicode == null || unicode.isEmpty()) {
            return "?";
        }
        String hex = unicode.startsWith("\\u") || unicode.startsWith("0x") ? unicode.substring(2) : unicode;
        // Two or more hex digits are read as a code point, so even "ab" is; a single character is
        // drawn as itself. A value beyond int range makes parseInt throw, and one past the Unicode
        // range makes toChars throw.
        if (hex.length() >= 2 && hex.matches("[0-9a-fA-F]+")) {
            return new String(Character.toChars(Integer.parseInt(hex, 16)));
        }
        return unicode;
    }
}
