/*
 * Builds round launcher icons. The app icon is turned into a bitmap, and detectEdgeMask uses a
 * Sobel filter to find its inner edges and paint them in the theme color. That outline is drawn
 * shrunk onto a translucent dark disc ringed by a half-transparent accent stroke. Results are kept
 * in the shared bitmapCache under a key of app name and both colors, so repeat calls reuse the
 * bitmap. Any exception falls back to the original drawable.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.ImageCache;

public abstract class CircleIconUtils {

    /**
     * maxMemory is in bytes; dividing by 1024 and then by 16 gives a sixteenth of the heap,
     * expressed in kilobytes.
     */
    public static final ImageCache bitmapCache = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 16), 2);

    /**
     * Returns a bitmap the size of source in which pixels on or next to a strong brightness edge
     * inside the opaque area take edgeColor, and all others are transparent. It works in three
     * passes over flat pixel arrays: opacity and gray level, then Sobel gradient, then a 3×3
     * dilation.
     */
    public static Bitmap detectEdgeMask(int edgeColor, Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] intensity = new int[size];
        boolean[] alpha = new boolean[size];
        boolean[] edge = new boolean[size];

        for (int i = 0; i < size; i++) {
            int p = pixels[i];
            // Pixels with alpha of 50 or less count as transparent; they get intensity 0 and never
            // become edges themselves.
            alpha[i] = ((p >> 24) & 0xFF) > 50;
            if (alpha[i]) {
                // Grayscale
                int r = (p >> 16) & 0xFF;
                int g = (p >> 8) & 0xFF;
                int b = p & 0xFF;
                // Standard luma weights give a gray level from 0 to 255; pure white maps to 255.
                intensity[i] = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            } else {
                intensity[i] = 0;
            }
        }


        // 3x3 Sobel kernel for edge detection
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int idx = y * width + x;
                if (!alpha[idx]) continue;

                // Skip pixels that have any transparent neighbour
                int p1 = (y - 1) * width + (x - 1);
                int p2 = (y - 1) * width + x;
                int p3 = (y - 1) * width + (x + 1);
                int p4 = y * width + (x - 1);
                int p6 = y * width + (x + 1);
                int p7 = (y + 1) * width + (x - 1);
                int p8 = (y + 1) * width + x;
                int p9 = (y + 1) * width + (x + 1);

                // Only pixels whose whole neighbourhood is opaque are tested, so the icon's outer
                // silhouette against transparency is not traced, only the edges inside it.
                if (!alpha[p1] || !alpha[p2] || !alpha[p3] ||
                        !alpha[p4] || !alpha[p6] ||
                        !alpha[p7] || !alpha[p8] || !alpha[p9]) {
                    continue;
                }

                int i1 = intensity[p1];
                int i2 = intensity[p2];
                int i3 = intensity[p3];
                int i4 = intensity[p4];
                int i6 = intensity[p6];
                int i7 = intensity[p7];
                int i8 = intensity[p8];
                int i9 = intensity[p9];

                int gx = -1 * i1 + 0 * i2 + 1 * i3 +
                        -2 * i4 + 0 * 0 + 2 * i6 +
                        -1 * i7 + 0 * i8 + 1 * i9;

                int gy = -1 * i1 + -2 * i2 + -1 * i3 +
                        0 * i4 + 0 * 0 + 0 * i6 +
                        1 * i7 + 2 * i8 + 1 * i9;

                // A sharp vertical step from 0 to 200 in the right column gives gx = 200 + 400 +
                // 200 = 800 and gy = 0, far above the 120 threshold. The largest possible
                // component is 1020, so the squares cannot overflow int.
                int val = (int) Math.sqrt(gx * gx + gy * gy);
                if (val > 120) {
                    edge[idx] = true;
                }
            }
        }


        int[] result = new int[size];
        // Dilate to connect lines
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int idx = y * width + x;
                boolean hit = false;
                for (int ky = -1; ky <= 1 && !hit; ky++) {
                    for (int kx = -1; kx <= 1 && !hit; kx++) {
                        if (edge[(y + ky) * width + (x + kx)]) {
                            hit = true;
                        }
                    }
                }
                result[idx] = hit ? edgeColor : Color.TRANSPARENT;
            }
        }

        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mask.setPixels(result, 0, width, 0, 0, width, height);
        return mask;
    }

    /**
     * Returns originalIcon unchanged when either argument is null or rendering fails; otherwise it
     * returns a new BitmapDrawable over a bitmap that is also stored in bitmapCache.
     */
    public static Drawable createCircleIcon(Context context, Drawable originalIcon, String appName, int themeColor) {
        if (originalIcon == null || context == null) return originalIcon;

        // Alpha is dropped so the outline color, and with it the cache key, depend only on red,
        // green and blue.
        int flatThemeColor = Color.rgb(Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));

        int accentColor = AppUtils.getAccentColor(context);
        int softAccentColor = Color.argb(128, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));

        // Both colors are part of the key, so the same app under a different theme or accent is
        // drawn anew rather than served from an older entry.
        String cacheKey = appName + "/circle_v3/" + flatThemeColor + "/" + softAccentColor;
        Bitmap cachedBitmap = (Bitmap) bitmapCache.get(cacheKey);
        if (cachedBitmap != null) return new BitmapDrawable(context.getResources(), cachedBitmap);

        try {
            Bitmap sourceBitmap = null;
            if (originalIcon instanceof BitmapDrawable && (sourceBitmap = ((BitmapDrawable) originalIcon).getBitmap()) != null) {
                // The copy is in ARGB_8888, so detectEdgeMask reads pixels in one known format,
                // and the drawable's own bitmap is left untouched.
                sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
            } else {
                // Drawables without an intrinsic size report zero or less; they are rendered at 96
                // × 96.
                int w = originalIcon.getIntrinsicWidth() > 0 ? originalIcon.getIntrinsicWidth() : 96;
                int h = originalIcon.getIntrinsicHeight() > 0 ? originalIcon.getIntrinsicHeight() : 96;
                sourceBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(sourceBitmap);
                originalIcon.setBounds(0, 0, w, h);
                originalIcon.draw(canvas);
            }

            if (sourceBitmap == null) return originalIcon;

            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            float density = context.getResources().getDisplayMetrics().density;

            Bitmap circularBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circularBitmap);
            float centerX = width / 2f;
            float centerY = height / 2f;
            float radius = Math.min(width, height) / 2f;
            float strokeWidth = 2f * density;

            // --- Pass 1: Translucent dark base ---
            float baseRadius = radius - (strokeWidth / 2f);
            Paint basePaint = new Paint();
            basePaint.setAntiAlias(true);
            basePaint.setStyle(Paint.Style.FILL);
            basePaint.setColor(Color.argb(77, 0, 0, 0)); // 30% translucent black
            canvas.drawCircle(centerX, centerY, baseRadius, basePaint);

            // --- Pass 2: Half-transparent accent border circle ---
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(softAccentColor);
            borderPaint.setStrokeWidth(strokeWidth);

            canvas.drawCircle(centerX, centerY, baseRadius, borderPaint);

            // --- Pass 3: Icon outline in the theme color ---
            Bitmap maskBitmap = detectEdgeMask(flatThemeColor, sourceBitmap);

            // The outline is scaled to 60% and centered: a 96 px icon becomes 57.6 px, offset by
            // 48 − 28.8 = 19.2 on each axis, which leaves room inside the ring.
            Matrix matrix = new Matrix();
            float iconScale = 0.6f;
            matrix.postScale(iconScale, iconScale);
            float translateX = centerX - (width * iconScale) / 2f;
            float translateY = centerY - (height * iconScale) / 2f;
            matrix.postTranslate(translateX, translateY);

            Paint maskPaint = new Paint();
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(maskBitmap, matrix, null);

            // Only the finished bitmap is cached; later calls with the same key wrap it in a new
            // drawable instead of redoing the edge detection.
            bitmapCache.put(cacheKey, circularBitmap);
            return new BitmapDrawable(context.getResources(), circularBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return originalIcon;
        }
    }
}
