/*
 * Handles clicks on the search screen, with type choosing the behaviour against the owning
 * SearchFragment. Type 0 moves the home pager to page 1. Type 1 shrinks the clear button and runs
 * a DelayedAction when that animation ends. Types 2, 3 and any other value press the clicked view
 * down and hand it to a DelayedViewTask 100 ms later.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import actions.DelayedViewTask;
import zennotec.launcher.orbitui.ui.AppUtils;

public final class ActionClickListener
        implements View.OnClickListener {
    public final int type;
    public final SearchFragment owner;

    public ActionClickListener(SearchFragment owner, int typ) {
        type = typ;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                SearchFragment searchFragment0 = owner;
                AppUtils.beforeSearchAction(searchFragment0.getActivity());
                Fragment fragment = searchFragment0.getParentFragment();
                if (fragment instanceof HomePagerFragment) {
                    // The pager comes from a static field, so it is only reached while some
                    // HomePagerFragment has set it; a null pager means the click changes no page.
                    ViewPager2 viewPager2 = HomePagerFragment.viewPager;
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(1, true);
                    }
                }
                break;
            case 1:
                SearchFragment searchFragment = owner;
                View btn = searchFragment.clearButton;
                // View.animate() returns the same animator for a view, so this scaleY and the
                // scaleX below run as one animation, and the end action fires once when both
                // finish.
                btn.animate().scaleY(0.9F);
                searchFragment.clearButton.animate().withEndAction(
                        new DelayedAction(this, 4)).scaleX(0.9F);
                break;
            case 2:
                SearchFragment homeFragment = owner;
                view.setScaleX(0.95F);
                view.setScaleY(0.95F);
                AppUtils.beforeSearchAction(homeFragment.getActivity());
                // The view stays at 0.95 scale when the task is posted. new Handler() binds to the
                // looper of the clicking thread, so the task runs there after 100 ms.
                new Handler().postDelayed(new DelayedViewTask(this, view,
                        27, false), 100L);
                break;
            case 3:
                homeFragment = owner;
                view.setScaleX(0.95F);
                view.setScaleY(0.95F);
                AppUtils.beforeSearchAction(homeFragment.getActivity());
                new Handler().postDelayed(new DelayedViewTask(this, view,
                        28, false), 100L);
                break;
            default:
                homeFragment = owner;
                view.setScaleX(0.95F);
                view.setScaleY(0.95F);
                AppUtils.beforeSearchAction(homeFragment.getActivity());
                new Handler().postDelayed(new DelayedViewTask(this, view,
                        29, false), 100L);
        }
    }
}
