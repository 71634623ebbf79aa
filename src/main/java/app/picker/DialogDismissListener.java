/*
 * Clears the fragment's `activeDialog` when `dialog` is dismissed, but only while the field still
 * points at that dialog, so a dialog opened later is not cleared by an older one closing. Both
 * kinds behave the same.
 */
package app.picker;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Dialog dialog;
    public final PickerFragment target;

    public DialogDismissListener(PickerFragment pickerFragment, Dialog dialog, int kind) {
        this.kind = kind;
        this.target = pickerFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                PickerFragment fragment = target;
                if (fragment.activeDialog == dialog) {
                    fragment.activeDialog = null;
                }
                break;
            }

            default: {
                PickerFragment pickerFragment = target;
                if (pickerFragment.activeDialog == dialog) {
                    pickerFragment.activeDialog = null;
                }
                break;
            }
        }
    }
}
