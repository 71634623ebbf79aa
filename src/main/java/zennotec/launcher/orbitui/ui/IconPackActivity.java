/*
 * Builds the icon pack screen: onCreate reads the saved pack and the display size, lists the
 * installed packs and fills a preview grid with up to twelve app icons drawn through the chosen
 * pack. The chooser dialog, the shape button and the adaptive-icons switch hand their work to
 * listener classes. Those listeners write back into this activity's public fields and call
 * reloadPacks, loadIcons or reloadIcons. The packChanged and iconsChanged flags decide in
 * onBackPressed whether leaving refreshes every page and shows a closing prompt, or just finishes.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import data.AppDataManager;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.IconCache;

/**
 * The icon pack screen (from settings, DIY and the drawer): the installed icon packs and "get
 * more", the adaptive-icons switch and the icon shape editor. Its listeners work on the public
 * fields below, so the screen's state lives here rather than in the dialogs.
 */
public final class IconPackActivity extends AppCompatActivity {
    // The intents icon packs answer to (ADW, GO and Nova formats); the manifest's queries name them.
    private static final String[] PACK_ACTIONS = {
            "org.adw.launcher.THEMES", "com.gau.go.launcherex.theme", "com.novalauncher.THEME"};
    // The preview shows the icons of this many apps.
    private static final int PREVIEW_APPS = 12;

