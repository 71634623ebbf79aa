package common;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Click handler of a settings fragment, chosen by kind. Kind 11 is the colour tile of
 * PulseSettingsFragment: it lets the user choose the pulse colour, then redraws the tile
 * (applyPreviewStyle).
 */
public final class CommonClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public CommonClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        throw new UnsupportedOperationException("gap #7");
    }
}
