package app.home;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * Touch on a search result row (kind 1): the row shrinks while pressed and opens the app when the
 * finger lifts less than 15 px from where it went down, as ScaleTouchListener does. A horizontal
 * drag makes the list cancel the touch, which only restores the size.
 */
public final class AppTouchListener implements View.OnTouchListener {
    public final AppListAdapter3 adapter;
    public final AppInfo appInfo;
    public final int position;
    public final AppViewHolder2 holder;
    public final int kind;

    public AppTouchListener(AppListAdapter3 adapter, AppInfo appInfo, int position, AppViewHolder2 holder, int kind) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.position = position;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                SearchFragment.downX = event.getRawX();
                SearchFragment.downY = event.getRawY();
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                return true;
            case MotionEvent.ACTION_UP: {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                long now = System.currentTimeMillis();
                // A second tap within 500 ms would start the app twice.
                if (Math.abs(event.getRawX() - SearchFragment.downX) < 15.0f
                        && Math.abs(event.getRawY() - SearchFragment.downY) < 15.0f
                        && now - SearchFragment.lastClickTime > 500) {
                    SearchFragment.lastClickTime = now;
                    SearchFragment fragment = adapter.config;
                    AppUtils.beforeSearchAction(fragment.getActivity());
                    AppListAdapter2.open(fragment.activity, appInfo, holder.iconView);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                return true;
            default:
                return true;
        }
    }
}
