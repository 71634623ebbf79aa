/*
 * A Runnable run at the end of the press shrink. It animates the view back to the scaleX and
 * scaleY captured before the press, then hands the view to the PressTarget.
 */
package picker;

import android.view.View;

/**
 * End of the press shrink: the view returns to the scale it had before the press over 80 ms, then
 * the target acts on it.
 */
public final class PressEndAction implements Runnable {
    public final PressAnimator animator;
    public final View view;
    public final float scaleX;
    public final float scaleY;
    public final PressTarget target;

    public PressEndAction(PressAnimator animator, View view, float scaleX, float scaleY, PressTarget target) {
        this.animator = animator;
        this.view = view;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.target = target;
    }

    @Override
    public final void run() {
        this.view.animate().scaleX(this.scaleX).scaleY(this.scaleY).setDuration(80L).start();
        // onPressed runs right after start(), while the spring-back is still playing. A null
        // target gives only the animation.
        if (this.target != null) {
            this.target.onPressed(this.view);
        }
    }
}
