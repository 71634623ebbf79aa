package zennotec.launcher.orbitui.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import data.AppDataManager;

/**
 * The icon pack screen (from settings, DIY and the drawer): the installed icon packs and "get
 * more", the adaptive-icons switch and the icon shape editor. Its listeners work on the public
 * fields below, so the screen's state lives here rather than in the dialogs.
 */
public final class IconPackActivity extends AppCompatActivity {
    // Both are this screen; the listeners read them from the screen they were given.
    public IconPackActivity context;
    public IconPackActivity activity;
    /** The button IconPackButtonListener shrank; DeferredActionRunnable 2 scales it back. */
    public View pressedView;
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("gap #14");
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
        throw new UnsupportedOperationException("gap #14");
    }

    /** Shows the icons of the given pack ("default_app" for the system icons). */
    public final void loadIcons(String pack) {
        throw new UnsupportedOperationException("gap #14");
    }

    /** Shows the icons again after the adaptive-icons switch reset the pack. */
    public final void reloadIcons() {
        throw new UnsupportedOperationException("gap #14");
    }
}
