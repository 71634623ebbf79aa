/*
 * A mutable row model with no logic: the edit list's adapter reads it to draw a row, a tap changes
 * visible in place, and Save then reads the ticked keys.
 */
package app.picker;

import android.graphics.drawable.Drawable;

/**
 * A row of a category's edit list (EntryListAdapter kind 0): an app shown with its icon and label,
 * and whether it is in the category (visible, flipped by ClickDispatcher 13). key is the line
 * DialogActionListener 1 writes for a ticked row, "APP_PACK//pkg##activity".
 */
public final class ToggleState {
    public Drawable icon;
    public String label;
    public boolean visible;
    public String key;
}
