/*
 * Shrinks a view to 90% while it is pressed and restores it on release or cancel. A click is fired
 * only when the finger comes up near where it went down.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

public final class ScaleTouchListener implements View.OnTouchListener {
    public float downX, downY;

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
            return true;
        }else if (action == MotionEvent.ACTION_UP) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            float upX = event.getRawX();
            float upY = event.getRawY();
            // Movement must stay under 15 px on both axes: a 20 px horizontal drift restores the
            // scale but fires no click.
            if (Math.abs(upX - downX) < 15.0f && Math.abs(upY - downY) < 15.0f) {
                v.performClick();
            } return true;}
        // A cancelled gesture restores the size without clicking, and any other action returns
        // false.
        if(action == MotionEvent.ACTION_CANCEL){
            v.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            return true;
        }return false;
    }
}
