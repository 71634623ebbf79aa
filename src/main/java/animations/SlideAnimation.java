package animations;

import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;

import androidx.transition.Slide;

/**
 * The slide WidgetReceiver hands to MainFragment.applyAnimation before it swaps the bottom widget:
 * a Transition, so the host passes it to TransitionManager.beginDelayedTransition on the widget's
 * container and the new widget slides up from the bottom edge while the old one leaves downwards.
 */
public final class SlideAnimation extends Slide {
    public SlideAnimation() {
        super(Gravity.BOTTOM);
        // Short enough that a second "load_top_bottom" arriving soon after finds the first swap
        // already finished.
        setDuration(300L);
        setInterpolator(new DecelerateInterpolator());
    }
}
