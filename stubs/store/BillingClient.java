/* Stand-in for the app store's billing service, which cannot be had here: it answers, it owns
 * nothing, and its purchase flow ends unpaid, so a result handed back buys nothing. Only a test's
 * own call to setOwned marks a product owned. */
package store;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingClient {

    private static final Set<String> owned = new HashSet<>();
    private boolean connected;

    public BillingClient(Context context) {
        connected = true;
    }

    public boolean isReady() {
        return connected;
    }

    public boolean isOwned(String product, boolean subscription) {
        return connected && owned.contains(key(product, subscription));
    }

    public Intent purchaseIntent(String product, boolean subscription) {
        return new Intent("store.action.PURCHASE").putExtra("product", product).putExtra("subscription", subscription);
    }

    public void onPurchaseResult(int resultCode, Intent data) {
        // The flow ends unpaid: nothing is recorded as bought.
    }

    public void close() {
        connected = false;
    }

    public static void setOwned(String product, boolean subscription, boolean isOwned) {
        if (isOwned)
            owned.add(key(product, subscription));
        else
            owned.remove(key(product, subscription));
    }

    private static String key(String product, boolean subscription) {
        return (subscription ? "subs:" : "inapp:") + product;
    }
}
