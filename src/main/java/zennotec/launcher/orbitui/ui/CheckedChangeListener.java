/*
 * Turns a radio group's checked change into one of two writes, chosen by kind. Kind 0 only updates
 * a field on the icon pack screen, while any other kind saves the 12/24 hour choice to shared
 * preferences at once. The type of target must match kind, because the cast fails at the first
 * change otherwise.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

/**
 * Kind 0: the shape kind radio group of the icon shape editor (target the IconPackActivity).
 * Kind 1: the 12/24 hour sheet of the settings page; DeferredActionRunnable 19 passes itself, so
 * the page is its ClickHost target's page.
 */
public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged: 0, or anything else.
     */
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.kind) {
            case 0:
                // The first button (checked when the editor opens) is kind 0, the other kind 1.
                ((IconPackActivity) this.target).shapeKind = checkedId == R.id.cardview_to_set_action_link ? 0 : 1;
                return;
            default: {
                // Two unwraps lead to the context: the runnable's target is the ClickHost, and its
                // page gives the context for the preferences.
                SettingsPage page = ((ClickHost) ((DeferredActionRunnable) this.target).target).page;
                // "on" is the 12-hour button; the sheet reads the key with default true (12-hour).
                MainActivity.getSharedPreferences(page.context).edit().putBoolean("time_12_24", checkedId == R.id.on).apply();
                return;
            }
        }
    }
}
