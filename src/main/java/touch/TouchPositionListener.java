/*
 * An OnTouchListener that writes the down position into a shared two-element array.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records where a row was last pressed, x then y in the row's coordinates, into an array another
 * listener of the same row reads (AppMenuLongClickListener opens its menu there). Kind 2 is the
 * home popup list's rows. The event is not consumed, so clicks and long presses still fire.
 */
public final class TouchPositionListener implements View.OnTouchListener {
    public final float[] touchPoint;
    public final int kind;

    public TouchPositionListener(float[] touchPoint, int kind) {
        // The array must have at least two slots. It is kept by reference, not copied, so the
        // other listener sees each write.
        this.touchPoint = touchPoint;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is recorded, so a long press opens its menu at the first touch even if
        // the finger drifts.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.touchPoint[0] = event.getX();
            this.touchPoint[1] = event.getY();
        }
        return false;
    }
}
