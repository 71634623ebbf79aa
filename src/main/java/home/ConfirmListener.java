package home;

import android.content.DialogInterface;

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
        throw new UnsupportedOperationException("gap #19");
    }
}
