/*
 * Each click first starts the shared click effect on the tapped view, then posts a runnable to
 * that view, so the action runs 150 ms later. Every runnable gets this listener as its target and
 * reaches the settings page through page. Kind picks the runnable and its number.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

import Y0.ViewClickEffect;

/**
 * Click listener for the settings rows whose actions need the page itself rather than a
 * SettingsClickListener: the runnables cast their target to ClickHost and read page. Kind 0
 * opens the voice assistant sheet, kind 1 the 12/24 hour sheet, any other kind (2 is the chat
 * access button) the billing page.
 */
public final class ClickHost implements View.OnClickListener {
    public final int kind;
    public final SettingsPage page;

    public ClickHost(SettingsPage page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // Like SettingsClickListener, the action runs 150 ms after the click effect starts.
        switch (this.kind) {
            case 0:
                // Only kind 0 also passes the view to its runnable; the other kinds use
                // DeferredActionRunnable without it.
                ViewClickEffect.animate(v).postDelayed(new ActionRunnable(this, 17, v), 150);
                break;
            case 1:
                ViewClickEffect.animate(v).postDelayed(new DeferredActionRunnable(this, 19), 150);
                break;
            default:
                // Kind 2 and any larger kind all reach runnable 22.
                ViewClickEffect.animate(v).postDelayed(new DeferredActionRunnable(this, 22), 150);
                break;
        }
    }
}
