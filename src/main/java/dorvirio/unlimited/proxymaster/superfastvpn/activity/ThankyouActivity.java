/*
 * Acts as an exit confirmation screen. "Yes" and the back key both call finishAffinity, which
 * closes this activity and those below it in the task that share its affinity. "No" returns to the
 * dashboard, with an ad unless the "Purchased" preference is true, and the rate button calls
 * AppUtils.rateApp.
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

public class ThankyouActivity extends BaseActivity {

    ImageView yesButton, noButton, rateButton;

    @Override
    public void onBackPressed() {

        // Back never returns to the previous screen here; it closes the whole stack of activities
        // below this one.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        setupAds();

        yesButton = findViewById(R.id.ivYes);
        noButton = findViewById(R.id.ivNo);
        rateButton = findViewById(R.id.ivRate);

        // One 1000L listener is shared by the three buttons and dispatches on the clicked view's
        // id.
        SafeClickListener listener = new SafeClickListener(1000L) {
            @Override
            public void onSafeClick(View v) {
                switch (v.getId()) {
                    case R.id.ivYes:
                        finishAffinity();
                        break;
                    case R.id.ivNo:
                        // DashboardActivity's back key opens this screen, so choosing "no" here
                        // and pressing back there cycles between the two screens until "yes" or
                        // back here is chosen.
                        if (PreferenceManager.getDefaultSharedPreferences(ThankyouActivity.this).getBoolean("Purchased", false))
                            startActivity(new Intent(ThankyouActivity.this, DashboardActivity.class));
                        else
                            startActivityWithAd(new Intent(ThankyouActivity.this, DashboardActivity.class));
                        break;
                    case R.id.ivRate:
                        AppUtils.rateApp(ThankyouActivity.this);
                        break;
                }
            }
        };
        yesButton.setOnClickListener(listener);
        noButton.setOnClickListener(listener);
        rateButton.setOnClickListener(listener);
    }
}
