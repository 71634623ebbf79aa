/*
 * Packs several callbacks into one class. The constructor spreads its two arguments into named
 * fields by kind, and each callback method accepts only its own kind and throws for the rest.
 * Fields a kind does not use stay null, and kinds 2 and 3 keep neither object.
 */
package app.launcher.tasks;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.volley.Response;

import org.json.JSONObject;

import app.util.ButtonListener;
import results.ResultPayload;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.RedirectToMainTask;
import zennotec.launcher.orbitui.ui.customs.WeatherCallback;

/**
 * Several small listeners in one class, chosen by kind. Each kind keeps its two objects under the
 * names its readers use:
 * 0 AlphabetIndexView's listener: the EntryListAdapter (kind 0) and the RecyclerView it scrolls;
 * 1 a toggle list's link (VisibilityHolder.styleLink): the StyleHelper and the label a tap
 *   restyles (ClickDispatcher 13);
 * 4 the acknowledgement of a purchase on NewBillingPage;
 * 5 the weather answer of LauncherUtils.fetchWeather, handed to its WeatherCallback.
 */
public final class StyleTarget implements ButtonListener, AcknowledgePurchaseResponseListener, Response.Listener<JSONObject> {
    public final int kind;
    public final Object adapter;
    public final Object recyclerView;
    public final Object helper;
    public final Object label;
    public final Object target;
    public final Object payload;

    public StyleTarget(Object first, int kind, Object second) {
        this.kind = kind;
        // Kind 0 keeps first as the adapter and second as the RecyclerView; every other kind
        // leaves both null.
        this.adapter = kind == 0 ? first : null;
        this.recyclerView = kind == 0 ? second : null;
        this.helper = kind == 1 ? first : null;
        this.label = kind == 1 ? second : null;
        // Kinds 4 and up share target and payload: kind 4 holds the billing page and the purchase,
        // and kind 5 keeps its callback in payload.
        this.target = kind >= 4 ? first : null;
        this.payload = kind >= 4 ? second : null;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (this.kind) {
            case 4: {
                NewBillingPage page = (NewBillingPage) this.target;
                Purchase purchase = (Purchase) this.payload;
                // Only an acknowledged, completed purchase unlocks: a pending one stays unpaid.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // runOnUiThread makes the redirect run on the page's UI thread, whatever
                    // thread delivered the billing response.
                    page.runOnUiThread(new RedirectToMainTask(page, 1));
                }
                return;
            }
            default:
                throw new IllegalStateException("StyleTarget kind " + this.kind + " is no purchase listener");
        }
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (this.kind) {
            // Each JSON answer is wrapped in a new ResultPayload and passed to the WeatherCallback
            // kept in payload.
            case 5:
                ((WeatherCallback) this.payload).onSuccess(new ResultPayload(response));
                return;
            default:
                throw new IllegalStateException("StyleTarget kind " + this.kind + " is no response listener");
        }
    }
}
