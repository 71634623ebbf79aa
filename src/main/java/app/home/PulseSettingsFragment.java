/*
 * Builds the pulse effect settings screen: a switch that shows or hides the options, seek bars for
 * intensity, duration and count, and a tappable color preview. onAttach must run first, because it
 * stores the screen size and host activity that later steps use for sizing and preferences. Saved
 * values are read from shared preferences and pushed into the widgets before any listener is
 * attached. After that, changes flow to SwitchCheckListener, PulseSeekBarListener and
 * CommonClickListener.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

import common.CommonClickListener;

public class PulseSettingsFragment extends Fragment {

    public Switch pulseSwitch;
    public LinearLayout pulseOptions;
    public TextView pulseTitle, pulseSummary, durationTitle, countTitle;
    public SeekBar intensitySeekBar, durationSeekBar, countSeekBar;
    public ImageView previewImage;
    public Typeface typeface;
    public FragmentActivity host;
    public int screenWidth,screenHeight;


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The context must be a FragmentActivity, or this cast throws.
        host = (FragmentActivity) context;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_screen_pulse_settings, container, false);

        typeface = AppUtils.getTypeface(host);
        pulseSwitch = rootView.findViewById(R.id.screen_pulse_switch);
        pulseOptions = rootView.findViewById(R.id.screen_pulse_options);
        pulseTitle = rootView.findViewById(R.id.screen_pulse_switch_title);
        pulseSummary = rootView.findViewById(R.id.screen_pulse_summary);
        durationTitle = rootView.findViewById(R.id.screen_pulse_duration_title);
        countTitle = rootView.findViewById(R.id.screen_pulse_count_title);
        intensitySeekBar = rootView.findViewById(R.id.screen_pulse_intensity_seekbar);
        durationSeekBar = rootView.findViewById(R.id.screen_pulse_duration_seekbar);
        countSeekBar = rootView.findViewById(R.id.screen_pulse_count_seekbar);
        previewImage = rootView.findViewById(R.id.screen_pulse_preview);

        pulseSwitch.setTypeface(typeface);
        pulseTitle.setTypeface(typeface);
        pulseSummary.setTypeface(typeface);
        durationTitle.setTypeface(typeface);
        countTitle.setTypeface(typeface);
        SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(host);
        boolean pulseOn = sharedPreferences.getBoolean("pulse_on_off", true);
        // A missing key counts as on, so a fresh install shows the options.
        if (pulseOn) {
            pulseSwitch.setChecked(true);
            pulseOptions.setVisibility(View.VISIBLE);
        } else {
            pulseOptions.setVisibility(View.GONE);
            pulseSwitch.setChecked(false);
        }

        // The listener is registered after setChecked, so restoring the saved state does not reach
        // it.
        pulseSwitch.setOnCheckedChangeListener(new SwitchCheckListener(1, this));

        // Intensity is a three-step scale from 0 to 2, not the stored float itself.
        int maxProgress = 2;
        intensitySeekBar.setMax(maxProgress);

        int maxDuration = 10000,minDuration=2000;
        durationSeekBar.setMax(maxDuration);
        durationSeekBar.setMin(minDuration);

        int maxCount = 10,minCount=1;
        countSeekBar.setMax(maxCount);
        countSeekBar.setMin(minCount);

        float intencity= AppUtils.getPulseIntensity(host);
        int currentIntencity=0;
        // Only the exact values 1.5, 2 and 2.5 map to steps 0, 1 and 2. Any other stored intensity
        // falls back to step 0.
        if(intencity==1.5f){
            currentIntencity=0;
        }
        else if(intencity==2f){
            currentIntencity=1;
        }
        else if(intencity==2.5f){
            currentIntencity=2;
        }
        intensitySeekBar.setProgress(currentIntencity);

        int currentDuration=sharedPreferences.getInt("pulse_duration",5000),
                currentCount= sharedPreferences.getInt("pulse_count",3);
        // Progress is set after the ranges, so a stored value outside them is clamped: a duration
        // of 12000 shows as 10000, and a count of 0 shows as 1.
        durationSeekBar.setProgress(currentDuration);
        countSeekBar.setProgress(currentCount);

        // Listeners come last so the restore above does not fire them; each bar gets its own code
        // from 0 to 2.
        intensitySeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this,0));
        durationSeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this,1));
        countSeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this,2));

        applyPreviewStyle();

        // On a 1080 by 2400 screen the preview is 270 by 120 px, with a 54 px left margin and 21
        // px on the other sides.
        int previewHeight = 5 * screenHeight / 100,previewWidth=25 * screenWidth / 100;
        LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(previewWidth, previewHeight);
        int margin =5 * screenWidth / 100,margin2 =2 * screenWidth / 100;
        borderParams.setMargins(margin,
                margin2, margin2, margin2);
        previewImage.setLayoutParams(borderParams);

        previewImage.setOnClickListener(new CommonClickListener(this, 11));
        return rootView;
    }


    /**
     * Builds a new rounded drawable on each call, so calling it again picks up the current pulse
     * color. On a 1080 px wide screen the corners are 21 px and the stroke is 5 px.
     */
    public final void applyPreviewStyle() {
        GradientDrawable previewBox = new GradientDrawable();
        previewBox.setCornerRadius(2 * screenWidth / 100);
        previewBox.setColor(AppUtils.getPulseColor(host));
        previewBox.setStroke(screenWidth / 200, Color.parseColor("#90fbfbfb"));
        previewImage.setBackground(previewBox);
    }

}
