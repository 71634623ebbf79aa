/*
 * Passed to YoYo as the end callback; its call closes the dialog.
 */
package tasks;

import android.animation.Animator;
import android.app.Dialog;

import com.daimajia.androidanimations.library.YoYo;

/**
 * YoYo end callback that closes a dialog once its exit animation has played. Kind 29 is
 * ActionClickListener 10's zoom-out.
 */
public final class DismissTask implements YoYo.AnimatorCallback {
    public final int kind;
    public final Dialog dialog;

    /**
     * The dialog must not be null: call reads isShowing on it without a check.
     */
    public DismissTask(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void call(Animator animator) {
        // The dialog may have been closed another way while the animation ran.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
