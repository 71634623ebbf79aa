/*
 * Holds one app entry for the launcher: its label, package, activity class, icon, hidden and
 * system flags, update time and owning user. reload shows the drawer's loading view and runs a
 * TaskRunnable of kind 12 for this entry on a single-thread executor, off the calling thread.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.view.View;

import app.home.AppDrawerFragment;
import app.launcher.tasks.TaskRunnable;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppInfo {
    /**
     * Static, so all instances share it. reload sets it to false before the background task
     * starts.
     */
    public static boolean loading;
    public Drawable icon;
    public String label = "";
    public String packageName = "";
    public String className = "";
    public boolean isHidden = false;
    public boolean isSystem = false;
    public Date lastUpdated;
    public UserHandle user;

    public final void reload(Context context) {
        loading = false;
        View view = AppDrawerFragment.loadingAnimation;
        // The static loading view may be null, and it is shown only when it exists.
        if (view != null) {
            view.setVisibility(0);
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable(this, 12, context));
        // Its thread ends once the task has run, so repeated reloads leave no idle threads.
        executor.shutdown();
    }
}
