/*
 * Gives list screens a shared skeleton. openList must run first: it sets the content view and
 * fills rows and emptyText, and addRow inflates into rows. Each row takes its label and icon from
 * the PackageManager when the saved package is installed, and otherwise keeps the raw package
 * name. Callers get the finished row back and wire its action button themselves.
 */
package zennotec.launcher.orbitui.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;

import zennotec.launcher.orbitui.R;

/**
 * A screen of saved package names with one action button a row (HiddenAppsActivity,
 * LockedAppsActivity). ListItemClickListener reads screenWidth.
 */
public abstract class ListedAppsActivity extends AppCompatActivity {
    /**
     * A deleted row slides out by this many pixels.
     */
    public int screenWidth;
    public LinearLayout rows;
    public TextView emptyText;

    /** Shows activity_app_list, without an action bar, under the given title and empty text. */
    protected final void openList(int title, int empty) {
        // Read once per openList call, so a rotation afterwards keeps the old width until openList
        // runs again.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_app_list);
        ((TextView) findViewById(R.id.list_title)).setText(title);
        this.emptyText = (TextView) findViewById(R.id.list_empty);
        this.emptyText.setText(empty);
        this.rows = (LinearLayout) findViewById(R.id.list_rows);
    }

    /** Adds a row for packageName, labelled and iconed when installed; action labels its button. */
    protected final RelativeLayout addRow(String packageName, int action) {
        PackageManager packageManager = getPackageManager();
        // rows is passed only so the row gets the right layout params; attachToRoot is false
        // because the row is added by hand once it is filled in.
        RelativeLayout row = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_listed_app, this.rows, false);
        TextView label = (TextView) row.findViewById(R.id.listed_app_label);
        ShapeableImageView icon = (ShapeableImageView) row.findViewById(R.id.listed_app_icon);
        label.setTypeface(AppUtils.getTypeface(this));
        // The package name is set first, so it stays as the label if the lookup below throws.
        label.setText(packageName);
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            label.setText(packageManager.getApplicationLabel(info));
            icon.setImageDrawable(packageManager.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: the row shows the saved name so it can still be removed.
        }
        // The shape is applied whether or not the lookup succeeded, so rows for uninstalled
        // packages are shaped like the others.
        AppUtils.applyIconShape(this, icon);
        ((TextView) row.findViewById(R.id.listed_app_action)).setText(action);
        this.rows.addView(row);
        return row;
    }
}
