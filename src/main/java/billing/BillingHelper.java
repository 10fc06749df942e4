/*
 * Maps plan indexes 0 to 3 onto store product ids and routes purchases through one BillingClient.
 * purchase starts the store flow with request code 1010, and the host activity has to pass that
 * result on to handleActivityResult. After release the client is null: hasPurchased then answers
 * false, while purchase and handleActivityResult need a helper that has not been released.
 */
package billing;

import android.app.Activity;
import android.content.Intent;

import store.BillingClient;

/**
 * The app's side of the app store's billing service: the four subscription plans, what is owned,
 * and the purchase flow.
 */
public class BillingHelper {

    public final String[] plans = {"vpn_one_month", "vpn_three_months", "vpn_six_months", "vpn_twelve_months"};
    public int selectedPlan;
    public BillingClient billingClient;
    public boolean billingAvailable;
    private final Activity activity;

    public BillingHelper(Activity activity) {
        this.activity = activity;
        billingClient = new BillingClient(activity);
        billingAvailable = billingClient.isReady();
    }

    public boolean hasPurchased(int plan, boolean subscription) {
        return billingClient != null && billingClient.isOwned(plans[plan], subscription);
    }

    public void purchase(int plan) {
        activity.startActivityForResult(billingClient.purchaseIntent(plans[plan], true), 1010);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        billingClient.onPurchaseResult(resultCode, data);
    }

    public void release() {
        billingClient.close();
        billingClient = null;
    }
}
