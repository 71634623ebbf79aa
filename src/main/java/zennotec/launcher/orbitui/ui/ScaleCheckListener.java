package zennotec.launcher.orbitui.ui;

import android.widget.CompoundButton;

/**
 * Multi-purpose OnCheckedChangeListener for CompoundButton press feedback.
 * Animates the button up to 1.1x scale then back to 1.0x.
 *
 * <ul>
 *   <li>mode 0 and 2: scale animation with a {@link CompoundButtonScaleRunnable} end action</li>
 *   <li>mode 1: delegates to {@code MainActivity.animateCheckScale}</li>
 * </ul>
 */
public final class ScaleCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    public ScaleCheckListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // withEndAction runs only if the animation ends normally. If a quick second toggle
                // restarts it, only the newer end action restores 1.0.
                buttonView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).withEndAction(new CompoundButtonScaleRunnable(buttonView, 0)).start();
                break;
            case 1:
                MainActivity.animateCheckScale(buttonView, isChecked);
                break;
            default:
                // Mode 2, and any unlisted mode, pairs with CompoundButtonScaleRunnable mode 2.
                buttonView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).withEndAction(new CompoundButtonScaleRunnable(buttonView, 2)).start();
                break;
        }
    }
}