    // Both are this screen; the listeners read them from the screen they were given.
    public IconPackActivity context;
    public IconPackActivity activity;
    /** The button IconPackButtonListener shrank; DeferredActionRunnable 2 scales it back. */
    public View pressedView;
    /**
     * These are read once in onCreate and size the preview icons and the chooser dialog as
     * percentages of the screen width.
     */
    public int screenWidth, screenHeight;
    public Typeface typeface;
    /**
     * The shape editor's values, saved as "kind//size//radius//stroke//color" by the dialog's
     * apply button (AppUtils.saveShape reads the same order). Kind 0 is the first radio button.
     */
    public int shapeKind, shapeSize, shapeRadius, shapeStroke, shapeColor;
    /** Set when the pack or the adaptive-icons switch changed, so leaving can refresh the pages. */
    public boolean packChanged, iconsChanged;
    /** The pack shown as chosen: a package name or "default_app". */
    public String currentPack;
    /** The installed icon packs' package names, as reloadPacks last found them. */
    public final ArrayList<String> packs = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_pack);
        this.context = this;
        this.activity = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.typeface = AppUtils.getTypeface(this);
        // The editor's values as its bars stand when it opens (every bar at 0): full size, square
        // corners, no border, the hue at the start of the colour bar.
        this.shapeSize = 100;
        // Hue 0 at full saturation and value gives opaque red.
        this.shapeColor = Color.HSVToColor(new float[]{0f, 1f, 1f});
        // The saved pack name is read once here, and again only when reloadIcons runs.
        this.currentPack = AppUtils.getIconPack(this);
        int[] texts = {R.id.icon_pack_title, R.id.icon_pack_label, R.id.icon_pack_current,
                R.id.icon_pack_choose, R.id.icon_pack_adaptive, R.id.icon_pack_shape, R.id.icon_pack_preview_label};
        for (int id : texts) {
            ((TextView) findViewById(id)).setTypeface(this.typeface);
        }
        findViewById(R.id.icon_pack_choose).setOnClickListener(view -> showPackChooser());
        View shapeButton = findViewById(R.id.icon_pack_shape);
        shapeButton.setBackground(AppUtils.buttonBackground(this));
        shapeButton.setOnClickListener(new IconPackButtonListener(this));
        Switch adaptive = findViewById(R.id.icon_pack_adaptive);
        // Checked before the listener is set, so showing the saved state changes nothing.
        adaptive.setChecked(MainActivity.getSharedPreferences(this).getBoolean("is_adaptive_icon", false));
        // Any mode past the settings page's 0 to 4 is this screen's adaptive-icons switch.
        adaptive.setOnCheckedChangeListener(new SettingsSwitchListener(this, 5));
        // reloadPacks sets the current pack's label before the preview is drawn with the same
        // pack.
        reloadPacks();
        loadIcons(this.currentPack);
    }

    /**
     * Leaving after a change refreshes every page's icons, then asks whether to go on to the
     * themes (IconPackDialogListener 1) or just close (0).
     */
    @Override
    public void onBackPressed() {
        // With no change, back behaves as usual and refreshes nothing.
        if (!this.packChanged && !this.iconsChanged) {
            super.onBackPressed();
            return;
        }
        // The refresh runs before the prompt appears, so both buttons find the pages already
        // updated.
        applyChangesAll();
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_icon_pack_leave);
        AppUtils.styleDialogWindow(dialog.getWindow());
        dialog.findViewById(R.id.icon_pack_leave_root).setBackground(AppUtils.roundedBackground(this, 10, true));
        TextView message = dialog.findViewById(R.id.icon_pack_leave_message);
        message.setTypeface(this.typeface);
        TextView close = dialog.findViewById(R.id.icon_pack_leave_close);
        close.setTypeface(this.typeface);
        close.setOnClickListener(new IconPackDialogListener(this, dialog, 0));
        TextView themes = dialog.findViewById(R.id.icon_pack_leave_themes);
        themes.setTypeface(this.typeface);
        themes.setBackground(AppUtils.buttonBackground(this));
        themes.setOnClickListener(new IconPackDialogListener(this, dialog, 1));
        dialog.show();
    }

    /**
     * A saved shape shows on every page's icons: the pages rebuild their icons, and the home,
     * drawer and dock their rows.
     */
    public final void applyChangesAll() {
        AppDataManager.refreshIcons(this);
        AppDataManager.refreshHome(this);
        AppDataManager.refreshDrawer(this);
        AppDataManager.refreshDock(this);
    }

    /** Rebuilds the list of packs so the chosen one (currentPack) is marked. */
    public final void reloadPacks() {
        // The list is cleared because reloadPacks runs again for every chooser and every
        // reloadIcons; otherwise the entries would pile up.
        this.packs.clear();
        PackageManager packageManager = getPackageManager();
        for (String action : PACK_ACTIONS) {
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(action), 0)) {
                String packageName = info.activityInfo.packageName;
                // A pack that answers both the ADW and the Nova intent is listed once, and this
                // launcher never lists itself.
                if (!this.packs.contains(packageName) && !packageName.equals(getPackageName())) {
                    this.packs.add(packageName);
                }
            }
        }
        ((TextView) findViewById(R.id.icon_pack_current)).setText(packLabel(this.currentPack));
    }

    /** Shows the icons of the given pack ("default_app" for the system icons). */
    public final void loadIcons(String pack) {
        GridLayout grid = findViewById(R.id.icon_pack_preview);
        grid.removeAllViews();
        LauncherApps launcherApps = getSystemService(LauncherApps.class);
        // A null package name asks for the launchable activities of every package for the current
        // user.
        List<LauncherActivityInfo> apps = launcherApps.getActivityList(null, Process.myUserHandle());
        // For example, at a width of 1080 px each icon is 162 px and each margin is 21 px, because
        // integer division drops the fraction of 21.6.
        int size = this.screenWidth * 15 / 100;
        int margin = this.screenWidth * 2 / 100;
        // The loop stops after twelve icons or at the end of the list. Skipped entries of this app
        // don't count, because the limit is the grid's child count.
        for (int i = 0; i < apps.size() && grid.getChildCount() < PREVIEW_APPS; i++) {
            LauncherActivityInfo app = apps.get(i);
            String packageName = app.getComponentName().getPackageName();
            if (packageName.equals(getPackageName())) {
                continue;
            }
            // The icon is first loaded through the given pack, then processed, and the saved shape
            // is applied to the view further down.
            Drawable icon = AppUtils.processIcon(this, AppUtils.loadAppIcon(this, packageName,
                    app.getComponentName().getClassName(), pack, app.getUser()));
            ShapeableImageView view = new ShapeableImageView(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            view.setImageDrawable(icon);
            view.setContentDescription(app.getLabel());
            AppUtils.applyIconShape(this, view);
            grid.addView(view);
        }
    }

    /** Shows the icons again after the adaptive-icons switch reset the pack. */
    public final void reloadIcons() {
        // Clearing the shared cache forces every icon to load again under the reset pack rather
        // than reusing old drawables.
        IconCache.loaded = false;
        IconCache.icons.clear();
        this.currentPack = AppUtils.getIconPack(this);
        reloadPacks();
        loadIcons(this.currentPack);
    }

    /**
     * The chooser: the system icons first, then the installed packs, then "get more"; each row is
     * an IconPackSelectListener with its position. The chosen pack's row is highlighted.
     */
    private void showPackChooser() {
        // The packs are reloaded first, so a pack installed since the last visit shows up in the
        // chooser.
        reloadPacks();
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_icon_packs);
        AppUtils.styleDialogWindow(dialog.getWindow());
        dialog.getWindow().setLayout(this.screenWidth * 90 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.icon_packs_root).setBackground(AppUtils.roundedBackground(this, 10, true));
        ((TextView) dialog.findViewById(R.id.icon_packs_title)).setTypeface(this.typeface);
        LinearLayout rows = dialog.findViewById(R.id.icon_packs_rows);
        ArrayList<String> names = new ArrayList<>();
        // Positions are fixed: 0 is the system icons, the packs follow, and "get_more" comes last.
        // With two packs, "get_more" is at position 3.
        names.add("default_app");
        names.addAll(this.packs);
        names.add("get_more");
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int position = 0; position < names.size(); position++) {
            String pack = names.get(position);
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_icon_pack_row, rows, false);
            TextView label = row.findViewById(R.id.icon_pack_row_label);
            label.setTypeface(this.typeface);
            label.setText(pack.equals("get_more") ? getString(R.string.icon_pack_get_more) : packLabel(pack));
            ((ImageView) row.findViewById(R.id.icon_pack_row_icon)).setImageDrawable(packIcon(pack));
            // Only the row equal to currentPack is tinted, using the accent colour at 35% alpha.
            if (pack.equals(this.currentPack)) {
                row.setBackgroundColor(AppUtils.withAlpha(AppUtils.getAccentColor(this), 0.35f));
            }
            row.setOnClickListener(new IconPackSelectListener(this, pack, dialog, position, row));
            rows.addView(row);
        }
        dialog.show();
    }

    /**
     * A null name or "default_app" shows the system label. A package that cannot be found shows
     * its raw name.
     */
    private String packLabel(String pack) {
        if (pack == null || pack.equals("default_app")) {
            return getString(R.string.icon_pack_system);
        }
        try {
            PackageManager packageManager = getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(pack, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return pack;
        }
    }

    /**
     * Both markers get their own drawable, and a pack that cannot be found falls back to the
     * launcher's icon.
     */
    private Drawable packIcon(String pack) {
        if (pack.equals("get_more")) {
            return getDrawable(R.drawable.plus_icon);
        }
        if (pack.equals("default_app")) {
            return getDrawable(R.drawable.ic_orbit);
        }
        try {
            return getPackageManager().getApplicationIcon(pack);
        } catch (PackageManager.NameNotFoundException e) {
            return getDrawable(R.drawable.ic_orbit);
        }
    }
}
