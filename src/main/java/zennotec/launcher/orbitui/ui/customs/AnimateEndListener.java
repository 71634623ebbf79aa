package zennotec.launcher.orbitui.ui.customs;

import app.home.MainFragment;

/**
 * Posted tasks, by kind: 25 is AppDrawerFragment's refreshTask (made in onCreate, kept with the
 * drawer's handler), 28 follows HomeClickListener 0's header animation 300 ms later.
 */
public final class AnimateEndListener implements Runnable {
    public final Object target;
    public final int kind;

    public AnimateEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 25:
                // The drawer's pending refresh: its rows redraw and the time is noted.
                app.home.AppDrawerFragment.pendingUpdate = false;
                app.home.AppDrawerFragment.lastRefreshTime = System.currentTimeMillis();
                if (app.home.AppDrawerFragment.appAdapter != null) {
                    app.home.AppDrawerFragment.appAdapter.notifyDataSetChanged();
                }
                return;
            default:
                // The header is up: the home panel is open until the back key closes it.
                MainFragment.setHomePanelOpen(true);
                return;
        }
    }
}
