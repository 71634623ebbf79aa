/*
 * Pairs a loaded Typeface with its display name.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Typeface;

public final class FontEntry {
    public Typeface typeface;
    public String name;
}
