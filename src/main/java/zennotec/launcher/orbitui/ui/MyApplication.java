/*
 * Sets up process-wide state when the app starts: the shared icon typeface, the app widget manager
 * and a listening AppWidgetHost, all kept in static fields for other classes. Background startup
 * work runs on its own thread, but only in the main process. The main process is found by
 * comparing the process name with the package name.
 */
package zennotec.launcher.orbitui.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Process;

import java.util.List;

import tasks.BackgroundTask;

public class MyApplication extends Application {
    /**
     * Widget ids allocated by the host are tied to this host id, so the value must stay the same
     * between runs.
     */
    public final int appWidgetHostId = 1001;
    public static Typeface appTypeface;
    public static AppWidgetManager widgetManager;
    public static AppWidgetHost startupHelper;

    @Override
    public final void onCreate() {
        super.onCreate();
        appTypeface = Typeface.createFromAsset(getAssets(), "sora_icon.ttf");

        String packageName = getPackageName();
        String processName = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = getProcessName();
        } else {
            // Before API 28 there is no getProcessName, so the name is looked up among the running
            // processes by this pid. If no process matches, the name stays null.
            int pid = Process.myPid();
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == pid) {
                            processName = process.processName;
                            break;
                        }
                    }
                }
            }
        }

        // Startup work runs only in the main process
        if (packageName.equals(processName)) {
            // This line is reached only when the process name equals the package name, so a null
            // name never starts the task.
            new Thread(new BackgroundTask(this, 8)).start();
        }

        widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        startupHelper = new AppWidgetHost(getApplicationContext(), appWidgetHostId);
        // startListening lets the host receive widget updates while the application runs, and
        // onTerminate stops it and nulls the field.
        startupHelper.startListening();
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        startupHelper.stopListening();
        startupHelper = null;
    }
}
