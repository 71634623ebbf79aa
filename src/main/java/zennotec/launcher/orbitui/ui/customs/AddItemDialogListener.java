package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import zennotec.launcher.orbitui.ui.ListItemClickListener;

/**
 * The add button of ListItemClickListener 2's input dialog: it reads the typed name from input,
 * adds it to the list the listener holds and closes the dialog.
 */
public final class AddItemDialogListener implements View.OnClickListener {
    public final ListItemClickListener listener;
    public final EditText input;
    public final Dialog dialog;

    public AddItemDialogListener(ListItemClickListener listener, EditText input, Dialog dialog) {
        this.listener = listener;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        throw new UnsupportedOperationException("gap #19");
    }
}
