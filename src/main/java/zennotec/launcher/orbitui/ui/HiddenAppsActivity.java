package zennotec.launcher.orbitui.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hidden apps screen: one row per entry of "hidden_apps_list". A row tap launches the app
 * (ActionClickListener2 2), its delete button unhides it (ListItemClickListener 0, then
 * DeferredActionRunnable 1 calls refreshList), the back button is FinishOrAnimateListener 0.
 */
public final class HiddenAppsActivity extends AppCompatActivity {
    /**
     * The activity itself, as ListItemClickListener reads it.
     */
    public HiddenAppsActivity activityContext;
    /**
     * A deleted row slides out by this many pixels.
     */
    public int screenWidth;
    /**
     * Set once an app has been unhidden, so the app lists can be reloaded when the screen closes.
     */
    public boolean listChanged;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        refreshList();
    }

    /**
     * Rebuilds the rows from the saved "hidden_apps_list".
     */
    public final void refreshList() {
        throw new UnsupportedOperationException("gap #19");
    }
}
