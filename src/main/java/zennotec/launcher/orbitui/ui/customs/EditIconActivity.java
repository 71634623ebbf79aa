/*
 * Builds a four-column grid of the current icon pack's drawables that the pack maps to one app, so
 * the user can pick one of them as that app's icon. onCreate loads IconCache for the pack and
 * scans every mapping whose key begins with the app's package. It resolves each drawable name to
 * an id in the pack's resources and keeps one IconItem per distinct id, with its Drawable at the
 * same index. The adapter gets the drawables, while iconItems keeps the matching app and id; a
 * button also opens every icon of the pack through OptionClickListener.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.OptionClickListener;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;

/**
 * Changes one app's icon: the chosen pack's icons for that app (ItemListAdapter type 2, applied by
 * customs.SettingsClickListener 0) and a way to every icon of a pack (ShowAllIcons).
 *
 * The app is given by its starter through the statics selectedPackage and
 * ShowAllIcons.selectedClass. A custom icon is a drawable of the chosen pack, so with the system
 * icons chosen there is nothing to offer.
 */
public final class EditIconActivity extends AppCompatActivity {
    /** The app whose icon is changed; ShowAllIcons applies its choice to this package too. */
    public static String selectedPackage;
    public int screenWidth;
    /** Cleared by the first apply, so taps during the restart that follows do nothing. */
    public boolean canApply = true;
    /** Shown while an icon is applied. */
    public View loadingView;
    /** The icons offered, in the order of the adapter's drawables. */
    public ArrayList<IconItem> iconItems = new ArrayList<>();

    /** Opens this screen for one app, as the app menus' "Change icon" rows do. */
    public static void start(Context context, String packageName, String className) {
        // onCreate reads these statics, not Intent extras, so they must be set before
        // startActivity. A second start overwrites them.
        selectedPackage = packageName;
        ShowAllIcons.selectedClass = className;
        context.startActivity(new Intent(context, EditIconActivity.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_icon);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.loadingView = findViewById(R.id.edit_icon_loading);
        Typeface typeface = AppUtils.getTypeface(this);
        String packageName = selectedPackage;
        // The chosen pack's package name. "default_app" stands for the system icons and skips the
        // whole scan below.
        String pack = AppUtils.getIconPack(this);
        TextView title = findViewById(R.id.edit_icon_title);
        title.setTypeface(typeface);
        title.setText(getString(R.string.edit_icon_title, appLabel(packageName)));

        ArrayList<Drawable> drawables = new ArrayList<>();
        // A null package skips the scan too, leaving the grid empty and the empty text shown.
        if (packageName != null && !pack.equals("default_app")) {
            // Reads the mapping only while the cache is marked unloaded; otherwise the map already
            // held is used as it is.
            IconCache.load(this, pack);
            Resources resources = null;
            try {
                // If the pack is not installed, resources stays null and the loop below skips
                // every entry.
                resources = getPackageManager().getResourcesForApplication(pack);
            } catch (PackageManager.NameNotFoundException e) {
                // The pack was uninstalled: nothing to offer.
            }
            // The pack maps "ComponentInfo{package/class}" to a drawable name; every activity of
            // the app may have its own.
            String prefix = "ComponentInfo{" + packageName + "/";
            for (Map.Entry<String, String> entry : IconCache.icons.entrySet()) {
                // With no resources every entry is skipped. The grid then stays empty, but the
                // all-icons button is still shown.
                if (resources == null || !entry.getKey().startsWith(prefix)) {
                    continue;
                }
                // getIdentifier returns 0 when the pack has no drawable of that name. Those
                // entries are dropped, and so are entries whose Drawable fails to load.
                int iconId = resources.getIdentifier(entry.getValue(), "drawable", pack);
                Drawable drawable = iconId == 0 ? null : ResourcesCompat.getDrawable(resources, iconId, null);
                // Two activities of the app that the pack maps to the same drawable give one cell.
                // The kept entry is the first one met in the HashMap's iteration order.
                if (drawable == null || hasIcon(iconId)) {
                    continue;
                }
                IconItem item = new IconItem();
                item.packageName = packageName;
                String component = entry.getKey();
                // A class given by the starter wins for every item. Otherwise the class is cut
                // from the key: for ComponentInfo{com.a/com.a.Main}, dropping the prefix and the
                // closing brace leaves com.a.Main.
                item.className = ShowAllIcons.selectedClass != null ? ShowAllIcons.selectedClass
                        : component.substring(prefix.length(), component.length() - 1);
                item.iconId = iconId;
                // iconItems and drawables grow together, so index i of the adapter's list always
                // matches iconItems.get(i).
                this.iconItems.add(item);
                drawables.add(drawable);
            }
            // Every icon of the chosen pack, for an app the pack has no icon for.
            ArrayList<String> packs = new ArrayList<>();
            // A one-element list holding only the current pack.
            packs.add(pack);
            TextView allIcons = findViewById(R.id.edit_icon_all);
            allIcons.setTypeface(typeface);
            allIcons.setText(getString(R.string.edit_icon_all, appLabel(pack)));
            allIcons.setBackground(AppUtils.buttonBackground(this));
            allIcons.setVisibility(View.VISIBLE);
            // OptionClickListener with kind 0 is the way to every icon of this pack.
            allIcons.setOnClickListener(new OptionClickListener(this, packs, 0));
        }
        TextView empty = findViewById(R.id.edit_icon_empty);
        empty.setTypeface(typeface);
        // The text tells the two empty cases apart: no pack is chosen, or the pack has no usable
        // icon for this app.
        empty.setText(pack.equals("default_app") ? R.string.edit_icon_no_pack : R.string.edit_icon_none);
        empty.setVisibility(drawables.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView grid = findViewById(R.id.edit_icon_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        // Adapter type 2 is the per-app icon list. This activity is passed both as the Context and
        // as the owning activity.
        grid.setAdapter(new ItemListAdapter(this, this, drawables, 2));
    }

    /**
     * Linear scan of iconItems for an item already added with this drawable id.
     */
    private boolean hasIcon(int iconId) {
        for (IconItem item : this.iconItems) {
            if (item.iconId == iconId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to the raw package name when the package is not installed, and to an empty string
     * for null, so the format strings always get a value.
     */
    private String appLabel(String packageName) {
        if (packageName == null) {
            return "";
        }
        try {
            PackageManager packageManager = getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
