package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.view.View;
import android.widget.ImageView;

import app.launcher.tasks.TaskRunnable;
import app.util.CircleIconUtils;
import androidx.core.content.ContextCompat;

/**
 * Runnable that loads an app icon in the background:
 *   1. Resolve a Drawable from the context, package, activity, entry and user.
 *   2. Fall back to the system default app icon if none was found.
 *   3. Otherwise apply line icons mode if enabled and put the icon into the
 *      icon cache.
 *   4. Set the icon on the ImageView via a {@code post} on that view.
 */
public final class IconLoadRunnable implements Runnable {

    public final Context context;
    public final String packageName;
    public final String activityName;
    public final String iconName;
    public final boolean useCurrentUser;
    public final UserHandle user;
    public final String cacheKey;
    public final ImageView imageView;

    /**
     * activityName and iconName are passed to loadIcon in that order, directly after packageName.
     */
    public IconLoadRunnable(Context context, String packageName, String activityName,
                     String iconName, boolean useCurrentUser, UserHandle user,
                     String cacheKey, ImageView imageView) {
        this.context = context;
        this.packageName = packageName;
        this.activityName = activityName;
        this.iconName = iconName;
        this.useCurrentUser = useCurrentUser;
        this.user = user;
        this.cacheKey = cacheKey;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Determine the correct UserHandle: use current if useCurrentUser, else the stored user
        UserHandle resolvedUserHandle = this.useCurrentUser ? android.os.Process.myUserHandle() : this.user;

        // Look up the icon through AppUtils
        Drawable icon = AppUtils.loadAppIcon(
                this.context,
                this.packageName,
                this.activityName,
                this.iconName,
                resolvedUserHandle);

        // Icons of the current user get extra processing
        if (icon != null && this.useCurrentUser) {
            // Only icons of the current user get this processing. Icons for another UserHandle are
            // used as loaded.
            icon = AppUtils.processIcon(this.context, icon);
        }

        if (icon == null) {
            // Fallback to the system default app icon
            icon = ContextCompat.getDrawable(this.context, android.R.drawable.sym_def_app_icon);
        } else {
            if (MainActivity.getSharedPreferences(this.context).getBoolean("line_icons_mode", false)) {
                // In line icons mode the circle icon replaces the original in the cache. That is
                // why switching the mode has to evict iconCache.
                icon = CircleIconUtils.createCircleIcon(
                        this.context, icon, this.cacheKey,
                        AppUtils.getLineIconStyle(this.context));
            }
            AppUtils.iconCache.put(this.cacheKey, icon);
        }

        View view = this.imageView;
        // The Drawable is handed to the view through post, which queues the update on the view's
        // UI thread.
        view.post(new TaskRunnable(view, 9, icon));
    }
}
