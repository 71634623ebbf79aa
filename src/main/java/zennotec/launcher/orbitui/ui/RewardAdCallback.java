/*
 * Receives the result of a rewarded ad load started from SettingsPage. In both outcomes it first
 * dismisses and clears the page's progress dialog. On failure it logs the message, code and
 * domain, and shows a toast ending in the code. On success it shows the ad with a RewardCallback
 * of type 4.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardAdCallback extends RewardedAdLoadCallback {
    public final double amount;
    public final SettingsPage page;

    public RewardAdCallback(SettingsPage page, double amount) {
        this.page = page;
        this.amount = amount;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError result) {
        SettingsPage page = this.page;
        Dialog dialog = page.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            page.progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next click builds a
        // new dialog.
        page.progressDialog = null;
        int code = result.getCode();
        Log.e("AdLoadError", "Failed to load rewarded ad: " + result.getMessage() + ", Code: " + code + ", Domain: " + result.getDomain());
        // For error code 3, the toast reads the failure string followed by " (3)".
        Toast.makeText(page.context, page.getString(R.string.ad_load_failed) + " (" + code + ")", 0).show();
    }

    @Override
    public final void onAdLoaded(RewardedAd loadedAd) {
        SettingsPage page = this.page;
        Dialog dialog = page.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            page.progressDialog.dismiss();
        }
        page.progressDialog = null;
        // The page serves as the Activity that hosts the ad.
        loadedAd.show(page, new RewardCallback(this, 4));
    }
}
