/*
 * Lets the user check several apps at once for the home screen, starting from what home already
 * holds. onCreate rebuilds selectedKeys from the saved list before building the views, so rows can
 * be drawn already checked. The row listener toggles keys, and Done reads both selectedKeys and
 * allApps, so both must be filled before any tap.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AppPickerAdapter;
import app.home.PickerClickListener;
import zennotec.launcher.orbitui.R;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Chooses the home apps (settings, DeferredActionRunnable 10). The list is AppPickerAdapter's
 * multi mode; a row tap toggles its "pkg|class" key in selectedKeys (MultiAppItemClickListener
 * 10); Cancel is PickerClickListener 0 and Done PickerClickListener 1, which writes the selection
 * into "home_apps_list".
 */
public final class MultiAppPickerActivity extends AppCompatActivity {
    /**
     * Points at the activity itself; it is set first thing in onCreate for listeners that need the
     * activity.
     */
    public MultiAppPickerActivity context;
    /**
     * "pkg|class" keys of the checked apps. Insertion order is kept, so Done fills the free home
     * slots in the order the apps were chosen.
     */
    public LinkedHashSet<String> selectedKeys = new LinkedHashSet<>();
    /**
     * The apps offered, where Done looks up each new key's user.
     */
    public ArrayList<AppInfo> allApps;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        loadSelection();
        setupViews();
    }

    /**
     * The apps already on home start checked. Their entries read "TAG_APP//pkg//class//user", the
     * format PickerClickListener parses.
     */
    public final void loadSelection() {
        // Clearing first makes a repeat call rebuild the set rather than add to it.
        this.selectedKeys.clear();
        ArrayList list = new AppPrefs(this).getList("home_apps_list");
        // Entries not starting with TAG_APP are skipped. For example,
        // "TAG_APP//com.a//com.a.Main//0" gives the key "com.a|com.a.Main".
        for (Object entry : list) {
            String item = (String) entry;
            if (item.startsWith("TAG_APP")) {
                String[] split = item.split("//");
                // An entry with fewer than three parts is ignored rather than throwing an index
                // error.
                if (split.length >= 3) {
                    this.selectedKeys.add(split[1] + "|" + split[2]);
                }
            }
        }
    }

    /**
     * Inflates the screen, fills allApps, shows them in AppPickerAdapter's multi mode and wires
     * Cancel and Done.
     */
    private void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_picker);
        ((TextView) findViewById(R.id.picker_title)).setText(R.string.multi_picker_title);
        // Uses the same source as the single picker, so hidden apps cannot be chosen and clones
        // appear as separate rows.
        this.allApps = AppPickerActivity.loadApps(this);
        RecyclerView list = findViewById(R.id.picker_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AppPickerAdapter(this, this, this.allApps, 1));
        // Only this picker makes the shared layout's Cancel and Done bar visible.
        findViewById(R.id.picker_buttons).setVisibility(View.VISIBLE);
        // Back and Cancel share action 0, so they behave the same.
        findViewById(R.id.picker_back).setOnClickListener(new PickerClickListener(this, 0));
        findViewById(R.id.picker_cancel).setOnClickListener(new PickerClickListener(this, 0));
        findViewById(R.id.picker_done).setOnClickListener(new PickerClickListener(this, 1));
    }
}
