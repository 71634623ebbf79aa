/*
 * An animator update listener that recolours a two-stop GradientDrawable on every frame. It keeps
 * no state beyond the palette, the drawable and one evaluator, so the animator alone drives the
 * timing.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

/**
 * Runs the live intro dialog's border through a palette: the animator's fraction (0 to 1) walks
 * the colours, and the gradient's two ends are the colour at that point and the one a step ahead,
 * so the border drifts smoothly from one hue to the next.
 */
public final class GradientColorCycler implements ValueAnimator.AnimatorUpdateListener {
    public final int[] colors;
    public final GradientDrawable gradient;
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public GradientColorCycler(int[] colors, GradientDrawable gradient) {
        this.colors = colors;
        this.gradient = gradient;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        int start = colorAt(fraction);
        // The second end sits one palette step ahead, wrapped by % 1f. With 4 colours and a
        // fraction of 0.9, the end is read at 0.15.
        int end = colorAt((fraction + 1f / colors.length) % 1f);
        gradient.setColors(new int[]{start, end});
    }

    /** The palette read as a loop: 0 is the first colour, and the last blends back into the first. */
    private int colorAt(float fraction) {
        float scaled = fraction * colors.length;
        // With 4 colours, 0.6 scales to 2.4, giving index 2 and next 3, blended 40% toward
        // colours[3]. The modulo maps a fraction of exactly 1 back to colours[0].
        int index = ((int) scaled) % colors.length;
        int next = (index + 1) % colors.length;
        return (int) evaluator.evaluate(scaled - (int) scaled, colors[index], colors[next]);
    }
}
