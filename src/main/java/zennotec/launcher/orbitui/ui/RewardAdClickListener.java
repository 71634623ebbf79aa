/*
 * On click, shows a rounded, non-cancelable progress dialog on SettingsPage unless one is already
 * showing. It then starts a rewarded ad load. The load's RewardAdCallback later dismisses that
 * dialog and either shows the ad or reports the error. The amount is passed through to the
 * callback unchanged.
 */
package zennotec.launcher.orbitui.ui;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class RewardAdClickListener implements View.OnClickListener {
    public final SettingsPage pageRef;
    public final double amount;

    public RewardAdClickListener(SettingsPage pageRef, double amount) {
        this.pageRef = pageRef;
        this.amount = amount;
    }

    @Override
    public final void onClick(View v) {
        double amount = this.amount;
        SettingsPage this_ = this.pageRef;
        Dialog dialog = this_.progressDialog;
        // Show a progress dialog while the rewarded ad loads
        if (dialog == null || !dialog.isShowing()) {
            this_.progressDialog = new Dialog(this_.context);
            LinearLayout layout = new LinearLayout(this_.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);

            // Converts 20 dp to pixels by screen density; a density of 2.75 gives 55 pixels.
            int padding = (int) (20 * this_.context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#FF111111"));
            drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, this_.getResources().getDisplayMetrics()));
            // The stroke width of 2 is in raw pixels, not dp, unlike the padding and the corner
            // radius.
            drawable.setStroke(2, Color.parseColor("#33FFFFFF"));
            layout.setBackground(drawable);

            ProgressBar spinner = new ProgressBar(this_.context);
            spinner.setIndeterminate(true);
            spinner.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            layout.addView(spinner, new LinearLayout.LayoutParams(-2, -2));

            TextView textView = new TextView(this_.context);
            textView.setText(2131821031);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(AppUtils.getTypeface(this_.context));
            textView.setTextSize(2, 16);
            textView.setPadding(0, (int) (10 * this_.context.getResources().getDisplayMetrics().density), 0, 0);
            layout.addView(textView);

            this_.progressDialog.setContentView(layout);
            // Being non-cancelable, it closes only through RewardAdCallback's dismiss, which runs
            // on both load outcomes.
            this_.progressDialog.setCancelable(false);
            if (this_.progressDialog.getWindow() != null) {
                // A transparent window background lets only the rounded drawable show behind the
                // spinner.
                this_.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            this_.progressDialog.show();
        }

        AdRequest.Builder request = new AdRequest.Builder();
        // The page serves both as the load's context and as the target of the callback, together
        // with the amount.
        RewardedAd.load(this_, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request.build(), new RewardAdCallback(this_, amount));
    }
}
