/*
 * Receives Play Billing callbacks for NewBillingPage and passes them to the page's fields and
 * methods. These callbacks cover connection setup, purchase updates and product-detail results. A
 * successful setup queries the single in-app product and wires the buy button, while a failed
 * setup shows the unavailable state. New purchases go to the page's handlePurchase, and product
 * details are handed to a delayed runnable. A lost connection is retried with a fresh instance of
 * this class.
 */
package zennotec.launcher.orbitui.ui;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class BillingCallbacks implements BillingClientStateListener, PurchasesUpdatedListener, ProductDetailsResponseListener {
    public final NewBillingPage page;

    public BillingCallbacks(NewBillingPage newBillingPage) {
        this.page = newBillingPage;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK, and only then is the product queried and the
        // buy button given its click listener.
        if (billingResult.getResponseCode() == 0) {
            NewBillingPage newBillingPage = this.page;
            BillingCallbacks listener = new BillingCallbacks(newBillingPage);
            QueryProductDetailsParams query = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                    QueryProductDetailsParams.Product.newBuilder().setProductId("premium_upgrade")
                            .setProductType(BillingClient.ProductType.INAPP).build())).build();
            newBillingPage.billingClient.queryProductDetailsAsync(query, listener);
            newBillingPage.purchaseButton.setOnClickListener(new FinishOrAnimateListener(newBillingPage, 1));
        } else {
            // No Play Store (or billing switched off): nothing can be bought, the user stays unpaid.
            this.page.showBillingUnavailable();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Only a successful update that carries a list is processed, so canceled or failed flows,
        // which can arrive with a null list, are ignored.
        if (billingResult.getResponseCode() == 0 && list != null) {
            Iterator<Purchase> it = ((List<Purchase>) list).iterator();
            while (it.hasNext()) {
                Purchase next = it.next();
                // State 1 is PURCHASED, so pending purchases wait for a later update and already
                // acknowledged ones are skipped. Repeats of the same token are filtered again
                // inside handlePurchase.
                if (next.getPurchaseState() == 1 && !next.isAcknowledged()) {
                    this.page.handlePurchase(next);
                }
            }
        }
    }

    public void onProductDetailsResponse(BillingResult billingResult, List products) {
        NewBillingPage newBillingPage = this.page;
        // The result code is not checked here: the old list is emptied, and the delivered products
        // are handed on half a second later on the page's handler.
        newBillingPage.purchaseList.clear();
        newBillingPage.handler.postDelayed(new ActionRunnable(this, 1, products), 500L);
    }

    @Override
    public void onBillingServiceDisconnected() {
        NewBillingPage newBillingPage = this.page;
        // Each disconnect starts a new connection attempt with a fresh listener, so a later
        // successful setup runs the product query again.
        newBillingPage.billingClient.startConnection(new BillingCallbacks(newBillingPage));
    }
}
