/*
 * A Runnable that, when run, hides the target fragment's progressBar if it has one.
 */
package runnables;

import android.view.View;

import zennotec.launcher.orbitui.ui.customs.AppGridFragment;

/**
 * Delayed step of a page's setup. Kind 26: 1.5 s after AppGridFragment has set up its app grid,
 * the progress bar shown while it loads is hidden.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must be an AppGridFragment whatever the kind. The null check covers a
        // fragment whose progress bar was never set.
        AppGridFragment fragment = (AppGridFragment) this.target;
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
