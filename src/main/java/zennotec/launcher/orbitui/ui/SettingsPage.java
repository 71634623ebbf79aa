/*
 * Builds the settings screen in onCreate and gives each row, switch and toggle a listener that
 * carries this page plus an index; the listeners then reach back through the public fields. The
 * page also runs a round trip through the accessibility settings. waitingForAccessibility is set
 * before they open; onResume clears it and posts DeferredActionRunnable 15 after 500 ms.
 * refreshViews turns the double-tap switch back on if the lock service is now enabled. The header
 * fade and the premium card reveal start here once and are driven by separate listeners.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import Y0.ViewClickEffect;
import zennotec.launcher.orbitui.R;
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
    /**
     * Display width in pixels, read once in onCreate; it sets the corner radii (3 percent of it)
     * and seeds strokeUnit.
     */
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
        // Only MyAccService counts; any other accessibility service being on does not enable the
        // lock.
        return MainActivity.isAccessibilityServiceEnabled(context, MyAccService.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The aliases are set before setupViews, so no listener created there can ever find them
        // null.
        this.context = this;
        this.activity = this;
        this.self = this;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Loaded once and reused for every row, switch and title below.
        this.typeface = AppUtils.getTypeface(this);
        setupViews();
    }

    /**
     * Builds the rows, switches, toggles and header from the settings layout.
     */
    private void setupViews() {
        setContentView(R.layout.activity_settings);
        // The row at index n runs SettingsClickListener mode n.
        int[] rows = {R.id.settings_feedback, R.id.settings_language, R.id.settings_restart,
                R.id.settings_themes, R.id.settings_more, R.id.settings_back_home,
                R.id.settings_default_launcher, R.id.settings_home_apps, R.id.settings_diy_0,
                R.id.settings_diy_8, R.id.settings_wallpapers, R.id.settings_live_wallpapers,
                R.id.settings_icon_pack, R.id.settings_diy_2, R.id.settings_diy_7,
                R.id.settings_diy_3, R.id.settings_diy_4, R.id.settings_locked_apps,
                R.id.settings_hidden_apps, R.id.settings_assistant, R.id.settings_privacy,
                R.id.settings_rate, R.id.settings_developer, R.id.settings_chat_access,
                R.id.settings_share_setup, R.id.settings_prime_app, R.id.settings_click_sounds,
                R.id.settings_util_sounds, R.id.settings_accessibility, R.id.settings_unread_badge};
        // The array order is what ties each row to SettingsClickListener. Inserting or reordering
        // an id moves every later row to a different mode; for example, the language row is mode 1
        // only because it comes second.
        for (int mode = 0; mode < rows.length; mode++) {
            // An id missing from activity_settings makes findViewById return null, and setTypeface
            // then throws while the page is being built.
            TextView row = findViewById(rows[mode]);
            row.setTypeface(this.typeface);
            row.setOnClickListener(new SettingsClickListener(this, mode));
        }
        // ClickHost kinds: 0 the voice assistant sheet, 1 the 12/24 hour sheet, 2 the billing page.
        TextView voiceRow = findViewById(R.id.settings_voice_assistant);
        // Voice assistant, clock and premium card go to ClickHost instead of
        // SettingsClickListener, so they take no slot in the mode array.
        voiceRow.setTypeface(this.typeface);
        voiceRow.setOnClickListener(new ClickHost(this, 0));
        TextView clockRow = findViewById(R.id.settings_clock);
        clockRow.setTypeface(this.typeface);
        clockRow.setOnClickListener(new ClickHost(this, 1));
        TextView bottomWidgetRow = findViewById(R.id.settings_bottom_widget);
        bottomWidgetRow.setTypeface(this.typeface);
        // This row has no listener class: the press effect plays, and the sheet opens 150 ms
        // later.
        bottomWidgetRow.setOnClickListener(v -> ViewClickEffect.animate(v).postDelayed(this::showBottomWidgetSheet, 150));
        findViewById(R.id.settings_back).setOnClickListener(new ClickDispatcher(this, 2));
        // Watching a rewarded ad supports the app: RewardAdClickListener shows its spinner.
        TextView watchAdRow = findViewById(R.id.settings_watch_ad);
        watchAdRow.setTypeface(this.typeface);
        watchAdRow.setOnClickListener(new RewardAdClickListener(this, 1));

        // Each switch shows the stored state before its listener is attached, so opening the
        // page changes nothing.
        SharedPreferences prefs = MainActivity.getSharedPreferences(this);
        // Stored as a string: anything other than "no", a missing key included, counts as on.
        bindSwitch(R.id.settings_new_apps_switch, !"no".equals(prefs.getString("isNewAppsEnabled", "yes")), new SettingsSwitchListener(this, 0));
        bindSwitch(R.id.settings_badges_switch, AppUtils.isNotificationBadgeEnabled(this), new SettingsSwitchListener(this, 1));
        bindSwitch(R.id.settings_filter_switch, AppUtils.isFilterEnabled(this), new SettingsSwitchListener(this, 2));
        // Kept in a field so refreshViews can turn it back on after the accessibility round trip.
        this.doubleTapLockSwitch = bindSwitch(R.id.settings_double_tap_switch, prefs.getBoolean("double_tap_lock_enabled", false), new SettingsSwitchListener(this, 3));
        bindSwitch(R.id.settings_widgets_switch, AppUtils.isWidgetsEnabled(this), new SettingsSwitchListener(this, 4));
        bindSwitch(R.id.settings_arc_reactor_switch, prefs.getBoolean("arc_reactor_enabled", false), new SettingsToggleListener(this, 0));
        bindSwitch(R.id.settings_line_icons_switch, prefs.getBoolean("line_icons_mode", false), new SettingsToggleListener(this, 1));

        // The header fades from the surface colour to the primary colour as the page opens.
        this.titleView = findViewById(R.id.settings_title);
        this.titleView.setTypeface(this.typeface);
        // strokeUnit equals the screen width, so on a 1080 px wide screen the header stroke is
        // 1080 / 200 wide.
        this.strokeUnit = this.screenWidth;
        GradientDrawable headerBackground = new GradientDrawable();
        // The radius is 3 percent of the width, for example 32.4 px at 1080 px; the float literal
        // keeps the fraction.
        headerBackground.setCornerRadius(this.screenWidth * 3 / 100f);
        findViewById(R.id.settings_header).setBackground(headerBackground);
        ValueAnimator headerFade = ValueAnimator.ofFloat(0f, 1f);
        headerFade.setDuration(1000L);
        // The updater gets both colours and the drawable, and moves between them as the value runs
        // from 0 to 1 over one second.
        headerFade.addUpdateListener(new ColorAnimationUpdater(this, AppUtils.getSurfaceColor(this), AppUtils.getPrimaryColor(this), headerBackground));
        headerFade.start();

        // The premium card lights up the first time it is scrolled into view.
        View premiumCard = findViewById(R.id.settings_premium_card);
        TextView premiumText = findViewById(R.id.settings_premium_text);
        premiumText.setTypeface(this.typeface);
        this.revealView = premiumCard;
        // Layer 0 is the normal rounded card and layer 1 the fixed-colour card; a
        // TransitionDrawable shows layer 0 until ScrollVisibilityListener starts the transition.
        TransitionDrawable premiumBackground = new TransitionDrawable(new Drawable[]{
                AppUtils.roundedBackground(this, this.screenWidth * 3 / 100, true), cardBackground(Color.parseColor("#FFE082"))});
        premiumCard.setBackground(premiumBackground);
        premiumCard.setOnClickListener(new ClickHost(this, 2));
        ScrollView scrollView = findViewById(R.id.settings_scroll);
        // Registered on the view tree observer, so it runs on every scroll change; it is handed
        // the drawable, text and icon it lights up.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollVisibilityListener(this, scrollView,
                premiumBackground, premiumText, (ImageView) findViewById(R.id.settings_premium_icon)));
    }

    /**
     * Returns the switch, so a caller can keep it, as is done for the double-tap switch.
     */
    private Switch bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = findViewById(id);
        toggle.setTypeface(this.typeface);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        return toggle;
    }

    private Drawable cardBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(this.screenWidth * 3 / 100f);
        return drawable;
    }

    /**
     * The bottom widget sheet: quick controls (type 1) or the four app slots (type 2, which the
     * home also shows while no type is saved). BottomWidgetTypeListener saves the choice.
     */
    private void showBottomWidgetSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.sheet_bottom_widget_type);
        sheet.show();
        sheet.findViewById(R.id.bottom_widget_sheet).setBackground(AppUtils.roundedBackground(this, 0, false));
        ((TextView) sheet.findViewById(R.id.bottom_widget_title)).setTypeface(this.typeface);
        RadioButton quickControls = sheet.findViewById(R.id.widget_one);
        RadioButton appSlots = sheet.findViewById(R.id.widget_two);
        quickControls.setTypeface(this.typeface);
        appSlots.setTypeface(this.typeface);
        // -1 means no saved type; only an exact 1 ticks quick controls, so a missing value or any
        // other value ticks app slots.
        if (MainActivity.getSharedPreferences(this).getInt("bottom_widget_type", -1) == 1) {
            quickControls.setChecked(true);
        } else {
            appSlots.setChecked(true);
        }
        RadioGroup group = sheet.findViewById(R.id.bottom_widget_group);
        // The listener is set after the initial tick, so opening the sheet never saves a choice.
        group.setOnCheckedChangeListener(new BottomWidgetTypeListener(this, sheet));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Back from the accessibility settings: the intro dialog's dismissal has already turned
        // the switch off, so it is refreshed once the service state has settled.
        if (this.waitingForAccessibility) {
            this.waitingForAccessibility = false;
            // new Handler() binds to the looper of the calling thread, here the main one, so the
            // runnable runs on the UI thread.
            new Handler().postDelayed(new DeferredActionRunnable(this, 15), 500);
        }
    }

    /**
     * Shows the double-tap lock switch on again when the user has just enabled the lock service.
     * Checking it runs SettingsSwitchListener 3, which then stores the preference.
     */
    public final void refreshViews() {
        Switch lockSwitch = this.doubleTapLockSwitch;
        // If the service is still off, nothing changes and the switch keeps its current state.
        if (lockSwitch != null && isLockServiceEnabled(this)) {
            // setChecked(true) on a switch that is already checked fires no change, so the
            // listener stores the preference only when the switch actually flips.
            lockSwitch.setChecked(true);
        }
    }
}
