/*
 * Adapts GestureDetector callbacks to MainActivity. Only onDoubleTap is overridden, and it always
 * returns true, which marks the double tap as consumed whatever lockScreen decides.
 */
package zennotec.launcher.orbitui.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures MainActivity sees before its views do (dispatchTouchEvent). Kind 0, the only one: a
 * double tap locks the screen when "double_tap_lock_enabled" is on (lockScreen checks it).
 */
public final class MainGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final MainActivity activity;
    public final int kind;

    public MainGestureListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        this.activity.lockScreen();
        return true;
    }
}
