/*
 * Runs one of four click actions, chosen by the type fixed at construction. Type 0 logs an
 * analytics event, dismisses a dialog and opens NewBillingPage. Type 1 records that the rate
 * prompt was shown, dismisses the dialog and opens the app's store page. Type 2 launches a package
 * from HiddenAppsActivity. Any other type saves the IconPackActivity shape, or sends a non-premium
 * user to billing. Because source and target are plain Objects cast inside each branch, every
 * constructor call must pass the types its branch expects.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int type;
    /**
     * Holds a Context for types 0 and 1, a package name for type 2, and an IconPackActivity for
     * every other type.
     */
    public final Object source;
    /**
     * Holds a Dialog for every branch except type 2, where it holds the HiddenAppsActivity.
     */
    public final Object target;

    /**
     * The context must be an Activity when type is 1, and an IconPackActivity when type is
     * anything but 0, 1 or 2, because onClick casts it that way.
     */
    public ActionClickListener2(Context context, Dialog dialog, int type) {
        this.type = type;
        this.source = context;
        this.target = dialog;
    }

    /**
     * Always produces type 2, with the package name stored as source and the activity stored as
     * target.
     */
    public ActionClickListener2(HiddenAppsActivity hiddenAppsActivity, String str) {
        this.type = 2;
        this.target = hiddenAppsActivity;
        this.source = str;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putString("action", "upgrade_clicked");
                Context context = (Context) this.source;
                FirebaseAnalytics.getInstance(context).logEvent("prime_dialog_okay_clicked", bundle);
                ((Dialog) this.target).dismiss();
                context.startActivity(new Intent(context, (Class<?>) NewBillingPage.class));
                return;
            case 1:
                Activity activity = (Activity) this.source;
                // The flag is written whatever the host activity is, before the dialog closes.
                MainActivity.getSharedPreferences(activity).edit().putBoolean("is_rate_me_shown", true).apply();
                ((Dialog) this.target).dismiss();
                // Only a MainActivity host starts the in-app review flow, but the store page opens
                // in both cases.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).startReviewFlow();
                }
                AppUtils.openAppPage(activity, activity.getPackageName());
                return;
            case 2:
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.target;
                PackageManager packageManager = hiddenAppsActivity.getPackageManager();
                String str = (String) this.source;
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(str);
                // A package with no launch intent is ignored without any message.
                if (launchIntentForPackage == null) {
                    return;
                }
                launchIntentForPackage.addFlags(67108864);
                hiddenAppsActivity.startActivity(launchIntentForPackage);
                return;
            default:
                IconPackActivity iconPackActivity = (IconPackActivity) this.source;
                // A non-premium user goes to the billing page, and nothing is saved or applied.
                if (!AppUtils.isPremium(iconPackActivity.context)) {
                    AppUtils.openBillingPage(iconPackActivity);
                    return;
                } else {
                    // The five shape fields are joined in a fixed order with "//". For example,
                    // the values 1, 48, 12, 2 and 5 produce "1//48//12//2//5", so whatever parses
                    // this string must read the fields in the same order.
                    String str2 = iconPackActivity.shapeKind + "//" + iconPackActivity.shapeSize + "//" + iconPackActivity.shapeRadius + "//" + iconPackActivity.shapeStroke + "//" + iconPackActivity.shapeColor;
                    Log.e("shape_new", str2);
                    AppUtils.saveShape(iconPackActivity.context, str2);
                    iconPackActivity.applyChangesAll();
                    ((Dialog) this.target).dismiss();
                    // After the shape is saved and applied everywhere, control returns to
                    // MainActivity.
                    iconPackActivity.startActivity(new Intent(iconPackActivity.context, (Class<?>) MainActivity.class));
                    return;
                }
        }
    }
}
