package zennotec.launcher.orbitui.ui;

import billing.BillingConnection;
import billing.BillingEvents;
import billing.BillingResponse;
import billing.BillingResponses;
import billing.ConnectionListener;
import billing.ProductQuery;
import billing.PurchasesListener;
import builders.ProductListBuilder;
import checks.ElementChecks;
import com.android.billingclient.api.Purchase;
import immutable.FixedList;
import immutable.FixedListIterator;
import immutable.RegularFixedList;
import params.ProductDetailsQuery;
import runners.CallbackRunnable;
import support.BillingTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class BillingCallbacks implements ConnectionListener, PurchasesListener {
    public final NewBillingPage page;

    public BillingCallbacks(NewBillingPage newBillingPage) {
        this.page = newBillingPage;
    }

    @Override
    public void onBillingSetupFinished(BillingResponse billingResult) {
        if (billingResult.responseCode == 0) {
            NewBillingPage newBillingPage = this.page;
            Object[] products = {new ProductQuery()};
            FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
            ElementChecks.requireNonNullElements(1, products);
            RegularFixedList productList = FixedList.fromArray(1, products);
            ProductListBuilder builder = new ProductListBuilder(8, false);
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet productTypes = new HashSet<>();
            FixedListIterator iterator = productList.listIterator(0);
            while (iterator.hasNext()) {
                iterator.next();
                productTypes.add("inapp");
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            builder.productList = com.google.android.gms.internal.play_billing.e_2.w(productList);
            ProductDetailsQuery query = new ProductDetailsQuery();
            query.productList = (com.google.android.gms.internal.play_billing.e_2) builder.productList;
            BillingConnection client = newBillingPage.billingClient;
            BillingCallbacks listener = new BillingCallbacks(newBillingPage);
            if (!client.isReady()) {
                client.logFailure(BillingEvents.failure(2, 7, BillingResponses.notReady));
                listener.showProducts(new ArrayList<>());
            } else if (!client.productDetailsSupported) {
                com.google.android.gms.internal.play_billing.p_2.e("BillingClient",
                        "Querying product details is not supported.");
                client.logFailure(BillingEvents.failure(20, 7, BillingResponses.unsupported));
                listener.showProducts(new ArrayList<>());
            } else if (client.executeAsync(new BillingTask(client, query, listener, 1, false), 30000L,
                    new CallbackRunnable(client, 27, listener), client.uiHandler()) == null) {
                client.logFailure(BillingEvents.failure(25, 7, client.currentResult()));
                listener.showProducts(new ArrayList<>());
            }
            newBillingPage.purchaseButton.setOnClickListener(new FinishOrAnimateListener(newBillingPage, 1));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResponse billingResult, List list) {
        if (billingResult.responseCode == 0 && list != null) {
            Iterator<Purchase> it = ((List<Purchase>) list).iterator();
            while (it.hasNext()) {
                Purchase next = it.next();
                if (next.getPurchaseState() == 1 && !next.c.optBoolean("acknowledged", true)) {
                    this.page.handlePurchase(next);
                }
            }
        }
    }

    public void showProducts(ArrayList products) {
        NewBillingPage newBillingPage = this.page;
        newBillingPage.purchaseList.clear();
        newBillingPage.handler.postDelayed(new ActionRunnable(this, 1, products), 500L);
    }

    @Override
    public void reconnect() {
        NewBillingPage newBillingPage = this.page;
        newBillingPage.billingClient.startConnection(new BillingCallbacks(newBillingPage));
    }
}
