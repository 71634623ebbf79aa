package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Multi-purpose {@link android.view.View.OnClickListener} that captures a
 * single {@link Dialog}.  Modes 2 to 5 delegate to a MainActivity handler;
 * all other modes dismiss the dialog.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final int mode;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            // Modes 2 to 5 leave closing the dialog to the MainActivity handlers.
            case 2: MainActivity.dismissGracePeriodDialog(dialog, v); break;
            case 3: MainActivity.dismissCustomizeDialog(dialog, v); break;
            case 4: MainActivity.dismissResumeDialog(dialog, v); break;
            case 5: MainActivity.dismissAccessibilityDialog(dialog, v); break;
            case 6: dialog.dismiss(); break;
            // Default shares the branch of 1, 7 and 8, so any unlisted mode just dismisses the
            // dialog.
            default:
            case 1:
            case 7:
            case 8: dialog.dismiss(); break;
        }
    }
}
