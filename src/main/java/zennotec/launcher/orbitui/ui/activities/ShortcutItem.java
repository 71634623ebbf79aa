/*
 * Holds one picker row's data: label and icon for display, plus packageName and className naming
 * the activity a tap opens.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.drawable.Drawable;

/**
 * Row element for adapter view type 0. Binding reads only label and icon.
 */
public final class ShortcutItem {
    public String detail;
    public String subtitle;
    public Drawable icon;
    public String label;
    // Shortcut picker rows: the activity ActionClickListener 5 starts for CREATE_SHORTCUT.
    public String packageName;
    public String className;
}
