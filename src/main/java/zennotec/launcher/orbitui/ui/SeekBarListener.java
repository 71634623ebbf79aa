/*
 * Turns a seek bar position into one of the shape fields stored on IconPackActivity, then redraws
 * the preview from all five fields. Because the fields are shared, each bar's redraw also shows
 * the values the other bars set. The fields are joined into one string separated by "//", in the
 * order kind, size, radius, stroke, colour.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * One of the four seek bars of the icon shape editor. Index 0 to 3 is the value it sets, in the
 * order they are saved: size, radius, stroke, color. The preview shows the shape as it changes.
 * Each bar runs 0 to 90: size shrinks the icon from 100 to 10 percent, radius is the corner in
 * percent, stroke a border of up to 15 px, color the border's hue around the colour wheel.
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
        IconPackActivity activity = this.activity;
        switch (this.index) {
            case 0:
                // Inverted so that dragging right shrinks the icon: progress 0 gives size 100,
                // progress 90 gives 10.
                activity.shapeSize = 100 - progress;
                break;
            case 1:
                activity.shapeRadius = progress;
                break;
            case 2:
                // Integer division: progress 90 gives a 15 px stroke, 6 gives 1, and 0 to 5 give
                // no stroke at all.
                activity.shapeStroke = progress / 6;
                break;
            default:
                // Progress times 4 spans 0 to 360 degrees of hue at full saturation and
                // brightness; for example, progress 30 gives hue 120, which is pure green.
                activity.shapeColor = Color.HSVToColor(new float[]{progress * 4f, 1f, 1f});
                break;
        }
        AppUtils.applyIconShape(activity, (ShapeableImageView) this.preview, activity.shapeKind + "//"
                + activity.shapeSize + "//" + activity.shapeRadius + "//" + activity.shapeStroke + "//"
                + activity.shapeColor);
    }

    // Only the value matters; the start and end of a drag change nothing.
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
