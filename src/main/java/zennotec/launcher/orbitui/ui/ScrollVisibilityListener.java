package zennotec.launcher.orbitui.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * OnScrollChangedListener for SettingsPage.  The first time the page's
 * reveal view becomes visible inside the wrapped {@link ScrollView}, it
 * starts the transition and a colour fade on the TextView/ImageView pair.
 */
public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {

    public final SettingsPage page;
    public final ScrollView scrollView;
    public final TransitionDrawable transition;
    public final TextView textView;
    public final ImageView imageView;
    /**
     * Once set, the listener stays registered but does nothing on later scrolls.
     */
    public boolean done;

    public ScrollVisibilityListener(SettingsPage page, ScrollView scrollView,
                             TransitionDrawable transition,
                             TextView textView, ImageView imageView) {
        this.page = page;
        this.scrollView = scrollView;
        this.transition = transition;
        this.textView = textView;
        this.imageView = imageView;
        this.done = false;
    }

    @Override
    public void onScrollChanged() {
        if (!done) {
            // Check if the reveal view is currently visible in the ScrollView
            Rect rect = new Rect();
            this.scrollView.getHitRect(rect);
            // This is true as soon as any part of revealView is on screen.
            if (this.page.revealView.getLocalVisibleRect(rect)) {
                // Transition synchronously on first visibility
                this.transition.startTransition(1500);
                // Kick off parallel colour fade on text + icon
                ValueAnimator valueAnimator = ValueAnimator.ofObject(
                        new ArgbEvaluator(), -1, -16777216);
                valueAnimator.setDuration(1500L);
                valueAnimator.addUpdateListener(new ColorAnimationListener(textView, imageView, 1));
                valueAnimator.start();
                // Run only once
                done = true;
            }
        }
    }
}
