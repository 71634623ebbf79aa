package zennotec.launcher.orbitui.ui;

import android.appwidget.AppWidgetManager;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import results.CallbackResult;
import results.ResultCallback;

public final class WidgetResultHandler implements ResultCallback {
    public final int mode;

    public WidgetResultHandler(int i) {
        this.mode = i;
    }

    @Override
    public final void onResult(CallbackResult result) {
        switch (this.mode) {
            case 0:
                AppWidgetManager widgetManager = MyApplication.widgetManager;
                return;
            default:
                LiveWallpaperActivity.handleResult(result);
                return;
        }
    }
}
