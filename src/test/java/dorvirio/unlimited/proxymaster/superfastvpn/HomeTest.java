/*
 * Robolectric tests that drive the home screen, the exit prompt and the speed test page by
 * clicking views and reading the intents each activity tried to start. setUp zeroes the static ad
 * counter before building a fresh home screen, because the counter belongs to the whole process
 * and would otherwise carry over from test to test. Ad attempts are counted from log lines, and
 * the main looper is moved on a second between clicks on one screen, which also moves the clock
 * that click throttling reads.
 */
package dorvirio.unlimited.proxymaster.superfastvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import dorvirio.unlimited.proxymaster.superfastvpn.activity.BossActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.activity.DashboardActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.activity.SpeedTestActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.activity.ThankyouActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.SafeClickListener;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.AppUtils;

/** Home, exit prompt and speed test screens, and the shared click and ad rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private DashboardActivity home;

    @Before
    public void setUp() {
        AppUtils.adCounter = 0;
        home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Counts InterstitialAd log lines that read "No ad to show"; the tests treat each one as one
     * attempt to show an ad. The log grows through the whole test, so counts only rise.
     */
    private static long adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(l -> l.msg.equals("No ad to show")).count();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next start in
     * order, or null once none is left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensTheMainScreenThroughTheAd() {
        for (int id : new int[]{R.id.ivStart, R.id.iv_Rate, R.id.ivShare, R.id.ivPrivacy})
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        home.findViewById(R.id.ivStart).performClick();
        assertEquals(BossActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // With the counter at 0 the click is the first start, so one ad is tried and the counter
        // ends at 1.
        assertEquals(1, adsShown());
        assertEquals(1, AppUtils.adCounter);
    }

    @Test
    public void rateShareAndPrivacyOpenTheirPages() {
        home.findViewById(R.id.iv_Rate).performClick();
        Intent rate = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.ivShare).performClick();
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.ivPrivacy).performClick();
        assertEquals(home.getString(R.string.privacy_policy_url), nextStarted(home).getDataString());
    }

    @Test
    public void backZeroesTheCounterAndAsksToExit() {
        // At 5, 5 % 3 is not 0 and no ad would be due; the back press has to zero the counter
        // first, so the start of the exit prompt runs at 0, tries one ad and leaves the counter at
        // 1.
        AppUtils.adCounter = 5;
        home.onBackPressed();
        assertEquals(ThankyouActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(1, AppUtils.adCounter);
        assertEquals(1, adsShown());
    }

    @Test
    public void exitPromptClosesReturnsOrRates() {
        ThankyouActivity prompt = Robolectric.buildActivity(ThankyouActivity.class).setup().get();
        // No goes back home, Rate opens the store without closing the prompt, and Yes closes it.
        prompt.findViewById(R.id.ivNo).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(prompt).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        prompt.findViewById(R.id.ivRate).performClick();
        assertTrue(nextStarted(prompt).getDataString().startsWith("market://details"));
        assertFalse(prompt.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        prompt.findViewById(R.id.ivYes).performClick();
        assertTrue(prompt.isFinishing());

        // A second prompt checks that a back press alone also closes it.
        ThankyouActivity back = Robolectric.buildActivity(ThankyouActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void speedTestLoadsThePageWithScriptAndStorage() {
        SpeedTestActivity speedTest = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        WebView webView = speedTest.findViewById(R.id.wvSppedTest);
        // The page needs JavaScript, DOM storage and the database switched on before it loads.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(webView.getSettings().getDatabaseEnabled());
        assertEquals("https://www.fusionconnect.com/speed-test-plus/", shadowOf(webView).getLastLoadedUrl());
        speedTest.findViewById(R.id.ivBack).performClick();
        assertTrue(speedTest.isFinishing());
    }

    @Test
    public void safeClickPassesTheFirstClickThenWaitsForTheInterval() {
        // A one-element array lets the anonymous class count, since a captured local must be
        // effectively final.
        int[] clicks = {0};
        SafeClickListener listener = new SafeClickListener(1000) {
            @Override
            public void onSafeClick(View v) {
                clicks[0]++;
            }
        };
        // Two clicks at the same moment pass once; 999 ms later the gap is still under 1000 and
        // the click is dropped, and at exactly 1000 ms it passes, because the check is strictly
        // less than.
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void adIsShownOnTheFirstStartThenEveryThirdButNeverOncePurchased() {
        Intent intent = new Intent(home, ThankyouActivity.class);
        // The counter runs 0, 1, 2, 3; calls at 0 and 3 try an ad, so four starts give two
        // attempts, and every start still happens.
        for (int i = 0; i < 4; i++) {
            home.startActivityWithAd(intent);
            assertNotNull(nextStarted(home));
        }
        assertEquals(2, adsShown());

        // A screen built after Purchased is set is expected to load no ad, so even at counter 0
        // the start goes straight through and the running count stays at 2.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("Purchased", true).apply();
        DashboardActivity purchased = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AppUtils.adCounter = 0;
        purchased.startActivityWithAd(intent);
        assertNotNull(nextStarted(purchased));
        assertEquals(2, adsShown());
    }
}
