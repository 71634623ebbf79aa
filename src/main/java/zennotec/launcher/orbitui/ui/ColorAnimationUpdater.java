/*
 * On each animation frame, blends a GradientDrawable's fill from startColor to endColor. It blends
 * the SettingsPage title color between two fixed colors at the same fraction, so the two change in
 * step.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

public final class ColorAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final GradientDrawable background;
    public final int endColor;
    public final int startColor;
    public final SettingsPage page;
    /**
     * A single evaluator is reused for every frame instead of being created per update.
     */
    public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public ColorAnimationUpdater(SettingsPage settingsPage, int startColor, int endColor, GradientDrawable gradientDrawable) {
        this.page = settingsPage;
        this.startColor = startColor;
        this.endColor = endColor;
        this.background = gradientDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Assumes a float-valued animator. A fraction of 0.5 gives the midpoint of each color
        // pair.
        float animatedValue = ((Float) animator.getAnimatedValue()).floatValue();
        ArgbEvaluator argbEvaluator = this.argbEvaluator;
        Object evaluate = argbEvaluator.evaluate(animatedValue, Integer.valueOf(this.startColor), Integer.valueOf(this.endColor));
        int intValue = ((Integer) evaluate).intValue();
        Object evaluate2 = argbEvaluator.evaluate(animatedValue, -1, -16777216);
        int intValue2 = ((Integer) evaluate2).intValue();

        GradientDrawable gradientDrawable = this.background;
        gradientDrawable.setColor(intValue);
        // Integer division sets the stroke width. A strokeUnit of 1080 gives 5, and anything below
        // 200 gives 0. The stroke color stays at endColor throughout.
        gradientDrawable.setStroke(this.page.strokeUnit / 200, this.endColor);
        this.page.titleView.setTextColor(intValue2);
    }
}
