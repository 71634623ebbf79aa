package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;

/**
 * Multi-purpose Runnable that scales a single CompoundButton back to 1.0x.
 * Used as the {@code withEndAction} Runnable after a press-down scale
 * animation completes.
 *
 * <ul>
 *   <li>mode 0 and 2: 100ms scale back</li>
 *   <li>mode 1: delegates to {@code MainActivity.resetCheckScale}</li>
 * </ul>
 */
public final class CompoundButtonScaleRunnable implements Runnable {

    public final int mode;
    public final CompoundButton cb;

    /**
     * Mode 2 and any unlisted mode behave like mode 0.
     */
    public CompoundButtonScaleRunnable(CompoundButton cb, int mode) {
        this.mode  = mode;
        this.cb    = cb;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // Returning to 1.0 over 100ms mirrors the 100ms scale-up in ScaleCheckListener, so
                // the whole press feedback takes 200ms.
                this.cb.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            case 1:
                MainActivity.resetCheckScale(cb);
                break;
            default:
                this.cb.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
        }
    }
}
