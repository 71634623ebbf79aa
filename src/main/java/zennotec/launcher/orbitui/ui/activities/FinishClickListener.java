/*
 * Click handler that plays the shared click feedback on the tapped view, then finishes the
 * ThemeActivity it was built with.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;

public final class FinishClickListener implements View.OnClickListener {
    public final ThemeActivity activity;
  
    public FinishClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.playClickFeedback(view);
        activity.finish();
    }

}
