/*
 * Each callback looks up the fragment's activity afresh, so events that reach a detached fragment,
 * or one hosted by another activity, are dropped.
 */
package paging;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.home.HomePagerFragment;
import app.home.MainFragment;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The inner (home) pager's callback, kind 2, the only one. It records the shown page in
 * MainFragment.currentPage (0 search, 1 main, 2 categories) and passes scrolls and page changes to
 * MainActivity's tutorial, which ignores them unless a tutorial is running.
 */
public final class PageCallback extends ViewPager2.OnPageChangeCallback {
    public final HomePagerFragment fragment;
    public final int kind;

    public PageCallback(HomePagerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    private MainActivity host() {
        FragmentActivity activity = this.fragment.getActivity();
        // The result is null when the fragment has no activity or the activity is not
        // MainActivity.
        return activity instanceof MainActivity ? (MainActivity) activity : null;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MainActivity activity = host();
        if (activity != null) {
            // position is the page on the left or top and positionOffset the fraction toward the
            // next one: halfway from page 1 to page 2 gives 1 and 0.5.
            activity.onTutorialVerticalScroll(position, positionOffset);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // This is written before the host check, so currentPage follows the pager even with no
        // MainActivity.
        MainFragment.currentPage = position;
        MainActivity activity = host();
        if (activity != null) {
            activity.onTutorialPageChanged(position);
        }
    }
}
