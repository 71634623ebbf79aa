/*
 * Writes a settings switch's new state and refreshes what depends on it, choosing the preference
 * by mode. Modes 0 to 4 cast the host to SettingsPage and reach preferences and helpers through
 * its activity field. Any other mode casts the host to IconPackActivity, so the mode must match
 * the host type. Mode 3 is the only mode that can reject a change or open a dialog: below API 28
 * it unchecks the switch, and without the lock service it shows an explanation dialog whose
 * buttons and dismissal are wired to other listeners.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.ui.customs.HomePanel;

/**
 * Multi-purpose OnCheckedChangeListener for switches in SettingsPage and
 * IconPackActivity:
 *   0 = new apps indicator
 *   1 = notification badge
 *   2 = filter
 *   3 = double tap to lock (explanation dialog on API 28+)
 *   4 = widgets
 *   other = adaptive icons in IconPackActivity
 *
 * <p>The host is a SettingsPage for modes 0 to 4 and an IconPackActivity
 * otherwise.</p>
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    /**
     * Typed as AppCompatActivity so that one field serves both hosts; each branch casts it.
     */
    public final AppCompatActivity host;

    public SettingsSwitchListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host   = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0: {
                SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(((SettingsPage) this.host).activity);
                if (isChecked) {
                    // Stored as the strings "yes" and "no" rather than a boolean, so readers must
                    // compare against these exact strings.
                    sharedPreferences.edit().putString("isNewAppsEnabled", "yes").apply();
                } else {
                    sharedPreferences.edit().putString("isNewAppsEnabled", "no").apply();
                }
                HomePanel.reloadNewApps(((SettingsPage) this.host).activity);
                break;
            }
            case 1:
                if (isChecked) {
                    AppUtils.setNotificationBadgeEnabled(((SettingsPage) this.host).activity, true);
                } else {
                    AppUtils.setNotificationBadgeEnabled(((SettingsPage) this.host).activity, false);
                }
                // The new Handler is bound to the calling thread's looper, so
                // DeferredActionRunnable 20 runs on that thread one second after the badge setting
                // changes.
                new Handler().postDelayed(new DeferredActionRunnable(this, 20), 1000L);
                break;
            case 2:
                if (isChecked) {
                    AppUtils.setFilterEnabled(((SettingsPage) this.host).activity, true);
                } else {
                    AppUtils.setFilterEnabled(((SettingsPage) this.host).activity, false);
                }
                // The overlay view is a static field and may be null; when present, it is hidden
                // after either state change.
                if (HomePanel.overlayView != null) {
                    HomePanel.overlayView.setVisibility(View.GONE);
                }
                break;
            case 3:
                // DoubleTapLock — show intro dialog on API 28+, toast and uncheck on older
                if (isChecked) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        // If the lock service is already enabled, only the preference is written
                        // and no dialog is shown.
                        if (SettingsPage.isLockServiceEnabled(((SettingsPage) this.host).activity)) {
                            MainActivity.getSharedPreferences(((SettingsPage) this.host).activity).edit().putBoolean("double_tap_lock_enabled", true).apply();
                        } else {
                            Switch s = ((SettingsPage) this.host).doubleTapLockSwitch;
                            final Dialog dialogDoubleTapLockIntro = new Dialog(((SettingsPage) this.host).activity);
                            // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before
                            // setContentView.
                            dialogDoubleTapLockIntro.requestWindowFeature(1);
                            dialogDoubleTapLockIntro.setContentView(2131492949);
                            if (dialogDoubleTapLockIntro.getWindow() != null) {
                                // The transparent window background lets the rounded
                                // ConstraintLayout background set below define the visible shape.
                                dialogDoubleTapLockIntro.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                // 90% of the screen width
                                int width = (int) (((SettingsPage) this.host).getResources().getDisplayMetrics().widthPixels * 0.9d);
                                // Example: a 1080 px wide screen gives a 972 px wide dialog; -2 is
                                // WRAP_CONTENT, so the height follows the content.
                                dialogDoubleTapLockIntro.getWindow().setLayout(width, -2);
                            }
                            ConstraintLayout constraintLayout = (ConstraintLayout) dialogDoubleTapLockIntro.findViewById(2131297182);
                            TextView textView = (TextView) dialogDoubleTapLockIntro.findViewById(2131296631);
                            TextView textView2 = (TextView) dialogDoubleTapLockIntro.findViewById(2131296629);
                            CheckBox checkBox = (CheckBox) dialogDoubleTapLockIntro.findViewById(2131296535);
                            Button button = (Button) dialogDoubleTapLockIntro.findViewById(2131296459);
                            Button button2 = (Button) dialogDoubleTapLockIntro.findViewById(2131296471);
                            // The corner radius is 3% of the page's screenWidth using integer
                            // division; for example, 1080 gives 3240 / 100 = 32.
                            constraintLayout.setBackground(AppUtils.roundedBackground(((SettingsPage) this.host).activity, (((SettingsPage) this.host).screenWidth * 3) / 100, true));
                            textView.setTypeface(AppUtils.getTypeface(((SettingsPage) this.host).activity));
                            textView2.setTypeface(AppUtils.getTypeface(((SettingsPage) this.host).activity));
                            checkBox.setTypeface(AppUtils.getTypeface(((SettingsPage) this.host).activity));
                            button.setTypeface(AppUtils.getTypeface(((SettingsPage) this.host).activity));
                            button2.setTypeface(AppUtils.getTypeface(((SettingsPage) this.host).activity));
                            button.setBackground(AppUtils.secondaryButtonBackground(((SettingsPage) this.host).activity));
                            button2.setBackground(AppUtils.primaryButtonBackground(((SettingsPage) this.host).activity));
                            // The checkbox gets scale feedback here and is also passed to the mode
                            // 2 MultiAppItemClickListener on button2, while the other button only
                            // dismisses the dialog.
                            checkBox.setOnCheckedChangeListener(new ScaleCheckListener(2));
                            button.setOnClickListener(new DialogDismissListener(dialogDoubleTapLockIntro, 6));
                            button2.setOnClickListener(new MultiAppItemClickListener((SettingsPage) this.host, checkBox, dialogDoubleTapLockIntro, 2));
                            // The dismiss handler receives the page and its doubleTapLockSwitch,
                            // whichever way the dialog is closed.
                            dialogDoubleTapLockIntro.setOnDismissListener(new DismissHandler((SettingsPage) this.host, s, 0));
                            dialogDoubleTapLockIntro.show();
                            // The preference is written as enabled as soon as the dialog is shown,
                            // before either button is pressed.
                            MainActivity.getSharedPreferences(((SettingsPage) this.host).activity).edit().putBoolean("double_tap_lock_enabled", true).apply();
                        }
                    } else {
                        // Below API 28 a toast is shown and setChecked(false) is called, which
                        // calls this listener again with isChecked false, and that call stores
                        // false.
                        Toast.makeText(((SettingsPage) this.host).activity, ((SettingsPage) this.host).getString(2131820878), Toast.LENGTH_SHORT).show();
                        buttonView.setChecked(false);
                    }
                } else {
                    // Unchecking always clears the preference, with no API level or service check.
                    MainActivity.getSharedPreferences(((SettingsPage) this.host).activity).edit().putBoolean("double_tap_lock_enabled", false).apply();
                }
                break;
            case 4:
                if (isChecked) {
                    AppUtils.setWidgetsEnabled(((SettingsPage) this.host).activity, true);
                } else {
                    AppUtils.setWidgetsEnabled(((SettingsPage) this.host).activity, false);
                }
                // Widgets are reloaded after either change so the home panel follows the new
                // setting.
                HomePanel.reloadWidgets(((SettingsPage) this.host).activity);
                break;
            default: {
                // Adaptive icons — store pref, reset the icon pack, flag refresh
                IconPackActivity iconPackActivity = (IconPackActivity) this.host;
                // Preferences are reached through the IconPackActivity's own activity field, as
                // the other modes reach them through the page's field.
                IconPackActivity iconPackActivity2 = iconPackActivity.activity;
                if (isChecked) {
                    MainActivity.getSharedPreferences(iconPackActivity2).edit().putBoolean("is_adaptive_icon", true).apply();
                } else {
                    MainActivity.getSharedPreferences(iconPackActivity2).edit().putBoolean("is_adaptive_icon", false).apply();
                }
                // Either state resets the chosen icon pack to "default_app", then reloads the
                // icons and sets iconsChanged.
                MainActivity.getSharedPreferences(iconPackActivity.activity).edit().putString("icon_pack_str", "default_app").apply();
                iconPackActivity.reloadIcons();
                iconPackActivity.iconsChanged = true;
                break;
            }
        }
    }
}
