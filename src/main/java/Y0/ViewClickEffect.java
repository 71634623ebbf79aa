package Y0;

import android.view.View;

/**
 * The tap effect of settings rows: the view dips to 0.92 and springs back. It returns the view,
 * so callers post their follow-up on it.
 */
public final class ViewClickEffect {
    private ViewClickEffect() {
    }

    public static View animate(final View view) {
        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(75L).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(75L).start();
            }
        }).start();
        return view;
    }
}
