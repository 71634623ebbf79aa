/*
 * Reacts to a dialog appearing, with the behaviour chosen by a code fixed at construction. The
 * target is held as KeyEvent.Callback, a type both dialogs and views implement, and each branch
 * casts it to the class that code needs, so a mismatched pair throws ClassCastException.
 */
package zennotec.launcher.orbitui.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.cardview.widget.CardView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Runs on dialog show: code 0 expects a BottomSheetDialog target. Any other code expects a CardView and
 * zooms it in over 200 ms.
 */
public final class ShowDispatcher implements DialogInterface.OnShowListener {
    public final int action;
    public final KeyEvent.Callback target;

    public ShowDispatcher(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                // Passes both the stored sheet and the dialog that was just shown to MainActivity.
                MainActivity.clearBackgroundSheetBackground((BottomSheetDialog) this.target, dialogInterface);
                break;
            default:
                YoYo.with(Techniques.ZoomIn).duration(200).playOn((CardView) this.target);
                break;
        }
    }
}
