package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.SeekBar;

/**
 * One of the four seek bars of the icon shape editor. Index 0 to 3 is the value it sets, in the
 * order they are saved: size, radius, stroke, color. The preview shows the shape as it changes.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final IconPackActivity activity;
    public final View preview;
    public final int index;

    public SeekBarListener(IconPackActivity activity, View preview, int index) {
        this.activity = activity;
        this.preview = preview;
        this.index = index;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        throw new UnsupportedOperationException("gap #14");
    }

    // Only the value matters; the start and end of a drag change nothing.
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
