package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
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

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.ListItemClickListener;

/**
 * The locked apps screen: one row per entry of "APP_LOCKER". A row's delete button removes it
 * (ListItemClickListener 1, then EndActionRunnable 1 calls refreshList); the add dialog is
 * ListItemClickListener 2 with AddItemDialogListener. Nothing else in the app reads the list.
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
    public LinearLayout rows;
    public TextView emptyText;
    /**
     * The rows' list, which the add dialog appends to.
     */
    public ArrayList items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_app_list);
        ((TextView) findViewById(R.id.list_title)).setText(R.string.locked_apps_title);
        findViewById(R.id.list_back).setOnClickListener(v -> finish());
        View add = findViewById(R.id.list_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(v -> showAddDialog());
        this.emptyText = (TextView) findViewById(R.id.list_empty);
        this.emptyText.setText(R.string.locked_apps_empty);
        this.rows = (LinearLayout) findViewById(R.id.list_rows);
        refreshList();
    }

    /**
     * ListItemClickListener 2 closes this dialog before it opens its input dialog.
     */
    public final void showAddDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_locked_add);
        dialog.findViewById(R.id.locked_add_by_name).setOnClickListener(new ListItemClickListener(dialog, this, this.screenWidth, this.items));
        dialog.show();
    }

    /**
     * Rebuilds the rows from the saved "APP_LOCKER" list.
     */
    public final void refreshList() {
        this.rows.removeAllViews();
        this.items = new AppPrefs(this).getList("APP_LOCKER");
        PackageManager packageManager = getPackageManager();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < this.items.size(); i++) {
            String entry = (String) this.items.get(i);
            RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.item_listed_app, this.rows, false);
            TextView label = (TextView) row.findViewById(R.id.listed_app_label);
            ShapeableImageView icon = (ShapeableImageView) row.findViewById(R.id.listed_app_icon);
            label.setTypeface(AppUtils.getTypeface(this));
            label.setText(entry);
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(entry, 0);
                label.setText(packageManager.getApplicationLabel(info));
                icon.setImageDrawable(packageManager.getApplicationIcon(info));
            } catch (PackageManager.NameNotFoundException e) {
                // Not an installed package: the row shows the entry as it was typed.
            }
            AppUtils.applyIconShape(this, icon);
            TextView action = (TextView) row.findViewById(R.id.listed_app_action);
            action.setText(R.string.locked_apps_remove);
            action.setOnClickListener(new ListItemClickListener(this, this.items, i, row, 1));
            this.rows.addView(row);
        }
        this.emptyText.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
