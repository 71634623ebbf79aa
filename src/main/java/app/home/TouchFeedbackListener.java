/*
 * Gives touch feedback by type without consuming the touch: every path returns false, so the
 * view's own click and long-click handling still runs. Type 0 and any type above 3 animate a press
 * effect. Types 1 to 3 only call CustomDialogs.dismissPopup when a touch starts.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.CustomDialogs;

public final class TouchFeedbackListener
        implements View.OnTouchListener {
    public final int type;
    public TouchFeedbackListener(int typ) {
        this.type=typ;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.type) {
            case 0:
                HomeFragment2 homeFragment2 = HomeFragment2.instance;
                switch (event.getAction()) {
                    default:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.85F).scaleY(0.85F).setDuration(100L).start();
                        // Stops a scrolling parent from taking over the gesture while the view is
                        // pressed; up or cancel hands that control back.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel is handled along with up, so the view never stays shrunk when a
                    // parent or the system ends the gesture.
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            case 1: {
                switch (event.getAction()) {
                    default:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Only the first finger down closes the popup; moves and the release pass
                        // through untouched.
                        CustomDialogs.dismissPopup();
                        break;
                }
                return false;
            }
            case 2: {
                switch (event.getAction()) {
                    default:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        CustomDialogs.dismissPopup();
                        break;
                }
                return false;
            }
            case 3: {
                switch (event.getAction()) {
                    default:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        CustomDialogs.dismissPopup();
                        break;
                }
                return false;
            }
            default: {
                int currentPage = MainFragment.currentPage;
                switch (event.getAction()) {
                    default:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Pressing shrinks the view to 0.9 and fades it to 0.8 in 100 ms; release
                        // restores both over a slightly longer 120 ms.
                        view.animate().scaleX(0.9F).scaleY(0.9F).alpha(0.8F).setDuration(100L).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(120L).start();
                        break;
                }
            }
        }

        return false;
    }
}
