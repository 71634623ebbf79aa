/*
 * Holds everything one chooser row needs, so the delayed runnable can act on it later. The click
 * only plays the shared press effect and posts DeferredActionRunnable with this listener. The
 * listener's fields carry the host, the pack name, the dialog, the row position and the row view.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import Y0.ViewClickEffect;

/**
 * One row of the icon pack chooser. DeferredActionRunnable 3 does the choice 150 ms after the
 * click effect: "get_more" opens a store search, position 0 the system icons, any other row the
 * pack behind the premium check.
 */
public final class IconPackSelectListener implements View.OnClickListener {
    public final IconPackActivity host;
    /** The pack's package name, or "get_more" for the store row. */
    public final String packName;
    public final Dialog dialog;
    public final int position;
    /** The row, whose highlight is cleared when its pack is chosen. */
    public final LinearLayout itemView;

    public IconPackSelectListener(IconPackActivity host, String packName, Dialog dialog, int position, LinearLayout itemView) {
        this.host = host;
        this.packName = packName;
        this.dialog = dialog;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        // The runnable gets this listener rather than the clicked view, so any state it needs must
        // travel in these final fields.
        ViewClickEffect.animate(view).postDelayed(new DeferredActionRunnable(this, 3), 150L);
    }
}
