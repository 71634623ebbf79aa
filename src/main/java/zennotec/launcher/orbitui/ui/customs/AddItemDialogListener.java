package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ListItemClickListener;

/**
 * The add button of ListItemClickListener 2's input dialog: it reads the typed name from input,
 * adds it to the list the listener holds and closes the dialog. The list is the locked apps
 * screen's, saved under "APP_LOCKER" in the format ListItemClickListener 1 writes.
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
        String name = this.input.getText().toString().trim();
        if (name.isEmpty()) {
            // The dialog stays open for another try.
            Toast.makeText(this.listener.activity, R.string.some_text_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        this.listener.items.add(name);
        new AppPrefs(this.listener.activity).putList("APP_LOCKER", this.listener.items);
        this.dialog.dismiss();
        if (this.listener.activity instanceof LockedAppsActivity) {
            ((LockedAppsActivity) this.listener.activity).refreshList();
        }
    }
}
