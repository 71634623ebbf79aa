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

import base.HostActivity;
import billing.AcknowledgeRequest;
import billing.BillingConnection;
import billing.BillingEvents;
import billing.BillingServiceConnection;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import config.BillingOptions;
import helpers.PurchasesParamsBuilder;
import query.PurchasesQuery;
import support.PurchaseReceiver;
import tasks.PurchasesCallback;
import app.launcher.tasks.StyleTarget;

import java.util.ArrayList;
import java.util.HashSet;

public class NewBillingPage extends HostActivity {
    public static final int DEFAULT_STATE = 0;
    public TextView priceText;
    public Button purchaseButton;
    public BillingConnection billingClient;
    public final HashSet<String> acknowledgedTokens = new HashSet<>();
    public ArrayList purchaseList;
    public int screenHeight;
    public Handler handler;
    public FirebaseAnalytics analytics;
    public ProgressBar progressBar;
    public RelativeLayout contentLayout;
    public NewBillingPage self;

    public final void handlePurchase(Purchase purchase) {
        if (!isFinishing() && !isDestroyed()) {
            if (purchase.getPurchaseState() == 1 && purchase.c.optBoolean("acknowledged", true)) {
                runOnUiThread(new RedirectToMainTask(this, 0));
                return;
            }
            if (acknowledgedTokens.contains(purchase.getPurchaseToken())) return;
            acknowledgedTokens.add(purchase.getPurchaseToken());

            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            AcknowledgeRequest acknowledgeRequest = new AcknowledgeRequest(0);
            acknowledgeRequest.purchaseToken=purchaseToken;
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
        purchaseButton.setPadding(0, screenHeight / 100, 0, screenHeight / 100);
        purchaseList = new ArrayList<>();
        handler = new Handler();

        if (AppUtils.isPremium(self)) {
            Toast.makeText(self, R.string.already_purchased, Toast.LENGTH_SHORT).show();
            purchaseButton.setVisibility(View.GONE);
            finish();
            return;
        }

        billingClient = new BillingConnection(new BillingOptions(),this, new BillingCallbacks(this));
        billingClient.startConnection(new BillingCallbacks(this));
    }

    @Override
    public final void onDestroy() {
        if (billingClient != null && billingClient.isReady()) {
            BillingConnection client = billingClient;
            client.logEvent(BillingEvents.event(12));
            try {
                if (client.receivers != null) {
                    PurchaseReceiver receiver = (PurchaseReceiver) client.receivers.firstReceiver;
                    Context context = (Context) client.receivers.context;
                    receiver.unregister(context);
                    ((PurchaseReceiver) client.receivers.secondReceiver).unregister(context);
                }
                if (client.serviceConnection != null) {
                    BillingServiceConnection connection = client.serviceConnection;
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.disconnected = true;
                    }
                }
                if (client.serviceConnection != null && client.service != null) {
                    com.google.android.gms.internal.play_billing.p_2.d("BillingClient", "Unbinding from service.");
                    client.context.unbindService(client.serviceConnection);
                    client.serviceConnection = null;
                }
                client.service = null;
                if (client.executor != null) {
                    client.executor.shutdownNow();
                    client.executor = null;
                }
            } catch (Exception e) {
                com.google.android.gms.internal.play_billing.p_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                client.state = 3;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        BillingConnection client = billingClient;
        PurchasesParamsBuilder paramsBuilder = new PurchasesParamsBuilder(1);
        paramsBuilder.productType = "inapp";

        client.queryPurchases(new PurchasesQuery(paramsBuilder), new PurchasesCallback(this,13));
    }
}
