/*
 * Base for screens that show interstitial ads between screens. setupViews only calls setupAds, and
 * a subclass must run one of them before startActivityWithAd if ads are to appear. Until then, and
 * always for buyers, interstitialAd stays null and every start goes straight through.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.ads.service;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import adnetwork.InterstitialAd;

import dorvirio.unlimited.proxymaster.superfastvpn.R;

public class BaseActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    /**
     * Loads an interstitial unless the "Purchased" preference is true.
     */
    public void setupAds() {
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Purchased", false)) {
            interstitialAd = new InterstitialAd();
            interstitialAd.load();
        }
    }

    public void setupViews() {
        setupAds();
    }

    public void setupBackButton() {
        // Needs a view with id ivBack in the layout, so call it after setContentView.
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }

    /**
     * An ad is due on the first start after adCounter is zeroed, then on every third; the intent
     * starts once the ad closes.
     */
    public void startActivityWithAd(Intent intent) {
        // The counter goes up on every call, whether or not an ad shows; counts 0, 3 and 6 try an
        // ad, counts 1, 2, 4 and 5 don't.
        if (AppUtils.adCounter++ % 3 == 0 && interstitialAd != null)
            interstitialAd.show(() -> startActivity(intent));
        else
            startActivity(intent);
    }
}
