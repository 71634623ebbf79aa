/*
 * Writes one voice setting per radio-group change, with the setting fixed by type. Type 0 writes
 * the isVoiceAssistantMale preference. Type 1 stores a speed code through AppUtils.setVoiceSpeed
 * and then calls applyVoiceSettings. Every other type stores a pitch code through
 * AppUtils.setVoicePitch and does not reapply. In each branch, a checked id outside the listed
 * cases, such as -1 from a cleared group, changes nothing.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

/**
 * The type picks the setting: 0 is the voice flag, 1 is speed (the util-sound sheet's on, off,
 * subtle, custom, monotone, revised), anything else is pitch (radioFemale ... radioVoiceDefault).
 */
public final class VoiceSettingsListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Read on every change, so one instance always edits the same setting.
     */
    public final int type;
    public final SettingsPage page;

    public VoiceSettingsListener(SettingsPage page, int type) {
        this.type = type;
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.type) {
            case 0: {
                SettingsPage page = this.page;
                // Only these two ids write the flag, with radioFemale storing true and radioMale
                // storing false, as coded.
                switch (checkedId) {
                    case R.id.radioFemale:
                        SharedPreferences.Editor edit = MainActivity.getSharedPreferences(page).edit();
                        edit.putBoolean("isVoiceAssistantMale", true).apply();
                        return;
                    case R.id.radioMale:
                        SharedPreferences.Editor edit2 = MainActivity.getSharedPreferences(page).edit();
                        edit2.putBoolean("isVoiceAssistantMale", false).apply();
                        return;
                    default:
                        return;
                }
            }
            case 1: {
                SettingsPage page = this.page;
                // The util-sound sheet's effect follows the button: on 0, off 1, subtle 2, custom 3,
                // monotone 4, revised DEFAULT_VALUE. Each change is applied right away.
                switch (checkedId) {
                    case R.id.on:
                        AppUtils.setVoiceSpeed(page.context, 0);
                        AppUtils.applyVoiceSettings(page.context);
                        return;
                    case R.id.off:
                        AppUtils.setVoiceSpeed(page.context, 1);
                        AppUtils.applyVoiceSettings(page.context);
                        return;
                    case R.id.subtle:
                        AppUtils.setVoiceSpeed(page.context, 2);
                        AppUtils.applyVoiceSettings(page.context);
                        return;
                    case R.id.custom:
                        AppUtils.setVoiceSpeed(page.context, 3);
                        AppUtils.applyVoiceSettings(page.context);
                        return;
                    case R.id.monotone:
                        AppUtils.setVoiceSpeed(page.context, 4);
                        AppUtils.applyVoiceSettings(page.context);
                        return;
                    case R.id.revised:
                        // The last option stores AppUtils.DEFAULT_VALUE instead of the next number
                        // in the sequence.
                        AppUtils.setVoiceSpeed(page.context, AppUtils.DEFAULT_VALUE);
                        AppUtils.applyVoiceSettings(page.context);
                        return;
                    default:
                        return;
                }
            }
            default: {
                SettingsPage page = this.page;
                // This branch only stores the pitch and never calls applyVoiceSettings, unlike the
                // speed branch.
                switch (checkedId) {
                    case R.id.radioFemale:
                        AppUtils.setVoicePitch(page.context, 0);
                        return;
                    case R.id.radioMale:
                        AppUtils.setVoicePitch(page.context, 1);
                        return;
                    case R.id.radioNeutral:
                        AppUtils.setVoicePitch(page.context, 2);
                        return;
                    case R.id.radioRobot:
                        AppUtils.setVoicePitch(page.context, 3);
                        return;
                    case R.id.radioUnknown:
                        AppUtils.setVoicePitch(page.context, 4);
                        return;
                    case R.id.radioVoiceDefault:
                        // As with speed, the default option stores AppUtils.DEFAULT_VALUE rather
                        // than 5.
                        AppUtils.setVoicePitch(page.context, AppUtils.DEFAULT_VALUE);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
