/*
 * Tests icon packs, per-app custom icons, the icon shape editor, the glyph picker and the font
 * choice through their real activities and dialogs. Each setUp clears preferences and the static
 * IconCache and installs the Mail app, so no test sees another's choices. The app's own package
 * serves as the selected pack, and drawables are compared by the resource id Robolectric records
 * for them (see resId). Custom icons are kept as "package//class//resource id" strings. Several
 * actions are refused until AppUtils.setPremium is set, then repeated to show the premium path.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeFragment;
import app.home.ScreenFragment;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.IconCache;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

/**
 * Icon packs, one app's icon, the glyph picker and the app font. Under Robolectric only the app's
 * own package has readable resources, so it stands in for the chosen icon pack.
 */
@RunWith(RobolectricTestRunner.class)
public class IconsTest {
    /**
     * Mail's package and class name together form the key of its custom icon entries.
     */
    private static final String MAIL = "com.example.mail";
    private static final String MAIL_CLASS = MAIL + ".MainActivity";
    private Context context;
    /**
     * The app's own package, used wherever a selected icon pack is needed.
     */
    private String pack;

    @Before
    public void setUp() {
        AppTestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
        pack = context.getPackageName();
        // The app keeps one Mypref instance for the whole process: start every test unpaid.
        MainActivity.getSharedPreferences(context).edit().clear().commit();
        AppTestSupport.installApp(MAIL, "Mail");
        // IconCache is static, so it is reset here to stop one test's cached icons serving the
        // next.
        IconCache.loaded = false;
        IconCache.icons.clear();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 400 ms, letting delayed dialog and list work
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static int resId(Drawable drawable) {
        // The resource id a drawable was loaded from, or 0 for null, so icons can be compared by
        // their source.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private void choosePack(String iconPack, String... customIcons) {
        MainActivity.getSharedPreferences(context).edit().putString("icon_pack_str", iconPack).apply();
        // Saves the selected pack and replaces the whole custom icon list; each entry is
        // "package//class//resource id".
        new AppPrefs(context).putList(AppUtils.customIconsKey, new ArrayList<>(Arrays.asList(customIcons)));
    }

    /** Opens the pack chooser and taps its row at position; returns the chooser. */
    private static Dialog tapPackRow(IconPackActivity activity, int position) {
        // The chooser lists the default pack at row 0 and found packs after it.
        activity.findViewById(R.id.icon_pack_choose).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((LinearLayout) chooser.findViewById(R.id.icon_packs_rows)).getChildAt(position).performClick();
        idle();
        return chooser;
    }

    @Test
    public void choosingTheDefaultPackKeepsAppIconsFromTheSystem() {
        // Baseline: with this pack selected, Mail's custom entry makes loadAppIcon return
        // plus_icon.
        choosePack(pack, MAIL + "//" + MAIL_CLASS + "//" + R.drawable.plus_icon);
        assertEquals(R.drawable.plus_icon, resId(AppUtils.loadAppIcon(context, MAIL, MAIL_CLASS, pack, null)));
        IconPackActivity activity = Robolectric.setupActivity(IconPackActivity.class);

        tapPackRow(activity, 0);

        // Choosing row 0 saves "default_app" and clears the custom list, so Mail's icon no longer
        // comes from plus_icon.
        assertEquals("default_app", AppUtils.getIconPack(context));
        assertTrue(AppUtils.getCustomIcons(context).isEmpty());
        Drawable icon = AppUtils.loadAppIcon(context, MAIL, MAIL_CLASS, AppUtils.getIconPack(context), null);
        assertNotEquals(R.drawable.plus_icon, resId(icon));
        // The preview grid shows the installed apps with their icons; child 0 is Mail.
        GridLayout preview = activity.findViewById(R.id.icon_pack_preview);
        assertEquals("Mail", preview.getChildAt(0).getContentDescription());
        assertNotEquals(R.drawable.plus_icon, resId(((ImageView) preview.getChildAt(0)).getDrawable()));
    }

    @Test
    public void anotherPackIsBehindThePremiumCheckAndDropsTheOldPacksCustomIcons() {
        AppTestSupport.installApp("com.example.iconpack", "Example Icons");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.iconpack";
        info.activityInfo.name = "com.example.iconpack.MainActivity";
        // Answering this intent is what makes the example pack appear as row 1 of the chooser.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), info);
        IconPackActivity activity = Robolectric.setupActivity(IconPackActivity.class);

        Dialog chooser = tapPackRow(activity, 1);

        // Without premium the selection stays as it was and a second dialog, the premium one,
        // opens over the chooser.
        assertEquals("default_app", AppUtils.getIconPack(context));
        Dialog premium = ShadowDialog.getLatestDialog();
        assertNotSame(chooser, premium);
        premium.findViewById(R.id.premium_dialog_upgrade).performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppUtils.setPremium(context, true); // as a completed purchase leaves it
        // Seeds a custom icon under the old pack so the switch below can be seen dropping it.
        choosePack(pack, MAIL + "//" + MAIL_CLASS + "//" + R.drawable.plus_icon);
        tapPackRow(activity, 1);
        assertEquals("com.example.iconpack", AppUtils.getIconPack(context));
        assertTrue(AppUtils.getCustomIcons(context).isEmpty());
    }

    @Test
    public void theShapeEditorSavesItsBarsOnlyForPremium() {
        IconPackActivity activity = Robolectric.setupActivity(IconPackActivity.class);
        activity.findViewById(R.id.icon_pack_shape).performClick();
        idle();
        // The two bars and the radio choice are set before apply so their values end up in the
        // saved shape.
        Dialog editor = ShadowDialog.getLatestDialog();
        ((RadioButton) editor.findViewById(R.id.recycler_view_for_current_item_preycle)).setChecked(true);
        ((SeekBar) editor.findViewById(R.id.verticalSlabMiddleView)).setProgress(30);
        ((SeekBar) editor.findViewById(R.id.verticalSlabLeftView)).setProgress(40);
        View apply = editor.findViewById(R.id.get_more_json);

        // Without premium, apply opens billing and saves no shape.
        apply.performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, MainActivity.getSharedPreferences(activity).getString("icon_shape", null));

        AppUtils.setPremium(context, true); // as a completed purchase leaves it
        apply.performClick();
        // The saved shape is one "//"-joined string ending in the colour; after saving, the editor
        // starts MainActivity.
        assertEquals("1//70//40//0//" + Color.RED, MainActivity.getSharedPreferences(activity).getString("icon_shape", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private EditIconActivity openEditIcon() {
        // Puts plus_icon in the cache under Mail's component string and marks it loaded, so the
        // editor's grid lists that icon first.
        IconCache.icons.put("ComponentInfo{" + MAIL + "/" + MAIL_CLASS + "}", "plus_icon");
        IconCache.loaded = true;
        // As the user gets there: a long press on the app's home cell, then "Change icon".
        EditIconActivity.selectedPackage = null;
        ShowAllIcons.selectedClass = null;
        // Places Mail on the home grid; entries read "TAG_APP//package//class".
        new AppPrefs(context).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//" + MAIL + "//" + MAIL_CLASS)));
        MainActivity home = AppTestSupport.launchHome();
        ((View) labelled(HomeFragment.gridLayout, "Mail").getParent()).performLongClick();
        Dialog menu = CustomDialogs.currentDialog;
        ((View) labelled(menu.getWindow().getDecorView(), "Change icon").getParent()).performClick();
        assertTrue(!menu.isShowing());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(EditIconActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MAIL, EditIconActivity.selectedPackage);
        assertEquals(MAIL_CLASS, ShowAllIcons.selectedClass);
        // Built from the started intent so the activity sees the same extras.
        return Robolectric.buildActivity(EditIconActivity.class, started).setup().get();
    }

    private static View labelled(View root, String text) {
        // contentEquals compares the text by content, so a styled CharSequence still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // Depth-first through children; the loop condition skips views that are not groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = labelled(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tapFirstIcon(EditIconActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.edit_icon_grid);
        // The first grid cell holds plus_icon, put first in the cache by openEditIcon.
        grid.getChildAt(0).findViewById(R.id.icon_item_image).performClick();
    }

    @Test
    public void anIconAppliedInEditIconIsStoredAndUsedForThatAppOnly() {
        AppUtils.setPremium(context, true); // as a completed purchase leaves it
        // com.example.mailbox starts with Mail's package name, so this shows replacement matches
        // the exact entry, not a prefix.
        String mailbox = "com.example.mailbox//com.example.mailbox.MainActivity//" + R.drawable.ic_orbit;
        choosePack(pack, mailbox, MAIL + "//" + MAIL_CLASS + "//" + R.drawable.ic_orbit);
        EditIconActivity activity = openEditIcon();

        tapFirstIcon(activity);

        // The app's old entry is replaced; the app whose name only starts the same keeps its own.
        assertEquals(Arrays.asList(mailbox, MAIL + "//" + MAIL_CLASS + "//" + R.drawable.plus_icon),
                AppUtils.getCustomIcons(context));
        // Mail's entry now points at plus_icon, while mailbox still resolves to ic_orbit.
        assertEquals(R.drawable.plus_icon, resId(AppUtils.loadAppIcon(context, MAIL, MAIL_CLASS, pack, null)));
        assertEquals(R.drawable.ic_orbit, resId(AppUtils.loadAppIcon(context, "com.example.mailbox",
                "com.example.mailbox.MainActivity", pack, null)));
        AppTestSupport.installApp("com.example.maps", "Maps");
        // An app with no entry keeps its own icon under the same pack.
        assertNotEquals(R.drawable.plus_icon, resId(AppUtils.loadAppIcon(context, "com.example.maps",
                "com.example.maps.MainActivity", pack, null)));
        // Applying the icon returns to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyingAnIconWithoutPremiumShowsThePremiumDialogAndStoresNothing() {
        choosePack(pack);
        EditIconActivity activity = openEditIcon();

        tapFirstIcon(activity);

        // Refused without premium: the list stays empty and the premium dialog is showing.
        assertTrue(AppUtils.getCustomIcons(context).isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.premium_dialog_upgrade) != null);
        // canApply is still true after the refused apply.
        assertTrue(activity.canApply);
    }

    @Test
    public void pickingAGlyphReturnsItsUnicodeToTheCaller() {
        IconPickerActivity activity = Robolectric.setupActivity(IconPickerActivity.class);
        RecyclerView grid = activity.findViewById(R.id.icon_picker_grid);

        // Child 1 must send back its unicode and name as an OK result and finish the picker.
        grid.getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("260e", result.getStringExtra("icon_unicode"));
        assertEquals("Phone", result.getStringExtra("icon_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingAFontChangesTheAppTypeface() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Typeface before = AppUtils.getTypeface(host);
        // ScreenFragment is hosted alone in a plain FragmentActivity; idling lets its font list
        // lay out.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScreenFragment()).commitNow();
        idle();
        RecyclerView fonts = host.findViewById(R.id.font_list);
        // Row 3 is expected to be DejaVu Serif, saved as "font_3".
        View serif = fonts.getChildAt(3);
        assertEquals("DejaVu Serif", ((TextView) serif.findViewById(R.id.item_label)).getText().toString());

        serif.findViewById(R.id.font_row_container).performClick();

        assertEquals("font_3", MainActivity.getSharedPreferences(host).getString(AppUtils.fontKey, null));
        Typeface after = AppUtils.getTypeface(host);
        // getTypeface must hand back a different object once the font key changes.
        assertNotSame(before, after);
    }
}
