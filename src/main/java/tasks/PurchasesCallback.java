/*
 * Receives the result of a Google Play Billing purchase query and passes each completed purchase
 * to NewBillingPage.handlePurchase.
 */
package tasks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import zennotec.launcher.orbitui.ui.NewBillingPage;

/**
 * Answer of the purchase query NewBillingPage makes on every resume (kind 13): each completed
 * purchase goes to handlePurchase, which acknowledges it or, when already acknowledged, makes the
 * user premium. Pending purchases and failed queries (no Play Store, not connected) change nothing.
 */
public final class PurchasesCallback implements PurchasesResponseListener {
    public final Object target;
    public final int kind;

    public PurchasesCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        switch (this.kind) {
            case 13:
                // For kind 13 the target must be a NewBillingPage.
                NewBillingPage page = (NewBillingPage) this.target;
                // A non-OK response code or a null list returns before any purchase is looked at.
                // An empty list ends the loop at once.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                    return;
                }
                for (Purchase purchase : purchases) {
                    // Purchases in any other state are passed over. They are looked at again on
                    // the next query, and handled once their state is PURCHASED.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // handlePurchase touches the page, so it runs on the main thread whatever
                        // thread Billing answers on.
                        page.runOnUiThread(() -> page.handlePurchase(purchase));
                    }
                }
                return;
            default:
                // Any other kind throws, so a callback built with a wrong kind fails on its first
                // answer.
                throw new IllegalArgumentException("PurchasesCallback kind " + this.kind);
        }
    }
}
