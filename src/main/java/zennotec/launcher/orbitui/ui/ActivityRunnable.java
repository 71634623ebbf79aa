/*
 * A Runnable that calls one static MainActivity step, chosen by kind, on the given activity.
 */
package zennotec.launcher.orbitui.ui;

/**
 * MainActivity tasks, by kind: 0 the startup services (run on its own thread from onCreate), 1 the
 * tutorial's step after the search page was visited, 2 the Util-1 showcase.
 */
public final class ActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ActivityRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.runStartupTasks(this.activity);
                return;
            case 1:
                MainActivity.runSearchVisitedStep(this.activity);
                return;
            // Any kind other than 0 or 1, not only 2, shows the showcase.
            default:
                MainActivity.showUtil1ShowcaseNow(this.activity);
                return;
        }
    }
}
