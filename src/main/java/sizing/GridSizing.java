/*
 * Static helpers with no state; the class cannot be instantiated.
 */
package sizing;

import android.view.View;

import Y0.ViewClickEffect;

/**
 * Size arithmetic on screen pixels, and the tap effect before a deferred click.
 */
public final class GridSizing {
    private GridSizing() {
    }

    // numerator/denominator of value, at most limit: (1080, 30, 100, 1080) gives 324.
    public static int scaledSize(int value, int numerator, int denominator, int limit) {
        // Integer maths truncates before the limit applies: (1000, 1, 3, 500) gives 333.
        return Math.min(value * numerator / denominator, limit);
    }

    public static View animateClick(View view) {
        return ViewClickEffect.animate(view);
    }
}
