/*
 * Routes the picker dialog's back key into WidgetDialogCloseListener.onClick.
 */
package home;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The widget picker's back key does what its close icon does: back to the list of apps, or close.
 * Both the press and the release of back are taken, and the release acts.
 */
public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final WidgetDialogCloseListener closeListener;

    public DialogBackKeyListener(WidgetDialogCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Other keys return false, so the dialog handles them as usual.
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            // The close listener never reads its view argument, so null is passed.
            this.closeListener.onClick(null);
        }
        // Consuming the press as well keeps the dialog's own back handling, which would cancel it,
        // from running; a canceled release does nothing.
        return true;
    }
}
