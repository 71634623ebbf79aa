package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The confirm button of a permission dialog. Kind 4 (RingerSettingsFragment's do-not-disturb
 * dialog) opens the system page where the user grants notification policy access, which the
 * ringer modes need.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final Dialog dialog;
    public final int kind;
    /** false at the only call site; what true selected is not recoverable from the code. */
    public final boolean flag;

    public ConfirmClickListener(Fragment fragment, Dialog dialog, int kind, boolean flag) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4:
                this.dialog.dismiss();
                // The page is opened only while the fragment is attached, since it is started
                // from the fragment.
                if (this.fragment.isAdded()) {
                    this.fragment.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                }
                return;
            default:
                throw new IllegalArgumentException("ConfirmClickListener kind " + this.kind);
        }
    }
}
