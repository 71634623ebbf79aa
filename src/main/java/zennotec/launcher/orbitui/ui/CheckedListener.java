/*
 * Saves a settings sheet's radio choice to shared preferences as soon as it changes, with no
 * confirm step. Kind 0 writes the boolean "isVoiceAssistantMale", and every other kind writes the
 * int "click_sound_effect". Both branches use the page as the context, so the sheets read the same
 * preferences back.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

/**
 * Radio listener for the settings sheets. Kind 0 is the voice assistant's voice (fx1 male, fx2
 * female, as the sheet shows them); any other kind (2) is the click sound, fx0 silent and fx1 to
 * fx5 the sounds 0 to 4, the values the sheet reads back.
 */
public final class CheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final SettingsPage page;

    public CheckedListener(SettingsPage page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any kind other than 0 falls to the click sound branch, not only 2.
        switch (this.kind) {
            case 0:
                if (checkedId == R.id.fx1) {
                    MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantMale", true).apply();
                } else if (checkedId == R.id.fx2) {
                    MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantMale", false).apply();
                }
                return;
            default: {
                int sound;
                if (checkedId == R.id.fx0) {
                    // The silent choice stores AppUtils.silentClickSound rather than one of the
                    // numbers 0 to 4 that the sound buttons use.
                    sound = AppUtils.silentClickSound;
                } else if (checkedId == R.id.fx1) {
                    sound = 0;
                } else if (checkedId == R.id.fx2) {
                    sound = 1;
                } else if (checkedId == R.id.fx3) {
                    // For example, checking fx3 stores 2, the third sound.
                    sound = 2;
                } else if (checkedId == R.id.fx4) {
                    sound = 3;
                } else if (checkedId == R.id.fx5) {
                    sound = 4;
                } else {
                    // An id outside the sheet leaves the saved sound as it is.
                    return;
                }
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // sheet that reads the key right after sees the new value.
                MainActivity.getSharedPreferences(this.page).edit().putInt("click_sound_effect", sound).apply();
                return;
            }
        }
    }
}
