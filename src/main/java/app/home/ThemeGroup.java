/*
 * The fields are final, but items is the caller's raw ArrayList stored by reference, so its
 * contents can still change.
 */
package app.home;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One app's widgets in the widget picker: the app's label and icon, and its widgets as
 * home.WidgetEntry. The title is never empty (TaskRunnable 24 indexes its first letter).
 */
public final class ThemeGroup {
    public final String title;
    public final Drawable icon;
    public final ArrayList items;

    public ThemeGroup(String title, Drawable icon, ArrayList items) {
        this.title = title;
        this.icon = icon;
        this.items = items;
    }
}
