package zennotec.launcher.orbitui.ui.customs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The locked apps screen: one row per entry of "APP_LOCKER". A row's delete button removes it
 * (ListItemClickListener 1, then EndActionRunnable 1 calls refreshList); the add dialog is
 * ListItemClickListener 2 with AddItemDialogListener.
 */
public final class LockedAppsActivity extends AppCompatActivity {
    /**
     * The activity itself, as ListItemClickListener reads it.
     */
    public LockedAppsActivity activityContext;
    /**
     * A deleted row slides out by this many pixels.
     */
    public int screenWidth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        refreshList();
    }

    /**
     * Rebuilds the rows from the saved "APP_LOCKER" list.
     */
    public final void refreshList() {
        throw new UnsupportedOperationException("gap #19");
    }
}
