/*
 * Forwards a click to a RingerSettingsFragment action chosen by the code fixed at construction.
 * Codes 0 and 7 call triggerPowerAction, 1 and 8 call triggerNotificationAction, and 2 and any
 * code not listed call triggerLockAction. Code 3 launches the VoiceAssistant activity, and codes 4
 * to 6 call onOptionClicked.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class HomeActionClickListener implements View.OnClickListener {
    public final int action;

    public final RingerSettingsFragment owner;

    public HomeActionClickListener(RingerSettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        switch (this.action) {
            case 0:
                RingerSettingsFragment.triggerPowerAction(this.owner);
                return;
            case 1:
                RingerSettingsFragment.triggerNotificationAction(this.owner);
                return;
            case 2:
                RingerSettingsFragment.triggerLockAction(this.owner);
                return;
            case 3:
                // Launch preparation and MainFragment.setActive(false) both happen before the
                // activity starts; the intent is built from the fragment's host, which must be
                // attached.
                RingerSettingsFragment fragment = this.owner;

                AppUtils.prepareLaunch(fragment.host);
                MainFragment.setActive(false);

                Intent assistantIntent = new Intent(fragment.host, VoiceAssistant.class);
                fragment.startActivity(assistantIntent);
                return;
            case 4:
                this.owner.onOptionClicked();
                return;
            case 5:
                this.owner.onOptionClicked();
                return;
            case 6:
                this.owner.onOptionClicked();
                return;
            case 7:
                RingerSettingsFragment.triggerPowerAction(this.owner);
                return;
            case 8:
                RingerSettingsFragment.triggerNotificationAction(this.owner);
                return;
            default:
                RingerSettingsFragment.triggerLockAction(this.owner);
                return;
        }
    }
}
