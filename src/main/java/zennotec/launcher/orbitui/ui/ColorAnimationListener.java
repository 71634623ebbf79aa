/*
 * Copies each colour produced by a ValueAnimator onto views: in mode 0 onto two TextViews, in mode
 * 1 onto a TextView's text and an ImageView's tint. The animator must yield Integer values, as an
 * ArgbEvaluator does, because each update casts the animated value. Any mode other than 0 or 1
 * ignores updates.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Multi-purpose AnimatorUpdateListener:
 *   - mode 0: applies the animated colour to two TextViews
 *   - mode 1: applies the animated colour to a TextView and tints an ImageView
 */
public final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final Object target;
    public final View source;

    public ColorAnimationListener(Object target, View source, int mode) {
        this.mode = mode;
        this.target = target;
        this.source = source;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (this.mode) {
            case 0:
                int intValue = (Integer) animation.getAnimatedValue();
                ((TextView) this.target).setTextColor(intValue);
                intValue = (Integer) animation.getAnimatedValue();
                ((TextView) this.source).setTextColor(intValue);
                break;
            case 1:
                // The SRC_IN filter applied with this value keeps the icon's alpha but replaces
                // its colour, so the icon and the text change colour in step.
                int animatedInt = (Integer) animation.getAnimatedValue();
                ((TextView) this.target).setTextColor(animatedInt);
                ((ImageView) this.source).setColorFilter(animatedInt, PorterDuff.Mode.SRC_IN);
                break;
        }
    }
}
