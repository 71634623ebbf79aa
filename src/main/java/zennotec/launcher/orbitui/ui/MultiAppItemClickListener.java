/*
 * Packs several unrelated click handlers into one class: three untyped slots plus a kind. onClick
 * casts the slots to the types its kind expects, so a listener built with the wrong objects fails
 * with a ClassCastException on its first click, not when it is constructed. Kinds 1 and 3 hand off
 * to static helpers on their screens, and kind 2 posts a runnable only when a box is ticked. Kind
 * 10 toggles a picker selection, and every other kind is treated as a side-index scroll.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Locale;

import app.home.AppPickerAdapter;
import app.home.MultiAppPickerViewHolder;
import app.home.ThemeGroup;
import app.launcher.tasks.TaskRunnable;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/**
 * One click listener for several screens, by kind:
 * 1 MainActivity's accessibility consent dialog (first = activity, second = its CheckBox,
 * third = the dialog);
 * 2 the settings page's double-tap-lock intro (first = SettingsPage, second = CheckBox,
 * third = the dialog);
 * 3 LiveWallpaperActivity's intro "continue" (first = its SharedPreferences, second = the border
 * animator, third = the dialog);
 * 10 a row of the multi-app picker (first = AppPickerAdapter, second = the "pkg|class" key,
 * third = the row's MultiAppPickerViewHolder);
 * 12 a letter of the widget picker's side index (first = the ThemeGroup list, second = the
 * letter, third = the RecyclerView).
 */
public final class MultiAppItemClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public MultiAppItemClickListener(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                MainActivity.onAccessibilityButtonClick((MainActivity) this.first, (CheckBox) this.second, (Dialog) this.third, view);
                return;
            case 2: {
                // Same rule as MainActivity's consent dialog: nothing happens until the box is
                // ticked; then the accessibility settings open 250 ms later (TaskRunnable 14
                // also marks the page as waiting for the user to come back).
                CheckBox checkBox = (CheckBox) this.second;
                if (checkBox.isChecked()) {
                    view.postDelayed(new TaskRunnable((SettingsPage) this.first, 14, (Dialog) this.third), 250L);
                } else {
                    // An unticked box only gets a shake as a hint; the dialog stays open and
                    // nothing is posted.
                    YoYo.with(Techniques.Shake).duration(700L).playOn(checkBox);
                }
                return;
            }
            case 3:
                LiveWallpaperActivity.markIntroSeen((SharedPreferences) this.first, (ValueAnimator) this.second, (Dialog) this.third, view);
                return;
            case 10: {
                AppPickerAdapter adapter = (AppPickerAdapter) this.first;
                String key = (String) this.second;
                MultiAppPickerViewHolder holder = (MultiAppPickerViewHolder) this.third;
                // The cast assumes the adapter belongs to the multi-app picker; its selectedKeys
                // collection is the selection that all rows share.
                MultiAppPickerActivity picker = (MultiAppPickerActivity) adapter.owner;
                // The key format "pkg|class" is the one AppPickerAdapter checks and
                // PickerClickListener saves from.
                if (picker.selectedKeys.contains(key)) {
                    // The check mark changes together with the key, so the row always shows the
                    // same state as the selection; a key is added only when absent, so this path
                    // never stores it twice.
                    picker.selectedKeys.remove(key);
                    holder.checkView.setVisibility(View.GONE);
                } else {
                    picker.selectedKeys.add(key);
                    holder.checkView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Falling through to default means any unhandled kind, not only 12, is treated as a
            // side-index click.
            default: {
                // Kind 12: the groups are listed in the order the index letters were taken from,
                // so the first group with that initial is the one to show at the top.
                ArrayList groups = (ArrayList) this.first;
                // Both sides are upper-cased with Locale.ROOT, so the match ignores case and the
                // device language; for example, the letter "b" matches the title "bluetooth
                // tools".
                String letter = ((String) this.second).toUpperCase(Locale.ROOT);
                RecyclerView recyclerView = (RecyclerView) this.third;
                for (int i = 0; i < groups.size(); i++) {
                    String title = ((ThemeGroup) groups.get(i)).title;
                    // Groups with a null title are skipped, and if no title starts with the letter
                    // the loop ends without scrolling.
                    if (title != null && title.toUpperCase(Locale.ROOT).startsWith(letter)) {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        // With offset 0 the matching group lands at the very top, whereas plain
                        // scrollToPosition scrolls only until the item is just visible, which can
                        // leave it at the bottom.
                        if (manager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) manager).scrollToPositionWithOffset(i, 0);
                        } else {
                            // Other layout managers get only the plain scroll, which guarantees
                            // the group becomes visible but not where.
                            recyclerView.scrollToPosition(i);
                        }
                        return;
                    }
                }
                return;
            }
        }
    }
}
