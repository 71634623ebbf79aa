/*
 * Turns a tap into a single-choice dialog of named colours. Choosing one stores its value, redraws
 * the settings preview and tells the host that the pulse changed. Only kind 11 is accepted, and
 * any other kind throws on the first tap.
 */
package common;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.home.PulseSettingsFragment;
import app.home.SettingsHost;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Click handler of a settings fragment, chosen by kind. Kind 11 is the colour tile of
 * PulseSettingsFragment: it lets the user choose the pulse colour, then redraws the tile
 * (applyPreviewStyle).
 */
public final class CommonClickListener implements View.OnClickListener {
    /** The colours of R.array.pulse_color_names, in its order. */
    private static final int[] PULSE_COLORS = {0xFFFFFFFF, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0};

    public final Fragment fragment;
    public final int kind;

    public CommonClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 11) {
            throw new IllegalArgumentException("CommonClickListener kind " + this.kind);
        }
        PulseSettingsFragment page = (PulseSettingsFragment) this.fragment;
        // The list shows R.array.pulse_color_names, and which is the tapped position, so the n-th
        // name stores the n-th entry of PULSE_COLORS; tapping an item also closes the dialog.
        new AlertDialog.Builder(page.host).setTitle(R.string.pulse_color).setItems(R.array.pulse_color_names, (dialog, which) -> {
            // AppUtils.getPulseColor reads "pulse_color"; the home pulse takes it at once.
            MainActivity.getSharedPreferences(page.host).edit().putInt("pulse_color", PULSE_COLORS[which]).apply();
            // apply updates the in-memory preferences at once and writes to disk later, so
            // anything that reads pulse_color after this line sees the new value.
            page.applyPreviewStyle();
            SettingsHost.notifyPulseChanged(page.host);
        }).show();
    }
}
