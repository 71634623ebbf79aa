/*
 * Saves the sound switch state under isVoiceAssistantSoundOn. It shows the speech-rate radio group
 * only while the switch is on, using visibility 0 when checked and 8 when not.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public final class VoiceSoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioGroup radioRateGroup;
    public final SettingsPage page;

    public VoiceSoundToggleListener(SettingsPage page, RadioGroup radioGroup) {
        this.page = page;
        this.radioRateGroup = radioGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor edit = MainActivity.getSharedPreferences(this.page).edit();
        edit.putBoolean("isVoiceAssistantSoundOn", isChecked).apply();

        RadioGroup radioGroup = this.radioRateGroup;
        // The preference is written before the visibility changes, so after each toggle the
        // group's visibility matches the stored value.
        if (isChecked) {
            radioGroup.setVisibility(0);
        } else {
            radioGroup.setVisibility(8);
        }
    }
}
