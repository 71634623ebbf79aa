/*
 * Handles clicks on main activity views, one instance per action code paired with the MainActivity
 * it acts on. Codes cover dismissing the default-launcher prompt, starting or ending the tutorial,
 * first-run completion, a home apps layout change and a rewards notification. Code 3 posts
 * DeferredActionRunnable code 0 on the clicked view after 250 ms, which opens the default-launcher
 * settings and then closes the prompt dialog. Any unmatched code advances the tutorial according
 * to tutorialStep.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.Animator;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;

import home.HomeAppsFragment;
import app.home.HomePagerFragment;

import java.util.Objects;

/**
 * Click handlers for MainActivity views, selected by action.
 */
public final class MainActivityClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; codes 0 to 7 have cases and any other value runs the tutorial
     * next-step handler.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                MainActivity main = this.activity;
                // Stores the dismissal time in app_data as last_default_launcher_prompt, in
                // milliseconds since the epoch, before closing the dialog.
                main.getSharedPreferences("app_data", 0).edit().putLong("last_default_launcher_prompt", System.currentTimeMillis()).apply();
                main.dialog.dismiss();
                break;
            }
            case 1:
                Toast.makeText(this.activity.context, this.activity.getString(R.string.some_text_is_empty), Toast.LENGTH_LONG).show();
                break;
            case 2: {
                MainActivity main = this.activity;
                // A visible overlay means the tutorial is running, so the button ends it;
                // otherwise it restarts from step 1 with both visit flags reset.
                if (main.tutorialOverlay.getVisibility() == View.VISIBLE) {
                    // Ends it as skip does: step, pulses and pending steps too.
                    main.finishTutorial(false);
                    MainActivity.isTutorialMode = false;
                    main.tutorialOverlay.setVisibility(View.GONE);
                    main.testTutorialButton.setText("Start Tutorial");
                    // Cancels and drops any swipe hint animation so it does not keep running once
                    // the overlay is hidden.
                    Animator swipeAnimator = main.swipeAnimator;
                    if (swipeAnimator != null) {
                        swipeAnimator.cancel();
                        main.swipeAnimator = null;
                    }
                } else {
                    MainActivity.isTutorialMode = true;
                    main.tutorialStep = 1;
                    main.step1VisitedSearch = false;
                    main.step2VisitedCategories = false;
                    main.tutorialOverlay.setVisibility(View.VISIBLE);
                    main.testTutorialButton.setText("End Tutorial");
                    // Both static pagers jump to item 1 without animation before step 1 is set up;
                    // each is skipped when null.
                    ViewPager viewPager = MainActivity.viewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1, false);
                    }
                    ViewPager2 pager = HomePagerFragment.viewPager;
                    if (pager != null) {
                        pager.setCurrentItem(1, false);
                    }
                    main.setupTutorialStep1();
                }
                break;
            }
            case 3:
                // Waits 250 ms before acting; requireNonNull throws if the click arrives with a
                // null view.
                Objects.requireNonNull(view).postDelayed(new DeferredActionRunnable(this, 0), 250L);
                break;
            case 4:
                this.activity.finishTutorial(false);
                break;
            case 5: {
                HomeAppsFragment fragment = new HomeAppsFragment();
                this.activity.redoSelectLayout(fragment, "home_apps_customise");
                break;
            }
            case 6:
                this.activity.firstTime(false);
                MainActivity.onFirstRunDone(this.activity);
                break;
            case 7:
                this.activity.sendPilotRewardsNotification();
                break;
            default: {
                MainActivity main = this.activity;
                int step = main.tutorialStep;
                // Steps 1 and 2 swipe the home pager to items 0 and 2, steps 3 and 4 set up the
                // next step, step 5 finishes and opens settings, step 6 moves the main pager to
                // item 0, and other steps do nothing.
                if (step == 1) {
                    ViewPager2 pager = HomePagerFragment.viewPager;
                    if (pager != null) {
                        pager.setCurrentItem(0, true);
                    }
                } else if (step == 2) {
                    ViewPager2 pager = HomePagerFragment.viewPager;
                    if (pager != null) {
                        pager.setCurrentItem(2, true);
                    }
                } else if (step == 3) {
                    main.setupTutorialStep4();
                } else if (step == 4) {
                    main.setupTutorialStep5();
                } else if (step == 5) {
                    main.finishTutorialAndOpenSettings();
                } else if (step == 6) {
                    ViewPager viewPager = MainActivity.viewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0, true);
                    }
                }
                break;
            }
        }
    }
}
