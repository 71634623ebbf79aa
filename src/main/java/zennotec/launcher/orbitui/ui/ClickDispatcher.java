/*
 * Routes a click to one of many small handlers by an integer code fixed at construction, with the
 * target cast to whatever that code expects. Most cases dismiss or finish something, such as a
 * bottom sheet, dialog, popup or activity, and some then run a task object. Codes with no branch,
 * including 10 to 12, fall to the default, which finishes an AppPickerActivity. Case 13 flips a
 * shared ToggleState and restyles a linked label.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import actions.DismissTask;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import callbacks.CallbackTask;
import app.picker.StyleHelper;
import app.picker.ToggleState;
import app.picker.VisibilityHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import sizing.GridSizing;
import app.launcher.tasks.PageDelayedTask;
import app.launcher.tasks.StyleTarget;
import app.launcher.tasks.TaskRunnable;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick; a code paired with the wrong target type fails with
     * ClassCastException.
     */
    public final int action;
    public final Object target;

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (this.action) {
            case 0:
                MainActivity.dismissBackgroundSheet((BottomSheetDialog) target, v);
                break;
            case 1:
                NewBillingPage page = (NewBillingPage) target;
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:support@vendor.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Purchase Issue - Orbit Launcher");

                    // If no app can take the mail intent, the exception is caught and a short
                    // toast is shown instead.
                    page.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(page.self, "No email app found", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                SettingsPage page2 = (SettingsPage) target;
                // Waits 150 ms after GridSizing's tap effect before running the page task,
                // rather than running it inside the click.
                GridSizing.animateClick(v).postDelayed(new PageDelayedTask(page2, 10), 150L);
                break;
            case 3:
                LiveWallpaperActivity.onBackClick((LiveWallpaperActivity) target, v);
                break;
            case 4:
                ParallaxWallpaperActivity.onBackClick((ParallaxWallpaperActivity) target, v);
                break;
            case 5:
                ((ShortcutPickerActivity) target).finish();
                break;
            case 6:
                ((AlertDialog) target).dismiss();
                break;
            case 7:
                // The current dialog is dismissed first, then the task runs within the same click.
                CustomDialogs.dismissCurrent();
                ((TaskRunnable) target).run();
                break;
            case 8:
                PopupWindow popupWindow = CustomDialogs.popupWindow;
                // Cases 8 and 9 tolerate a missing popup: the task still runs when popupWindow is
                // null.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ((CallbackTask) target).run();
                break;
            case 9:
                PopupWindow popupWindow2 = CustomDialogs.popupWindow;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                ((DismissTask) target).run();
                break;
            case 13:
                VisibilityHolder visibilityHolder = (VisibilityHolder) target;
                ToggleState toggleState = visibilityHolder.toggleState;
                // With no ToggleState attached, the click does nothing.
                if (toggleState != null) {
                    // Flip the visible state and show or hide the indicator to match
                    boolean currentState = toggleState.visible;
                    toggleState.visible = !currentState;

                    // The old value decides the indicator: true before the click hides it and
                    // false shows it, so the indicator follows the new state.
                    visibilityHolder.indicator.setVisibility(currentState ? View.INVISIBLE : View.VISIBLE);

                    // Restyle the linked label
                    StyleTarget styleTarget = (StyleTarget) visibilityHolder.styleLink.target;
                    // The label is restyled only when a style target is linked. It gets a pill
                    // background in the helper's colour with 20 dp corners, 16 dp side and 6 dp
                    // vertical padding, and black text, whichever way the state flipped.
                    if (styleTarget != null) {
                        StyleHelper helper = (StyleHelper) styleTarget.helper;
                        GradientDrawable dotBg = new GradientDrawable();
                        dotBg.setColor(AppUtils.resolveColor(helper.colorValue));
                        dotBg.setCornerRadius(helper.dpToPx(20));
                        TextView animIcon = (TextView) styleTarget.label;
                        animIcon.setBackground(dotBg);
                        animIcon.setPadding(helper.dpToPx(16), helper.dpToPx(6), helper.dpToPx(16), helper.dpToPx(6));
                        animIcon.setTextColor(Color.BLACK);
                    }
                }
                break;
            default:
                ((AppPickerActivity) target).finish();
                break;
        }
    }
}
