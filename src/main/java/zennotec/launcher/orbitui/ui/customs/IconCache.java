/*
 * Keeps one shared, static copy of the icon pack's appfilter mapping, so screens read it without
 * parsing it again. load fills it at most once, until loaded is cleared.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * The chosen icon pack's mapping from apps to its drawables, read from the pack's appfilter.xml
 * (res/xml, else assets). Whoever changes the pack or an icon marks it unloaded and clears it, then
 * loads it again.
 */
public final class IconCache {
    /** True once icons holds the mapping of the pack last loaded. */
    public static boolean loaded;
    /**
     * "ComponentInfo{package/class}" to the drawable name in the pack, the keys exactly as the
     * pack's appfilter.xml writes them.
     */
    public static final HashMap<String, String> icons = new HashMap<>();

    private IconCache() {
    }

    /**
     * Reads the pack's mapping unless it is already loaded. "default_app" (the system icons) has
     * none. A pack that is not installed or has no readable appfilter leaves the cache unloaded,
     * so the next call tries again.
     */
    public static void load(Context context, String pack) {
        // The pack argument is ignored while loaded is true, so switching packs needs loaded reset
        // first.
        if (loaded) {
            return;
        }
        // Cleared before the checks, so even the system-icons case ends with an empty map.
        icons.clear();
        if (pack == null || pack.isEmpty() || pack.equals("default_app")) {
            // Marked loaded with an empty map, so later calls return at once.
            loaded = true;
            return;
        }
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(pack);
            icons.putAll(AppUtils.readAppFilter(resources, pack));
            // Set only after putAll returns; a throw from either call before it skips it.
            loaded = true;
        } catch (PackageManager.NameNotFoundException | IOException | XmlPullParserException e) {
            // Leaves the map empty and loaded false, which is what lets the next call try again.
            icons.clear();
            Log.w("IconCache", "Icon pack " + pack + " not read", e);
        }
    }
}
