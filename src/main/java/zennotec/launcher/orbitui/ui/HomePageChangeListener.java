/*
 * Drives the home pager's scroll effects in MainActivity. On each scroll event it works out the
 * swipe direction from the stored last position and turns the page offset into rotation angles. It
 * applies these angles to views held in static fields of the home fragments and the side panel. It
 * also forwards scroll and page changes to the activity's tutorial hooks and to CustomDialogs, and
 * it resets the home fragment's inner pager when an outer page is selected. The activity's
 * lastPosition and isGoingLeft fields carry state between calls.
 */
package zennotec.launcher.orbitui.ui;

import android.util.Log;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import app.home.AppDrawerFragment;
import app.home.HomePagerFragment;
import app.home.LayoutConfig;
import app.home.MainFragment;
import androidx.viewpager.widget.ViewPager;
import panels.SidePanel;

public final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public HomePageChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MainActivity mainActivity;
        boolean boolValue;
        float rotation;
        float flipRotation;
        MainActivity host = this.activity;
        int previousPosition = host.lastPosition;
        // A lower position than last time means moving left, a higher one means moving right, and
        // an equal one keeps the previous direction. When the previous position was 2, the
        // direction is always forced to not-left.
        if (position <= previousPosition) {
            boolValue = true;
            if (position < previousPosition) {
                mainActivity = host;
            } else {
                mainActivity = host;
                boolValue = mainActivity.isGoingLeft;
            }
        } else {
            mainActivity = host;
            boolValue = false;
            Log.e("scrolling_to", "towards right");
        }
        if (mainActivity.lastPosition == 2) {
            boolValue = false;
        }
        mainActivity.lastPosition = position;
        mainActivity.isGoingLeft = boolValue;
        // Going left at offset 0.25 gives rotation 67.5 and flip 135, while going right at 0.25
        // gives -22.5 and -45. Rotation spans 0 to ±90 degrees and the flip spans 0 to ±180.
        if (boolValue) {
            rotation = (1.0f - positionOffset) * 90.0f;
            flipRotation = (1.0f - positionOffset) * 180.0f;
        } else {
            rotation = (-90.0f) * positionOffset;
            flipRotation = -180.0f * positionOffset;
        }
        // At offset 0 the pager rests exactly on a page, so the rotated views keep their last
        // angle.
        if (positionOffset != 0.0f) {
            if (MainFragment.rotatingView != null) {
                MainFragment.rotatingView.setRotation(rotation);
            }
            if (LayoutConfig.rotatingView != null) {
                LayoutConfig.rotatingView.setRotation(rotation);
            }
            if (AppDrawerFragment.drawerBackground != null) {
                AppDrawerFragment.drawerBackground.setRotation(rotation);
            }
            if (MainFragment.flipView != null) {
                MainFragment.flipView.setRotation(-flipRotation);
            }
        }
        // At this point lastPosition already holds the current position. The panel slides by twice
        // the rotation, for example -45 px at rotation -22.5.
        if (mainActivity.lastPosition != 0 && SidePanel.panelView != null) {
            SidePanel.panelView.setTranslationY(rotation * 2.0f);
        }
        CustomDialogs.onPagerScrolled();
        if (positionOffsetPixels != 0) {
            mainActivity.onTutorialHorizontalScroll(positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int i) {
        this.activity.onTutorialPageChangedHorizontal(i);
        // Reaching an outer page moves the home fragment's inner pager back to its second page
        if (i == 0 || i == 2) {
            // This is the tag FragmentPagerAdapter gives the page at position 1, so the lookup
            // finds the HomePagerFragment from HomePagerAdapter without holding a reference to it.
            Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131297483:1");
            if (fragment instanceof HomePagerFragment) {
                if (HomePagerFragment.viewPager != null) {
                    HomePagerFragment.viewPager.setCurrentItem(1, true);
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
