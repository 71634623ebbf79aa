/*
 * Sorts incoming broadcasts by action: "reload_cat" rebuilds the categories, and every other
 * action is treated as a notification count change.
 */
package picker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.tasks.TaskRunnable;
import app.picker.BackgroundTask;
import app.picker.PickerFragment;

/**
 * The categories page's local receiver. A notification count change redraws the cards and rows
 * that show that package (TaskRunnable 21); "reload_cat" (a category was edited) builds the
 * categories again (BackgroundTask 0).
 */
public final class PickerCallback extends BroadcastReceiver {
    public final PickerFragment fragment;

    public PickerCallback(PickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PickerFragment fragment = this.fragment;
        if ("reload_cat".equals(intent.getAction())) {
            if (fragment.executor != null) {
                // With no executor the reload is skipped rather than run on this thread.
                fragment.executor.execute(new BackgroundTask(fragment, 0));
            }
            return;
        }
        // The task goes through the fragment's handler; a missing "package_name" extra reaches it
        // as null.
        fragment.handler.post(new TaskRunnable(this, 21, intent.getStringExtra("package_name")));
    }
}
