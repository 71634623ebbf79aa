package zennotec.launcher.orbitui.ui.customs;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Changes one app's icon: the chosen pack's icons for that app (ItemListAdapter type 2, applied by
 * customs.SettingsClickListener 0) and a way to every icon of a pack (ShowAllIcons).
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("gap #14");
    }
}
