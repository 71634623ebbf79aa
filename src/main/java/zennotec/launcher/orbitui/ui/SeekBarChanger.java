/*
 * Keeps the dim percentage in step with its seek bar. Every progress change, whether from a drag
 * or set in code, updates the label, saves the value and redraws at once. There is no separate
 * save when the drag ends.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The background sheet's dim seek bar (kind 4, the only one): shows the value as "n%" and keeps
 * it in Mypref "mainDimIntensity", the key the sheet reads its start value from, then redraws
 * the background.
 */
public final class SeekBarChanger implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    public final TextView label;
    public final int kind;

    public SeekBarChanger(MainActivity activity, TextView label, int kind) {
        this.activity = activity;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.label.setText(progress + "%");
        // apply() queues the write without blocking, which matters because this runs on every step
        // of a drag.
        MainActivity.getSharedPreferences(this.activity).edit().putInt("mainDimIntensity", progress).apply();
        this.activity.applyChanges("dim");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
