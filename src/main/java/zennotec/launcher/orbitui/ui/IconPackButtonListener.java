/*
 * Turns a click into a delayed press effect. onClick saves the tapped view on the activity and
 * starts a 150 ms shrink to 90 percent. It then queues the follow-up runnable on that same view,
 * timed to run when the shrink ends.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

/**
 * The icon pack screen's shape button: the button shrinks and, 150 ms later,
 * DeferredActionRunnable 2 scales it back and opens the shape editor dialog.
 */
public final class IconPackButtonListener implements View.OnClickListener {
    public final IconPackActivity activity;

    public IconPackButtonListener(IconPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view is remembered because the runnable that restores its scale gets only this
        // listener.
        activity.pressedView = view;
        view.animate().scaleX(0.9F).scaleY(0.9F).setDuration(150L);
        view.postDelayed(new DeferredActionRunnable(this, 2), 150L);
    }
}
