/*
 * Builds a five-column grid of every drawable one icon pack offers. Each entry pairs the app being
 * changed (EditIconActivity.selectedPackage plus selectedClass) with one resource id from that
 * pack. onCreate resolves the pack's Resources, asks drawableNames for candidate names, keeps only
 * those getIdentifier resolves, and hands the list to ItemListAdapter. The pack and class fields
 * are static, so selectedClass must be set before this activity starts, and iconPackPackageName is
 * overwritten on every open.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;

/**
 * Every icon of one pack (intent extra "pack"), in ItemListAdapter type 3; a tap gives the app
 * chosen in EditIconActivity that icon (customs.SettingsClickListener 1).
 */
public final class ShowAllIcons extends AppCompatActivity {
    /** The pack whose resources the grid draws from. */
    public static String iconPackPackageName;
    /** The activity of the app being changed; its package is EditIconActivity.selectedPackage. */
    public static String selectedClass;
    /**
     * Display width in pixels, captured once in onCreate.
     */
    public int screenWidth;
    /** Cleared by the first apply, so taps during the restart that follows do nothing. */
    public boolean canApply = true;
    /** Shown while an icon is applied. */
    public View loadingView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_icons);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.loadingView = findViewById(R.id.show_all_loading);
        // A missing extra leaves resources null, so the grid opens empty and the title shows a
        // count of 0.
        String pack = getIntent().getStringExtra("pack");
        iconPackPackageName = pack;
        ArrayList<IconItem> items = new ArrayList<>();
        Resources resources = null;
        try {
            // If the pack is not installed, the exception is logged and the grid simply stays
            // empty; the activity stays open.
            resources = pack == null ? null : getPackageManager().getResourcesForApplication(pack);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ShowAllIcons", "Icon pack " + pack + " not installed", e);
        }
        if (resources != null) {
            for (String name : drawableNames(resources, pack)) {
                int iconId = resources.getIdentifier(name, "drawable", pack);
                // getIdentifier returns 0 for a name the pack lists but does not ship as a
                // drawable. Such names are dropped, so the title counts only icons that can
                // actually be drawn.
                if (iconId != 0) {
                    IconItem item = new IconItem();
                    // Every item carries the same target app; only iconId differs across the grid.
                    item.packageName = EditIconActivity.selectedPackage;
                    item.className = selectedClass;
                    item.iconId = iconId;
                    items.add(item);
                }
            }
        }
        TextView title = findViewById(R.id.show_all_title);
        title.setTypeface(AppUtils.getTypeface(this));
        // The count comes from items.size() after filtering; for example, 3 listed names with one
        // unresolved gives 2.
        title.setText(getString(R.string.show_all_title, items.size()));
        RecyclerView grid = findViewById(R.id.show_all_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 5));
        grid.setAdapter(new ItemListAdapter(this, this, items, 3));
    }

    /**
     * The pack's own list of its icons (res/xml/drawable.xml, items with a "drawable" attribute),
     * else the drawables its app mapping names; each name once, the mapping's sorted.
     */
    private Set<String> drawableNames(Resources resources, String pack) {
        Set<String> names = new LinkedHashSet<>();
        // getIdentifier looks for res/xml/drawable.xml; 0 means the pack has none and parsing is
        // skipped.
        int xmlId = resources.getIdentifier("drawable", "xml", pack);
        if (xmlId != 0) {
            try (XmlResourceParser parser = resources.getXml(xmlId)) {
                // Walks every parser event. Only item start tags that have a drawable attribute
                // add a name, so other elements are ignored, and LinkedHashSet keeps the file's
                // order while dropping repeats.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "drawable");
                        if (name != null) {
                            names.add(name);
                        }
                    }
                }
            } catch (Exception e) {
                // Names read before a parse failure are kept, so a partly broken file still yields
                // its first entries and the mapping fallback is then skipped.
                Log.w("ShowAllIcons", "drawable.xml of " + pack + " not read", e);
            }
        }
        // The mapping fallback runs only when the XML produced no names at all.
        if (names.isEmpty()) {
            // The cache holds the chosen pack's mapping, which is the pack EditIconActivity offers.
            IconCache.load(this, pack);
            // The map's values are used as drawable names. TreeSet sorts them and removes repeats,
            // so two apps mapped to the same drawable give one entry.
            names.addAll(new TreeSet<>(IconCache.icons.values()));
        }
        return names;
    }
}
