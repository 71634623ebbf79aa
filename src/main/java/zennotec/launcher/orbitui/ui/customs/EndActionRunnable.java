/*
 * Posted as the end action of a row's slide-out animation. Whatever its kind, run() casts the
 * listener's activity to LockedAppsActivity and rebuilds the list, so the deleted row goes away
 * only after the animation.
 */
package zennotec.launcher.orbitui.ui.customs;

import zennotec.launcher.orbitui.ui.ListItemClickListener;

/**
 * End action of a row's slide-out. Kind 1, the only one: a locked app's row has been deleted and
 * the screen rebuilds its list from the saved "APP_LOCKER".
 */
public final class EndActionRunnable implements Runnable {
    public final int kind;
    public final ListItemClickListener listener;

    public EndActionRunnable(ListItemClickListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ((LockedAppsActivity) this.listener.activity).refreshList();
    }
}
