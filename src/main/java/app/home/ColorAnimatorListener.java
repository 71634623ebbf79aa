/*
 * Copies each animation frame's value into the fill color of the search container's rounded
 * background. Frames are skipped while the container is absent or its background is not a
 * GradientDrawable.
 */
package app.home;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

public final class ColorAnimatorListener
        implements ValueAnimator.AnimatorUpdateListener {
    public ColorAnimatorListener() {
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (SearchFragment.searchContainer == null) {
            return;
        }
        // The animator must yield Integer color values, or the cast below throws.
        if (!(SearchFragment.searchContainer.getBackground() instanceof GradientDrawable)) {
            return;
        }
        ((GradientDrawable) SearchFragment.searchContainer.getBackground()).setColor(
                ((Integer) animator.getAnimatedValue()).intValue());
    }
}
