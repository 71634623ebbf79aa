package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

public final class RewardAdCallback extends U2.b_2 {
    public final double amount;
    public final SettingsPage page;

    public RewardAdCallback(SettingsPage page, double amount) {
        this.page = page;
        this.amount = amount;
    }

    @Override
    public final void b(I2.i_2 result) {
        // Whether the dialog is showing or not, the reference is cleared, so the next click builds
        // a fresh one.
        SettingsPage page = this.page;
        Dialog dialog = page.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            page.progressDialog.dismiss();
        }
        page.progressDialog = null;
        int code = result.b;
        Log.e("AdLoadError", "Failed to load rewarded ad: " + ((String) result.c) + ", Code: " + code + ", Domain: " + ((String) result.d));
        // The toast adds the numeric error code to the message. Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(page.context, page.getString(R.string.ad_load_failed) + " (" + code + ")", 0).show();
    }

    @Override
    public final void d(Object loadedAd) {
        c3.c_2 rewardedAd = (c3.c_2) loadedAd;
        SettingsPage page = this.page;
        Dialog dialog = page.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            page.progressDialog.dismiss();
        }
        // The dialog closes before the ad is shown so it doesn't cover it.
        page.progressDialog = null;
        rewardedAd.b(page, new RewardCallback(this, 4));
    }
}
