/*
 * One Runnable type whose kind selects a step of MainFragment's content transition. Kind 0 shows
 * the weather fragment and zooms the content in. Kind 1 shows the home fragment and staggers the
 * grid icons in. Any other kind clears the fragment's animating flag. Kinds 0 and 1 each schedule
 * a follow-up instance, so the flag is cleared only after the transition: for kind 0 at the
 * animation's end, for kind 1 500 ms later. All of this works through the static
 * MainFragment.contentView and HomeFragment.homeContainer.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.ui.ViewAnimationEndAction;

public final class DelayedTask implements Runnable {
    public final MainFragment fragment;
    public final int kind;
    public DelayedTask(MainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    @Override
    public void run() {
        int childCount;
        switch(this.kind){
            case 0: {
                MainFragment owner = this.fragment;
                owner.showFragment(new WeatherFragment(), "WEATHER_FRAGMENT");
                // The content starts transparent at 1.2x scale, so over 200 ms it fades in while
                // shrinking to normal size.
                MainFragment.contentView.setAlpha(0.0f);
                MainFragment.contentView.setScaleX(1.2f);
                MainFragment.contentView.setScaleY(1.2f);
                MainFragment.contentView.setVisibility(0);
                MainFragment.contentView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200).withEndAction(new DelayedTask(this.fragment, 3)).start();
                return;
            }
            case 1: {
                MainFragment owner2 = this.fragment;
                owner2.showFragment(new HomeFragment(), "HOME_CONTAINER");
                ViewGroup container = HomeFragment.homeContainer;
                // Icons are first hidden and halved in size to give the staggered animation below
                // its start state. This is skipped when the container is missing or empty.
                if (container != null && container.getChildCount() != 0) {
                    ViewGroup g = HomeFragment.getGridLayout();
                    if (g != null) {
                        childCount = g.getChildCount();
                        for (int i3 = 0; i3 < childCount; i3++) {
                            View iconView2 = g.getChildAt(i3);
                            iconView2.setAlpha(0.0f);
                            iconView2.setScaleX(0.5f);
                            iconView2.setScaleY(0.5f);
                        }
                    }
                }
                MainFragment.contentView.setAlpha(1.0f);
                MainFragment.contentView.setScaleX(1.0f);
                MainFragment.contentView.setScaleY(1.0f);
                MainFragment.contentView.setVisibility(0);
                ViewGroup container2 = HomeFragment.homeContainer;
                if (!(container2 == null || container2.getChildCount() == 0)) {
                    ViewGroup g2 = HomeFragment.getGridLayout();
                    if (g2 != null) {
                        childCount = g2.getChildCount();
                        for (int i4 = 0; i4 < childCount; i4++) {
                            View view2 = g2.getChildAt(i4);
                            // Each icon starts 35 ms after the one before it: index 0 at 0 ms,
                            // index 4 at 140 ms. From index 15 (525 ms) on, icons start after the
                            // 500 ms flag reset.
                            view2.postDelayed(new ViewAnimationEndAction(view2, 6), ((long) i4) * 35);
                        }
                    }
                }
                MainFragment.contentView.postDelayed(new DelayedTask(this.fragment, 2), 500);
                return;
            }
            case 2: {
                this.fragment.animating = false;
                return;
            }
            // Kind 3, scheduled at the end of kind 0's animation, lands here and has the same
            // effect as kind 2.
            default: {
                this.fragment.animating = false;
                return;
            }
        }
    }
}
