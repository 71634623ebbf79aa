/*
 * Tests the premium page and the ad-driven unlocks under Robolectric, with no Play Store to bill
 * against and no ad fill. setUp starts the server and marks the network connected; tearDown clears
 * MainActivity's preferences and the static AppUtils flags, because both outlive a single test.
 * The real billing client never connects, so purchase outcomes are fed by calling BillingCallbacks
 * and PurchasesCallback directly with Purchase objects built from JSON. The wallpaper tests click
 * the first paid tile in the loaded catalogue, and the sheet test backdates the install time so
 * that an ad is requested.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.AppTestSupport.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tasks.PurchasesCallback;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.BillingCallbacks;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperAdapter;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

/** The premium page on the real Play Billing client (no Play Store here) and the ad paths (no fill). */
@RunWith(RobolectricTestRunner.class)
public class PremiumAdsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startStandIn();
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.connectNetwork();
    }

    @After
    public void tearDown() {
        // MainActivity keeps its preferences in a static, which outlives Robolectric's reset.
        MainActivity.getSharedPreferences(context).edit().clear().commit();
        // These flags are static, so a premium state set by one test would otherwise carry into
        // the next.
        AppUtils.premiumActive = false;
        AppUtils.openBackgroundSheet = false;
    }

    @Test
    public void theBillingPageWithoutPlayStoreShowsUnavailableAndStaysUnpaid() {
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        TextView price = page.findViewById(R.id.price_text);
        // A hidden progress bar marks the end of the billing connection attempt, which here fails.
        waitFor(() -> page.progressBar.getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.billing_unavailable), price.getText().toString());
        assertFalse(page.purchaseButton.isEnabled());
        assertFalse(AppUtils.isPremium(context));
        // No product details arrive, so no price is ever stored.
        assertNull(MainActivity.getSharedPreferences(context).getString("in_app_price", null));

        page.findViewById(R.id.skip_text).performClick();
        // The skip link opens a mailto intent through ACTION_SENDTO.
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@vendor.example", mail.getDataString());
    }

    @Test
    public void onlyACompletedAcknowledgedPurchaseMakesTheUserPremium() throws Exception {
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        waitFor(() -> page.progressBar.getVisibility() == View.GONE);
        // Response code 0 is the Billing library's OK code, so only the purchase state and the
        // acknowledged flag differ between the cases below.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        // The callbacks are built on the page directly, so the test delivers results in place of
        // the real client.
        BillingCallbacks callbacks = new BillingCallbacks(page);

        // Pending, and completed but not acknowledged (the acknowledgement cannot reach Play): unpaid.
        callbacks.onPurchasesUpdated(ok, List.of(purchase(4, false)));
        callbacks.onPurchasesUpdated(ok, List.of(purchase(0, false)));
        // Idling runs any handling posted by the two updates, so the assertions that follow show
        // that neither purchase had an effect.
        idle();
        assertFalse(AppUtils.isPremium(context));
        // Null here means no thank-you page or home screen was started.
        assertNull(shadowOf(page).getNextStartedActivity());

        // A completed, acknowledged purchase found by the resume query: premium, thank-you, home.
        new PurchasesCallback(page, 13).onQueryPurchasesResponse(ok, List.of(purchase(0, true)));
        // The premium flag is set asynchronously, so the test waits for it instead of idling once.
        waitFor(() -> AppUtils.isPremium(context));
        assertTrue(AppUtils.premiumActive);
        // A successful purchase ends by starting MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPremiumWallpaperShowsThePremiumDialogWhichOpensTheBillingPage() {
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        clickFirstPaidTile(screen.findViewById(R.id.recyler_view));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.premium_dialog_upgrade).performClick();
        // The upgrade button closes the dialog before starting the billing page, and opening the
        // page does not grant premium.
        assertFalse(dialog.isShowing());
        assertEquals(NewBillingPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppUtils.isPremium(context));
    }

    @Test
    public void aLockedLiveWallpaperWithNoAdShowsItsMessageAndUnlocksNothing() {
        LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        clickFirstPaidTile(live.findViewById(R.id.recyclerView));

        assertEquals(context.getString(R.string.ad_not_ready_wallpaper), ShadowToast.getTextOfLatestToast());
        assertTrue(context.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE)
                .getStringSet("key_live_unlock_set", java.util.Set.of()).isEmpty());
        assertNull(MainActivity.getSharedPreferences(context).getString("live_path", null));
    }

    @Test
    public void theBackgroundSheetsAdSlotStaysHiddenWithNoFill() {
        // Past the first day's ad-free grace period, so the sheet asks for a native ad.
        context.getSharedPreferences(MainActivity.PREFS_ONBOARDING, Context.MODE_PRIVATE).edit()
                .putLong("key_first_install_time", System.currentTimeMillis() - 2 * 24 * 3600_000L).commit();
        // MainActivity reads this static flag when it starts and opens the background sheet, which
        // becomes the latest dialog.
        AppUtils.openBackgroundSheet = true;
        // Launching with the home intent starts MainActivity the way the launcher is opened as the
        // home screen.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        View placeholder = sheet.findViewById(R.id.native_ad_layout);
        View frame = sheet.findViewById(R.id.nativead_frame);
        // With no fill, the placeholder is hidden once the failed load comes back, and the ad
        // frame stays hidden as well.
        waitFor(() -> placeholder.getVisibility() == View.GONE);
        assertEquals(View.GONE, frame.getVisibility());
    }

    /** Waits for the catalogue and clicks its first tile that is not free. */
    private static void clickFirstPaidTile(RecyclerView grid) {
        // The adapter is set only after the catalogue loads, so the test waits for it first.
        waitFor(() -> grid.getAdapter() != null);
        List<WallpaperItem> items = ((WallpaperAdapter) grid.getAdapter()).wallpaperItems;
        int paid = -1;
        for (int i = 0; i < items.size() && paid < 0; i++) {
            // equalsIgnoreCase makes "Free" and "FREE" count as free too. The loop stops at the
            // first other type.
            if (!items.get(i).type.equalsIgnoreCase("free")) paid = i;
        }
        // RecyclerView holds view holders only for laid-out positions, so the test scrolls to the
        // tile and idles to run layout before asking for its holder.
        grid.scrollToPosition(paid);
        idle();
        grid.findViewHolderForAdapterPosition(paid).itemView.performClick();
    }

    /** A Play purchase of the app's product: purchaseState 4 is pending, 0 completed. */
    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        // The token joins state and acknowledged, for example "token-0true", so each purchase
        // built by the test has its own token.
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"zennotec.launcher.orbitui\",\"productId\":\"premium_upgrade\","
                + "\"purchaseTime\":1,\"purchaseState\":" + state + ",\"purchaseToken\":\"token-" + state + acknowledged
                + "\",\"acknowledged\":" + acknowledged + "}";
        return new Purchase(json, "");
    }

    private static void idle() {
        // Runs 100 ms of main-looper time, enough for the work the tests expect to be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
