/*
 * Opens the app menu for one entry on a long press. The menu is anchored on the holder's container
 * at the stored touch point, and a TaskRunnable of kind 23, bound to the adapter and holder, is
 * passed as the menu's callback.
 */
package app.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import app.launcher.tasks.TaskRunnable;
import app.picker.EntryListAdapter;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;

public final class AppMenuLongClickListener implements View.OnLongClickListener {
    public final AppViewHolder holder;
    public final EntryListAdapter host;
    public final String packageName;
    public final float[] touchPoint;
    public final String className;
    public final String label;

    public AppMenuLongClickListener(EntryListAdapter host, AppViewHolder holder, float[] touchPoint, String packageName, String label, String className) {
        this.host = host;
        this.holder = holder;
        this.touchPoint = touchPoint;
        this.packageName = packageName;

        this.label = label;
        this.className = className;
    }
    @Override
    public boolean onLongClick(View view) {
        EntryListAdapter adapter = this.host;
        // The adapter's data is cast to FragmentActivity. When it is null no menu opens, yet the
        // press is still consumed because true is returned.
        FragmentActivity fragmentActivity = (FragmentActivity) adapter.data;
        if (fragmentActivity != null) {
            AppViewHolder holder = this.holder;
            // The array belongs to the caller and is read at press time, not copied at
            // construction, so the menu opens at whatever point was last written into it.
            float f = this.touchPoint[0];
            float f2 = this.touchPoint[1];

            TaskRunnable menu = new TaskRunnable(adapter, 23, holder);
            CustomDialogs.showAppMenu(fragmentActivity, holder.container, 0, f, f2, this.packageName, this.label, this.className, false, false, false, menu);
        }
        return true;
    }
}
