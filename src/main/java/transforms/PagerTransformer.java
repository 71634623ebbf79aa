/*
 * ViewPager2 calls transformPage for each attached page, with that page's offset from the current
 * one.
 */
package transforms;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The inner (home) pager's page transformer: a page fades as it moves off, fully shown at
 * position 0 and gone one page away, so search, main and categories cross-fade while the pager
 * scrolls between them.
 */
public final class PagerTransformer implements ViewPager2.PageTransformer {
    @Override
    public final void transformPage(@NonNull View page, float position) {
        // An offset of 0.25 gives alpha 0.75. Offsets of 1 or more in either direction give 0,
        // because the max keeps alpha from going negative.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
