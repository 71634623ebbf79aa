/*
 * Lists every installed activity that answers ACTION_CREATE_SHORTCUT and lets the user pick one.
 * onCreate builds the items and showItems puts them in a list. A row tap starts the chosen
 * activity for REQUEST_CREATE_SHORTCUT, and onActivityResult hands that activity's result straight
 * back to whoever opened the picker before closing.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The shortcut picker: the activities that answer CREATE_SHORTCUT, one ItemListAdapter type 0
 * row each (this activity is both the adapter's host and activity). A row tap is
 * ActionClickListener 5, which starts the chosen activity for request 1001; back is
 * ClickDispatcher 5.
 */
public final class ShortcutPickerActivity extends AppCompatActivity {
    /**
     * Must equal the request code the row tap uses, or onActivityResult ignores the returned
     * shortcut.
     */
    public static final int REQUEST_CREATE_SHORTCUT = 1001;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showItems(loadShortcutActivities());
    }

    /**
     * One ShortcutItem per activity that can create a shortcut, carrying the package and class that
     * ActionClickListener 5 starts.
     */
    public final ArrayList<ShortcutItem> loadShortcutActivities() {
        PackageManager packageManager = getPackageManager();
        // Flags 0 returns all matching activities in the order the package manager gives them; an
        // empty result leaves an empty list, which showItems answers with the empty message.
        List<ResolveInfo> resolved = packageManager.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);
        ArrayList<ShortcutItem> items = new ArrayList<>();
        for (ResolveInfo info : resolved) {
            ShortcutItem item = new ShortcutItem();
            item.label = info.loadLabel(packageManager).toString();
            item.icon = info.loadIcon(packageManager);
            item.packageName = info.activityInfo.packageName;
            // packageName plus className pin the one component to start, not just the app.
            item.className = info.activityInfo.name;
            items.add(item);
        }
        return items;
    }

    /**
     * Inflates the screen and shows items in an ItemListAdapter of type 0.
     */
    private void showItems(ArrayList<ShortcutItem> items) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_picker);
        ((TextView) findViewById(R.id.picker_title)).setText(R.string.shortcut_picker_title);
        findViewById(R.id.picker_back).setOnClickListener(new ClickDispatcher(this, 5));
        TextView empty = findViewById(R.id.picker_empty);
        empty.setText(R.string.shortcut_picker_empty);
        // The empty message shows only when no app offers shortcuts; the list itself stays in
        // place with no rows.
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.picker_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ItemListAdapter(this, this, items, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request code or a missing intent leaves the picker open with no result
        // set.
        if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == RESULT_OK && data != null) {
            onShortcutCreated(data);
        }
    }

    /**
     * The chosen activity returned its shortcut (EXTRA_SHORTCUT_INTENT, name and icon).
     */
    private void onShortcutCreated(Intent data) {
        // Whoever opened the picker gets the shortcut as the app made it.
        setResult(RESULT_OK, data);
        // Finishing right after setResult delivers the shortcut and removes the picker from the
        // back stack.
        finish();
    }
}
