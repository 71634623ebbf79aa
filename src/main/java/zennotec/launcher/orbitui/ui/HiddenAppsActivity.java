package zennotec.launcher.orbitui.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import data.AppDataManager;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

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
     * Set once an app has been unhidden, so the app lists are loaded again.
     */
    public boolean listChanged;
    public LinearLayout rows;
    public TextView emptyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_app_list);
        ((TextView) findViewById(R.id.list_title)).setText(R.string.hidden_apps_title);
        findViewById(R.id.list_back).setOnClickListener(new FinishOrAnimateListener(this, 0));
        this.emptyText = (TextView) findViewById(R.id.list_empty);
        this.emptyText.setText(R.string.hidden_apps_empty);
        this.rows = (LinearLayout) findViewById(R.id.list_rows);
        refreshList();
    }

    /**
     * Rebuilds the rows from the saved "hidden_apps_list".
     */
    public final void refreshList() {
        if (this.listChanged) {
            // The unhidden app goes back into the lists HideAppListener took it out of.
            this.listChanged = false;
            AppDataManager.refreshAppList(this);
            AppDataManager.refreshShortcuts(this);
            AppDataManager.refreshHomeLayout(this);
        }
        this.rows.removeAllViews();
        // One list object for every row: ListItemClickListener removes its row's index from it
        // and saves the rest.
        ArrayList items = new AppPrefs(this).getList("hidden_apps_list");
        PackageManager packageManager = getPackageManager();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < items.size(); i++) {
            String packageName = (String) items.get(i);
            RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.item_listed_app, this.rows, false);
            TextView label = (TextView) row.findViewById(R.id.listed_app_label);
            ShapeableImageView icon = (ShapeableImageView) row.findViewById(R.id.listed_app_icon);
            label.setTypeface(AppUtils.getTypeface(this));
            label.setText(packageName);
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                label.setText(packageManager.getApplicationLabel(info));
                icon.setImageDrawable(packageManager.getApplicationIcon(info));
            } catch (PackageManager.NameNotFoundException e) {
                // No longer installed: the row shows the package name so it can still be removed.
            }
            AppUtils.applyIconShape(this, icon);
            TextView action = (TextView) row.findViewById(R.id.listed_app_action);
            action.setText(R.string.hidden_apps_unhide);
            action.setOnClickListener(new ListItemClickListener(this, items, i, row, 0));
            row.setOnClickListener(new ActionClickListener2(this, packageName));
            this.rows.addView(row);
        }
        this.emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
