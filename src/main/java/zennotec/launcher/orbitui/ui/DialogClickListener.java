/*
 * Forwards a prompt button's click to one of two static MainActivity handlers. It passes the
 * activity, the dialog and the clicked view, so each handler has both the screen and the prompt it
 * was shown from.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Buttons of MainActivity's prompts, by kind: 0 "open settings" in the grace-period dialog, 1
 * "customise" in the customise-home prompt (DIY mode).
 */
public final class DialogClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final int kind;

    public DialogClickListener(MainActivity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.openSettingsFromGraceDialog(this.activity, this.dialog, view);
                return;
            // Every kind other than 0 reaches onCustomizeConfirm.
            default:
                MainActivity.onCustomizeConfirm(this.activity, this.dialog, view);
                return;
        }
    }
}
