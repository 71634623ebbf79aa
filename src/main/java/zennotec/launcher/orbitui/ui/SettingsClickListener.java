/*
 * Dispatches SettingsPage clicks by mode. Most modes start ViewClickEffect on the clicked view and
 * post a DeferredActionRunnable or ActionRunnable 150 ms later. That runnable gets this listener
 * and a mode number of its own, and an ActionRunnable also gets the clicked view. Modes 2 and 5
 * finish the page and start MainActivity; mode 2 first plays a click effect and sets
 * AppUtils.restartPending. Mode 4 shows a toast. Runnable numbers differ from the click modes, so
 * a new mode needs its own mapping here.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import Y0.ViewClickEffect;

/**
 * Multi-purpose OnClickListener for SettingsPage.  Most modes play the
 * click effect and run the matching deferred action 150ms later; mode 2
 * restarts MainActivity, mode 4 shows a toast and mode 5 returns to
 * MainActivity.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingsPage page;

    public SettingsClickListener(SettingsPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                // Mapping example: mode 0 posts DeferredActionRunnable 6, mode 1 posts 7 and mode
                // 3 posts 8. The 150 ms delay lets the effect play before the action starts.
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 6), 150);
                break;
            case 1:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 7), 150);
                break;
            case 2: {
                AppUtils.playClickEffect(v);
                // AppUtils.restartPending is raised before the page finishes and the MainActivity
                // intent is sent. Mode 5 returns the same way without raising it or playing the
                // effect.
                AppUtils.restartPending = true;
                SettingsPage settingsPage = this.page;
                settingsPage.finish();
                // The intent is built from the page itself but started through its activity field.
                settingsPage.activity.startActivity(new Intent(settingsPage, MainActivity.class));
                break;
            }
            case 3:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 8), 150);
                break;
            case 4:
                // Shows a fixed string from the page's resources, with no click effect and nothing
                // deferred.
                Toast.makeText(this.page.activity, this.page.getString(2131820604), Toast.LENGTH_SHORT).show();
                break;
            case 5: {
                SettingsPage settingsPage = this.page;
                settingsPage.finish();
                settingsPage.startActivity(new Intent(settingsPage.activity, MainActivity.class));
                break;
            }
            // Modes 6 to 11 map in sequence to DeferredActionRunnable 9 to 14; for example, mode 9
            // posts runnable 12.
            case 6:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 9), 150);
                break;
            case 7:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 10), 150);
                break;
            case 8:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 11), 150);
                break;
            case 9:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 12), 150);
                break;
            case 10:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 13), 150);
                break;
            case 11:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 14), 150);
                break;
            case 12:
                // Modes 12 to 17 map to ActionRunnable 2 to 7, and modes 19 to 24 continue at 8 to
                // 13; these runnables also receive the clicked view v.
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 2, v), 150);
                break;
            case 13:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 3, v), 150);
                break;
            case 14:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 4, v), 150);
                break;
            case 15:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 5, v), 150);
                break;
            case 16:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 6, v), 150);
                break;
            case 17:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 7, v), 150);
                break;
            case 18:
                // Modes 18, 25 and 27 break the ActionRunnable sequence with
                // DeferredActionRunnable 16, 17 and 18.
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 16), 150);
                break;
            case 19:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 8, v), 150);
                break;
            case 20:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 9, v), 150);
                break;
            case 21:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 10, v), 150);
                break;
            case 22:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 11, v), 150);
                break;
            case 23:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 12, v), 150);
                break;
            case 24:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 13, v), 150);
                break;
            case 25:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 17), 150);
                break;
            case 26:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 14, v), 150);
                break;
            case 27:
                ViewClickEffect.animate(v).postDelayed(
                        new DeferredActionRunnable(this, 18), 150);
                break;
            case 28:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 15, v), 150);
                break;
            // Every mode above 28, and any negative mode, falls here and posts ActionRunnable 16.
            default:
                ViewClickEffect.animate(v).postDelayed(
                        new ActionRunnable(this, 16, v), 150);
                break;
        }
    }
}
