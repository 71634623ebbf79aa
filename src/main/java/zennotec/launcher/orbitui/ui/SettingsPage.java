package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.ui.receivers.MyAccService;

/**
 * The settings screen. Its rows are SettingsClickListener modes 0 to 29 and ClickHost kinds, its
 * switches SettingsSwitchListener 0 to 4 and its toggles SettingsToggleListener 0 and 1. The
 * listeners and runnables read the page through the fields below.
 */
public final class SettingsPage extends AppCompatActivity {
    /**
     * context, activity and self are all the page itself; callers use whichever name they were
     * written with.
     */
    public SettingsPage context;
    public SettingsPage activity;
    public SettingsPage self;
    public int screenWidth;
    public Typeface typeface;
    /**
     * The rewarded-ad spinner; RewardAdCallback dismisses it and sets it back to null.
     */
    public Dialog progressDialog;
    /**
     * Header stroke base: ColorAnimationUpdater draws the header stroke strokeUnit / 200 wide.
     */
    public int strokeUnit;
    public TextView titleView;
    /**
     * The view whose first appearance on screen starts ScrollVisibilityListener's reveal.
     */
    public View revealView;
    public Switch doubleTapLockSwitch;
    /**
     * Set by TaskRunnable 14 just before the accessibility settings open, so that onResume knows
     * the user may have turned the lock service on meanwhile.
     */
    public boolean waitingForAccessibility;

    /**
     * Double-tap lock works through MyAccService, so the switch may only stay on while that
     * accessibility service is enabled.
     */
    public static boolean isLockServiceEnabled(Context context) {
        return MainActivity.isAccessibilityServiceEnabled(context, MyAccService.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.activity = this;
        this.self = this;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.typeface = AppUtils.getTypeface(this);
        setupViews();
    }

    /**
     * Builds the rows, switches, toggles and header from the settings layout.
     */
    private void setupViews() {
        throw new UnsupportedOperationException("gap #13");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Back from the accessibility settings: the intro dialog's dismissal has already turned
        // the switch off, so it is refreshed once the service state has settled.
        if (this.waitingForAccessibility) {
            this.waitingForAccessibility = false;
            new Handler().postDelayed(new DeferredActionRunnable(this, 15), 500);
        }
    }

    /**
     * Shows the double-tap lock switch on again when the user has just enabled the lock service.
     * Checking it runs SettingsSwitchListener 3, which then stores the preference.
     */
    public final void refreshViews() {
        Switch lockSwitch = this.doubleTapLockSwitch;
        if (lockSwitch != null && isLockServiceEnabled(this)) {
            lockSwitch.setChecked(true);
        }
    }
}
