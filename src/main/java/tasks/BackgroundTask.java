/*
 * A Runnable that carries the Application into background start-up work.
 */
package tasks;

import android.app.Application;

import startup.StartupTasks;

/**
 * Work MyApplication starts on its own thread; the kind picks it. Kind 8 is the main process's
 * start-up work (StartupTasks), which touches no views.
 */
public final class BackgroundTask implements Runnable {
    public final Application application;
    public final int kind;

    public BackgroundTask(Application application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
            default:
                // Every kind reaches StartupTasks, whose own guard makes a repeated run do
                // nothing.
                StartupTasks.initialize(this.application);
        }
    }
}
