package zennotec.launcher.orbitui.ui.customs;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

/**
 * The "AccordionTransformer" entry of MainActivity's sliding effects: each page folds towards its
 * outer edge as it leaves, like the bellows of an accordion. Needs the public no-argument
 * constructor, because checkViewPagerTransform creates it with newInstance.
 */
public final class AccordionTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View page, float position) {
        // A page left of the current one (position < 0) is pinned at its left edge, one to the
        // right at its right edge; both shrink horizontally by how far they are off centre.
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
