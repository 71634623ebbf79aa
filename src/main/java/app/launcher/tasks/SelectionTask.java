package app.launcher.tasks;

import android.app.Dialog;

import app.picker.PickerFragment;

/**
 * Adds a key to the categories page's selection off the main thread (SelectionClickListener, kind
 * 1): the key, the row's position and the dialog the row is in. A failure goes back through
 * TaskRunnable 19 (dismiss, hide the progress, toast).
 */
public final class SelectionTask implements Runnable {
    public final PickerFragment fragment;
    public final String key;
    public final int position;
    public final Dialog dialog;
    public final int kind;

    public SelectionTask(PickerFragment fragment, String key, int position, Dialog dialog, int kind) {
        this.fragment = fragment;
        this.key = key;
        this.position = position;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        throw new UnsupportedOperationException("gap #10");
    }
}
