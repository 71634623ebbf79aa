/*
 * Splits one selection into two hops. The kind 1 task only reposts itself as kind 2 to the
 * fragment's handler, and kind 2 does the check and the add. position and dialog are carried along
 * but not read here.
 */
package app.launcher.tasks;

import android.app.Dialog;

import app.picker.PickerFragment;

/**
 * Adds a key to the categories page's selection (SelectionClickListener, kind 1): the key, the
 * row's position and the dialog the row is in. Kind 1 runs on the page's one worker, so it comes
 * after a category build already queued there, and hands over to the main thread as kind 2, which
 * adds the key (once, and while selection mode lasts) and redraws the selection.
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
        if (this.kind == 1) {
            // A new task is posted rather than this one, because kind is final and decides the
            // branch.
            this.fragment.handler.post(new SelectionTask(this.fragment, this.key, this.position, this.dialog, 2));
        } else if (this.fragment.isSelectionMode() && !this.fragment.selected.contains(this.key)
                // Taps queued before the sixth was added still stop at six.
                && this.fragment.selected.size() < 6) {
            // The checks run at execution time on the handler's thread, so the no-duplicate and
            // six-key rules hold even when several taps are queued.
            this.fragment.selected.add(this.key);
            this.fragment.updateSelection();
        }
    }
}
