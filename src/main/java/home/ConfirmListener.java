/*
 * Returns the user's confirmed choice to the fragment's host as a fragment result instead of
 * acting on it here.
 */
package home;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The positive button of ActionClickListener 9's confirmation: carries out the choice named by
 * value on the fragment.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final ConfirmFragment fragment;
    public final String value;

    public ConfirmListener(ConfirmFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The fragment's host acts on the confirmed value, as a fragment result under "confirm".
        Bundle result = new Bundle();
        result.putString("value", this.value);
        // A host listening on the parent fragment manager under "confirm" reads the choice from
        // the key "value".
        this.fragment.getParentFragmentManager().setFragmentResult("confirm", result);
    }
}
