/*
 * Serves as the home screen: it builds the layout, sets up ads through the base activity and
 * routes four image buttons through one shared click listener. The start button opens the main
 * screen and the back key opens the thank-you screen. Both go through startActivityWithAd unless
 * the shared "Purchased" preference is true, in which case plain startActivity is used. The rate,
 * share and privacy buttons hand off to AppUtils helpers.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.SafeClickListener;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.AppUtils;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;

public class DashboardActivity extends BaseActivity {

   /**
    * These are assigned in onCreate after setContentView and stay null before that.
    */
   ImageView startButton, rateButton, shareButton, privacyButton;

    @Override
    public void onBackPressed() {

        // Back does not close this screen; it opens the thank-you screen instead. Users whose
        // "Purchased" flag is true skip the ad path, and an unset flag counts as false.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Purchased", false))
            startActivity(new Intent(this, ThankyouActivity.class));
        else {
            // Resets the shared static ad counter before this ad-gated launch; the start button's
            // ad-gated launch below leaves it untouched.
            AppUtils.adCounter = 0;
            startActivityWithAd(new Intent(this, ThankyouActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setupAds();

        startButton = findViewById(R.id.ivStart);
        rateButton = findViewById(R.id.iv_Rate);
        shareButton = findViewById(R.id.ivShare);
        privacyButton = findViewById(R.id.ivPrivacy);

        // One listener, built with 1000L, is shared by all four buttons and dispatches on the
        // clicked view's id.
        SafeClickListener listener = new SafeClickListener(1000L) {
            @Override
            public void onSafeClick(View v) {
                // A view id that matches no case does nothing.
                switch (v.getId()) {
                    case R.id.ivStart:
                        // Same purchase check as the back key, so paying users go straight to the
                        // main screen.
                        if (PreferenceManager.getDefaultSharedPreferences(DashboardActivity.this).getBoolean("Purchased", false))
                            startActivity(new Intent(DashboardActivity.this, BossActivity.class));
                        else
                            startActivityWithAd(new Intent(DashboardActivity.this, BossActivity.class));
                        break;
                    case R.id.iv_Rate:
                        AppUtils.rateApp(DashboardActivity.this);
                        break;
                    case R.id.ivShare:
                        AppUtils.shareApp(DashboardActivity.this);
                        break;
                    case R.id.ivPrivacy:
                        AppUtils.openPrivacyPolicy(DashboardActivity.this);
                        break;
                }
            }
        };

        startButton.setOnClickListener(listener);
        rateButton.setOnClickListener(listener);
        shareButton.setOnClickListener(listener);
        privacyButton.setOnClickListener(listener);
    }
}
