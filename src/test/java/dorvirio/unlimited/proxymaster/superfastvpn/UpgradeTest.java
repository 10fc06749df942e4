/*
 * Robolectric tests that drive the upgrade screen with the billing client, whose owned products
 * sit in one static set shared by every test in the run. The first test starts with nothing owned:
 * the screen must clear the saved purchase flag, start a purchase for the checked plan, and, on a
 * paid-looking result, still find nothing owned, warn and close. The second marks the one-month
 * subscription owned first: the screen must set the flag, refuse to buy it again and start
 * nothing.
 */
package dorvirio.unlimited.proxymaster.superfastvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import store.BillingClient;

import dorvirio.unlimited.proxymaster.superfastvpn.activity.UpgradeActivity;

/** The upgrade screen against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The owned set is static, so the mark made in ownedPlanIsNotBoughtAgain would otherwise
        // carry over and make later tests see a one-month plan as bought.
        BillingClient.setOwned("vpn_one_month", true, false);
    }

    @Test
    public void unpaidPurchaseLeavesTheScreen() {
        prefs.edit().putBoolean("Purchased", true).apply();
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // The default here is true, so the check passes only if opening the screen stored false.
        assertFalse(prefs.getBoolean("Purchased", true));

        ((RadioButton) upgrade.findViewById(R.id.rbThreeMonth)).setChecked(true);
        // Advances the main looper by 2 s, so work the screen posts with a delay of up to that
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowActivity.IntentForResult purchase = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals(1010, purchase.requestCode);
        assertEquals("vpn_three_months", purchase.intent.getStringExtra("product"));

        // The billing client records nothing on a purchase result, so even RESULT_OK leaves the
        // product unowned.
        shadowOf(upgrade).receiveResult(purchase.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(prefs.getBoolean("Purchased", true));
        assertEquals("Something Went Wrong! Please Try Again.", ShadowToast.getTextOfLatestToast());
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void ownedPlanIsNotBoughtAgain() {
        BillingClient.setOwned("vpn_one_month", true, true);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // The default here is false, so only a stored true passes.
        assertTrue(prefs.getBoolean("Purchased", false));

        ((RadioButton) upgrade.findViewById(R.id.rbOneMonth)).setChecked(true);
        assertEquals("Already Purchased!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Checked after the same 2 s wait a purchase start gets, so a delayed start would still be
        // seen.
        assertEquals(null, shadowOf(upgrade).getNextStartedActivityForResult());
    }
}
