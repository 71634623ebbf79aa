package zennotec.launcher.orbitui.ui.customs;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Every icon of one pack (intent extra "pack"), in ItemListAdapter type 3; a tap gives the app
 * chosen in EditIconActivity that icon (customs.SettingsClickListener 1).
 */
public final class ShowAllIcons extends AppCompatActivity {
    /** The pack whose resources the grid draws from. */
    public static String iconPackPackageName;
    /** The activity of the app being changed; its package is EditIconActivity.selectedPackage. */
    public static String selectedClass;
    public int screenWidth;
    /** Cleared by the first apply, so taps during the restart that follows do nothing. */
    public boolean canApply = true;
    /** Shown while an icon is applied. */
    public View loadingView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new UnsupportedOperationException("gap #14");
    }
}
