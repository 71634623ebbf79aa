/*
 * An LruCache that weighs each entry according to type. Type 0 expects Drawable values, and every
 * other type expects Bitmap values. The maxSize passed in must use the same unit as sizeOf
 * returns.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class ImageCache extends LruCache {
    // Selects how entries are measured; sizes are in kilobytes
    public final int type;

    public ImageCache(int maxSize, int type) {
        super(maxSize);
        this.type = type;
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        switch (this.type) {
            case 0:
                Drawable drawable = (Drawable) value;
                if (drawable instanceof BitmapDrawable) {
                    // A bitmap smaller than 1024 bytes weighs 0 here, while a non-bitmap drawable
                    // always weighs 1.
                    return ((BitmapDrawable) drawable).getBitmap().getByteCount() / 1024;
                }
                return 1;
            case 1:
                Bitmap bitmap = (Bitmap) value;
                // The weight never drops below 1; for example, a 500-byte allocation still counts
                // as 1.
                return Math.max(1, bitmap.getAllocationByteCount() / 1024);
            default:
                // There is no floor here, so a bitmap under 1024 bytes adds nothing toward
                // maxSize.
                return ((Bitmap) value).getByteCount() / 1024;
        }
    }
}
