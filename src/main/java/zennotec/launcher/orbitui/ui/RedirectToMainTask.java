/*
 * Marks the user as premium, both in stored settings and in AppUtils.premiumActive, and opens
 * MainActivity from a NewBillingPage. Both modes do the same work. Nothing happens once the page
 * is finishing or destroyed, and the billing page itself is not finished here.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;

public final class RedirectToMainTask implements Runnable {
    public final int mode;

    public final NewBillingPage page;

    public RedirectToMainTask(NewBillingPage newBillingPage, int i) {
        this.mode = i;
        this.page = newBillingPage;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                NewBillingPage newBillingPage = this.page;
                if (!newBillingPage.isFinishing() && !newBillingPage.isDestroyed()) {
                    // Both the stored flag and the in-memory flag are set before MainActivity is
                    // started.
                    AppUtils.setPremium(newBillingPage.self, true);
                    AppUtils.premiumActive = true;
                    newBillingPage.startActivity(new Intent(newBillingPage, MainActivity.class));
                    return;
                }
                return;
            default:
                NewBillingPage billingPage = this.page;
                if (!billingPage.isFinishing() && !billingPage.isDestroyed()) {
                    AppUtils.setPremium(billingPage.self, true);
                    AppUtils.premiumActive = true;
                    billingPage.startActivity(new Intent(billingPage, MainActivity.class));
                    break;
                }
        }
    }
}
