/*
 * Type 0 closes a HiddenAppsActivity. Any other type fades NewBillingPage's purchase button to
 * half opacity over 300 ms, then runs a DeferredActionRunnable with code 4 after the same 300 ms.
 */
package zennotec.launcher.orbitui.ui;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class FinishOrAnimateListener implements View.OnClickListener {
    public final int type;
    public final AppCompatActivity activity;

    /**
     * The activity must be a HiddenAppsActivity for type 0 and a NewBillingPage otherwise, since
     * onClick casts it accordingly.
     */
    public FinishOrAnimateListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((HiddenAppsActivity) this.activity).finish();
                return;
            default:
                NewBillingPage newBillingPage = (NewBillingPage) this.activity;
                newBillingPage.purchaseButton.animate().alpha(0.5f).setDuration(300);
                // The delay equals the fade duration, so the deferred action starts as the fade
                // ends.
                new Handler().postDelayed(new DeferredActionRunnable(this, 4), 300);
                return;
        }
    }
}
