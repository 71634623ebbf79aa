/*
 * Handles two buttons of a dialog shown over IconPackActivity. Both play click feedback and
 * dismiss the dialog first. Type 0 then just finishes the activity, while any other type opens
 * ThemeActivity and then finishes.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

public final class IconPackDialogListener implements View.OnClickListener {
    public final int type;
    public final IconPackActivity activity;
    public final Dialog dialog;

    public IconPackDialogListener(IconPackActivity iconPackActivity, Dialog dialog, int type) {
        this.type = type;
        this.activity = iconPackActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        switch (this.type) {
            case 0:
                IconPackActivity iconPackActivity = this.activity;
                AppUtils.playClickFeedback(view);
                dialog.dismiss();
                iconPackActivity.finish();
                return;
            default:
                IconPackActivity iconPackActivity2 = this.activity;
                AppUtils.playClickFeedback(view);
                dialog.dismiss();
                // ThemeActivity is started before finish is called, so it takes the place of the
                // icon pack screen.
                iconPackActivity2.startActivity(new Intent(iconPackActivity2.context, (Class<?>) ThemeActivity.class));
                iconPackActivity2.finish();
                return;
        }
    }
}
