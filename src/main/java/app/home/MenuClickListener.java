/*
 * Handles taps on the app drawer's menu controls. actionIds 0 to 3 open the settings, theme,
 * wallpaper and live wallpaper screens, while 5 and any unlisted value show the grid dialog. Ids 4
 * and 6 each build a popup menu: a vertical LinearLayout of CustomDialogs items, sized from screen
 * percentages. The menu is moved back on screen if it would overflow, shown in a focusable
 * PopupWindow stored in CustomDialogs.popupWindow, and grown from zero scale over 300 ms.
 */
package app.home;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.badge.BadgeDrawable;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.CustomClickListener;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import androidx.core.content.res.ResourcesCompat;

public final class MenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final AppDrawerFragment fragment;

    public MenuClickListener(AppDrawerFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppDrawerFragment appDrawerFragment = this.fragment;
        switch (this.actionId) {
            case 0:
                appDrawerFragment.startActivity(new Intent(appDrawerFragment.activity, SettingsPage.class));
                return;
            case 1:
                appDrawerFragment.startActivity(new Intent(appDrawerFragment.activity, ThemeActivity.class));
                return;
            case 2:
                appDrawerFragment.startActivity(new Intent(appDrawerFragment.activity, WallpaperActivity.class));
                return;
            case 3:
                appDrawerFragment.startActivity(new Intent(appDrawerFragment.activity, LiveWallpaperActivity.class));
                return;
            // Requires the fragment to be attached, since the activity is used here without a null
            // check.
            case 4: {
                FragmentActivity activity = appDrawerFragment.getActivity();
                // The anchor is 12% across and 55% down the screen size held by AppDrawerFragment.
                // For example, 1080 x 2400 gives about (129, 1320).
                float popupX = AppDrawerFragment.screenWidth * 12 / 100;
                float popupY = AppDrawerFragment.screenHeight * 55 / 100;
                int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                AppUtils.prepareActivity(activity);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setBackground(CustomDialogs.createBackground(activity));
                Resources resources = activity.getResources();
                View createItem = CustomDialogs.createItem(activity, ResourcesCompat.getDrawable(resources, R.drawable.ic_orbit, null), R.string.dontshowagain, false, false);
                linearLayout.addView(createItem);
                // Width is 45% of the display width. Height is 6% of the display height per item,
                // so on 1080 x 2400 this one item gives 486 x 144 (6*2400/100 = 144).
                int linearLayoutWidth = widthPixels * 45 / 100;
                int childCount = linearLayout.getChildCount();
                int linearLayoutHeight = 6 * heightPixels / 100 * childCount;
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(linearLayoutWidth, linearLayoutHeight));
                // The single item's tap goes to CustomClickListener mode 0.
                createItem.setOnClickListener(new CustomClickListener(activity, 0));
                // A top-left pivot makes the later scale animation grow out of the anchor point.
                linearLayout.setPivotX(0.0f);
                linearLayout.setPivotY(0.0f);
                // The overflow test uses 40% of the display width, which is 432 px on 1080. Since
                // 129 + 432 stays under 1080, the example is not shifted.
                float menuWidth = widthPixels * 40 / 100;
                float screenRight = widthPixels;
                if (popupX + menuWidth > screenRight) {
                    popupX -= menuWidth;
                    linearLayout.setPivotX(screenRight);
                }
                float menuHeight = linearLayoutHeight;
                float screenBottom = heightPixels;
                // The bottom-edge test works the same way: 1320 + 144 = 1464 stays under 2400, so
                // y is kept.
                if (popupY + menuHeight > screenBottom) {
                    popupY -= menuHeight;
                    linearLayout.setPivotY(screenBottom);
                }
                // focusable true lets the popup take input focus. The new window replaces whatever
                // the shared popupWindow field held.
                CustomDialogs.popupWindow = new PopupWindow(linearLayout, linearLayoutWidth, linearLayoutHeight, true);
                // TOP_START gravity makes the x and y offsets count from the window's top-start
                // corner. closeIcon only supplies the window token.
                CustomDialogs.popupWindow.showAtLocation(AppDrawerFragment.closeIcon, BadgeDrawable.TOP_START, (int) popupX, (int) popupY);
                // Scale is set to 0 once shown, so the two 300 ms animations grow the menu to full
                // size from the pivot.
                linearLayout.setScaleY(0.0f);
                linearLayout.setScaleX(0.0f);
                linearLayout.animate().scaleX(1.0f).setDuration(300L);
                linearLayout.animate().scaleY(1.0f).setDuration(300L);
                return;
            }
            case 5:
                AppDrawerFragment.showGridDialog(appDrawerFragment);
                return;
            case 6:
                // Case 6 does nothing when the fragment is detached.
                if (appDrawerFragment.getActivity() != null) {
                    FragmentActivity activity = appDrawerFragment.getActivity();
                    // The anchor is 80% across and 7% down, for example (864, 168) on 1080 x 2400.
                    float popupX = AppDrawerFragment.screenWidth * 80 / 100;
                    float popupY = AppDrawerFragment.screenHeight * 7 / 100;
                    int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                    int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                    AppUtils.prepareActivity(activity);
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setBackground(CustomDialogs.createBackground(activity));
                    Resources resources = activity.getResources();
                    View topItem = CustomDialogs.createItem(activity, ResourcesCompat.getDrawable(resources, 2131165317, null), 2131820611, false, false);
                    linearLayout.addView(topItem);
                    View middleItem = CustomDialogs.createItem(activity, ResourcesCompat.getDrawable(activity.getResources(), 2131165553, null), 2131820683, false, false);
                    linearLayout.addView(middleItem);
                    View bottomItem = CustomDialogs.createItem(activity, ResourcesCompat.getDrawable(activity.getResources(), 2131165515, null), 2131820953, false, false);
                    linearLayout.addView(bottomItem);
                    ResourcesCompat.getDrawable(activity.getResources(), 2131165670, null);
                    int linearLayoutWidth = widthPixels * 45 / 100;
                    int childCount = linearLayout.getChildCount();
                    // Three items make the height 3 x 144 = 432 on a 2400 px display.
                    int linearLayoutHeight = 6 * heightPixels / 100 * childCount;
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(linearLayoutWidth, linearLayoutHeight));
                    // Listener modes follow a different order from the items: bottom uses mode 1,
                    // top mode 2 and middle mode 3.
                    bottomItem.setOnClickListener(new CustomClickListener(activity, 1));
                    topItem.setOnClickListener(new CustomClickListener(activity, 2));
                    middleItem.setOnClickListener(new CustomClickListener(activity, 3));
                    linearLayout.setPivotX(0.0f);
                    linearLayout.setPivotY(0.0f);
                    float menuWidth = widthPixels * 40 / 100;
                    float screenRight = widthPixels;
                    // In the example, 864 + 432 = 1296 exceeds 1080. The menu moves to x = 432 and
                    // pivot x becomes 432, so it grows from the right side.
                    if (popupX + menuWidth > screenRight) {
                        popupX -= menuWidth;
                        linearLayout.setPivotX(menuWidth);
                    }
                    float menuHeight = linearLayoutHeight;
                    float screenBottom = heightPixels;
                    // Here 168 + 432 = 600 fits within 2400, so y stays 168.
                    if (popupY + menuHeight > screenBottom) {
                        popupY -= menuHeight;
                        linearLayout.setPivotY(menuHeight);
                    }
                    CustomDialogs.popupWindow = new PopupWindow(linearLayout, linearLayoutWidth, linearLayoutHeight, true);
                    // menuButton only supplies the window token for the popup.
                    CustomDialogs.popupWindow.showAtLocation(AppDrawerFragment.menuButton, BadgeDrawable.TOP_START, (int) popupX, (int) popupY);
                    linearLayout.setScaleY(0.0f);
                    linearLayout.setScaleX(0.0f);
                    linearLayout.animate().scaleX(1.0f).setDuration(300L);
                    linearLayout.animate().scaleY(1.0f).setDuration(300L);
                }
                return;
            default:
                AppDrawerFragment.showGridDialog(appDrawerFragment);
                return;
        }
    }
}
