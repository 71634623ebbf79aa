/*
 * Runs the one-time premium purchase screen. onCreate shows a spinner with the content hidden and
 * the buy button disabled, and it leaves at once if premium is already stored. Otherwise it builds
 * a BillingClient whose purchase updates and connection results go to BillingCallbacks. Each
 * purchase that reaches handlePurchase is either treated as finished, which sends the user to
 * MainActivity, or acknowledged once per token. onResume asks Play for owned in-app purchases, and
 * showBillingUnavailable is the end state when billing cannot connect.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import tasks.PurchasesCallback;
import app.launcher.tasks.StyleTarget;
import zennotec.launcher.orbitui.R;

import java.util.ArrayList;
import java.util.HashSet;

public class NewBillingPage extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;
    public TextView priceText;
    public Button purchaseButton;
    public BillingClient billingClient;
    /**
     * Holds the tokens this page instance has already sent for acknowledgement, so a purchase
     * delivered more than once leads to only one request. The set lives only as long as this
     * activity instance.
     */
    public final HashSet<String> acknowledgedTokens = new HashSet<>();
    /**
     * BillingCallbacks clears this list before each product-details result is posted.
     */
    public ArrayList purchaseList;
    public int screenHeight;
    public Handler handler;
    public FirebaseAnalytics analytics;
    public ProgressBar progressBar;
    public RelativeLayout contentLayout;
    public NewBillingPage self;

    public final void handlePurchase(Purchase purchase) {
        // Callbacks can arrive while the page is closing, and they are ignored then.
        if (!isFinishing() && !isDestroyed()) {
            // State 1 is PURCHASED, and an acknowledged purchase needs no further request. The
            // user is therefore marked premium and sent to MainActivity through a task run on the
            // UI thread.
            if (purchase.getPurchaseState() == 1 && purchase.isAcknowledged()) {
                runOnUiThread(new RedirectToMainTask(this, 0));
                return;
            }
            // The token is recorded before the request is sent, so a second delivery that arrives
            // while the acknowledgement is in flight is dropped.
            if (acknowledgedTokens.contains(purchase.getPurchaseToken())) return;
            acknowledgedTokens.add(purchase.getPurchaseToken());

            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            AcknowledgePurchaseParams acknowledgeRequest = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // The result of the acknowledgement goes to StyleTarget together with the purchase.
            billingClient.acknowledgePurchase(acknowledgeRequest,new StyleTarget(this,4,purchase));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_billing_page);
        self = this;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = self.getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#000000"));
        window.setNavigationBarColor(Color.parseColor("#000000"));
        analytics = FirebaseAnalytics.getInstance(this);
        purchaseButton = findViewById(R.id.purchase_button);
        contentLayout = findViewById(R.id.content_layout);
        ConstraintLayout loadingLayout = findViewById(R.id.loading_layout);
        ImageView homepage = findViewById(R.id.homepage);
        priceText = findViewById(R.id.price_text);
        TextView skipText = findViewById(R.id.skip_text);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        purchaseButton.setEnabled(false);
        skipText.setOnClickListener(new ClickDispatcher(this, 1));
        // Vertical padding is one percent of the screen height, for example 24 px top and bottom
        // on a 2400 px tall screen.
        purchaseButton.setPadding(0, screenHeight / 100, 0, screenHeight / 100);
        purchaseList = new ArrayList<>();
        handler = new Handler();

        // An already premium user never gets a BillingClient, and the page closes right after the
        // toast.
        if (AppUtils.isPremium(self)) {
            Toast.makeText(self, R.string.already_purchased, Toast.LENGTH_SHORT).show();
            purchaseButton.setVisibility(View.GONE);
            finish();
            return;
        }

        // One BillingCallbacks instance receives purchase updates and a separate one receives the
        // connection result, and both point at this page. Pending one-time purchases are enabled,
        // so purchases can arrive pending, and BillingCallbacks passes on only those in the
        // purchased state.
        billingClient = BillingClient.newBuilder(this).setListener(new BillingCallbacks(this)).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        billingClient.startConnection(new BillingCallbacks(this));
    }

    // Billing could not start: the page says so in place of the price, and the buy button stays
    // disabled; the support mail stays reachable.
    public final void showBillingUnavailable() {
        // The method is skipped once the activity is finishing or destroyed, because the setup
        // callback can arrive late.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        purchaseButton.setEnabled(false);
        priceText.setText(R.string.billing_unavailable);
    }

    @Override
    public final void onDestroy() {
        // endConnection is called only on a client that was built and is connected.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // Low profile dims the system bars each time the page comes back to the front.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        BillingClient client = billingClient;
        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        paramsBuilder.setProductType(BillingClient.ProductType.INAPP);

        // Each resume asks Play for the owned in-app purchases, and the answer goes to
        // PurchasesCallback.
        client.queryPurchasesAsync(paramsBuilder.build(), new PurchasesCallback(this,13));
    }
}
