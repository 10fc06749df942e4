/*
 * Sells a subscription plan through BillingHelper. Checking a radio button maps it to a plan index
 * from 0 to 3 (one, three, six or twelve months), stores it in billingHelper.selectedPlan and
 * calls startPurchase. That shows a spinner and, two seconds later, asks the helper to purchase.
 * The result arrives in onActivityResult with request code 1010; half a second after the helper
 * receives it, the "Purchased" preference is rewritten from hasPurchased, and the other screens
 * read that flag to skip ads. onCreate also rewrites the flag from the helper's state, and
 * onDestroy releases the helper.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import billing.BillingHelper;
import utils.DialogHelper;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;

public class UpgradeActivity extends BaseActivity {



    DialogHelper.LoadingDialog progressDialog;


    BillingHelper billingHelper;


    RadioGroup planRadioGroup;
    RadioButton oneMonthButton;
    RadioButton threeMonthButton;
    RadioButton sixMonthButton;
    RadioButton twelveMonthButton;


    /**
     * A RadioGroup also reports checkedId -1 when its selection is cleared, and the default case
     * drops it. Each isChecked test confirms the matching button really is checked before the
     * purchase starts.
     */
    private void onPlanSelected(RadioGroup group, int checkedId) {
        int planIndex;
        switch (checkedId) {
            case R.id.rbTwelveMonth:
                if (twelveMonthButton.isChecked())
                    planIndex = 3;
                else return;
                break;
            case R.id.rbSixMonth:
                if (sixMonthButton.isChecked())
                    planIndex = 2;
                else return;
                break;
            case R.id.rbThreeMonth:
                if (threeMonthButton.isChecked())
                    planIndex = 1;
                else return;
                break;
            case R.id.rbOneMonth:
                if (oneMonthButton.isChecked())
                    planIndex = 0;
                else return;
                break;
            default:
                return;
        }
        billingHelper.selectedPlan = planIndex;
        startPurchase();
    }


    public void startPurchase() {

        // Returns before any dialog when the selected plan already counts as purchased or billing
        // is unavailable; the toast text tells the two cases apart.
        if (billingHelper.hasPurchased(billingHelper.selectedPlan,true) || !billingHelper.billingAvailable) {
            Toast.makeText(this, billingHelper.billingAvailable?"Already Purchased!" : "Please Try Again!", Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = new DialogHelper.LoadingDialog(this);
        progressDialog.setStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("");
        progressDialog.setCancelable(true);
        progressDialog.show();
        // selectedPlan must be a valid index into billingHelper.plans. With four plans, index 3
        // passes and index 4 takes the error branch.
        if (billingHelper.selectedPlan < billingHelper.plans.length) {
            // The no-argument Handler posts to the thread that creates it, here the UI thread. The
            // spinner is dismissed first after the 2000 ms delay, whichever way the purchase check
            // goes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (billingHelper.billingClient != null) {
                        billingHelper.purchase(billingHelper.selectedPlan);
                    } else {
                        Toast.makeText(UpgradeActivity.this, "Something Went Wrong! Please Try Again.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }
            }, 2000);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "Something Went Wrong! Please Try Again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code reach only the superclass.
        if (requestCode == 1010) {
            billingHelper.handleActivityResult(requestCode, resultCode, data);
            // Purchase state is read 500 ms after the helper receives the result, not right away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Success finishes the screen and records "Purchased" as true. Failure records
                    // false, shows an error toast and goes back.
                    if (billingHelper.hasPurchased(billingHelper.selectedPlan,true)) {
                        finish();
                        PreferenceManager.getDefaultSharedPreferences(UpgradeActivity.this).edit().putBoolean("Purchased", true).apply();
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(UpgradeActivity.this).edit().putBoolean("Purchased", false).apply();
                        Toast.makeText(UpgradeActivity.this, "Something Went Wrong! Please Try Again.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }
            },500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_all1);


        // The helper is created before the purchase check below and before the listener that can
        // trigger startPurchase.
        billingHelper=new BillingHelper(this);
        planRadioGroup = findViewById(R.id.rgPremium);

        oneMonthButton = findViewById(R.id.rbOneMonth);
        threeMonthButton = findViewById(R.id.rbThreeMonth);
        sixMonthButton = findViewById(R.id.rbSixMonth);
        twelveMonthButton = findViewById(R.id.rbTwelveMonth);

        // The flag is recomputed on every open, so if hasPurchased turns false the flag goes back
        // to false. Both conditions must hold for true.
        if (billingHelper.hasPurchased(billingHelper.selectedPlan,true) && billingHelper.billingAvailable)
            PreferenceManager.getDefaultSharedPreferences(UpgradeActivity.this).edit().putBoolean("Purchased", true).apply();
        else
            PreferenceManager.getDefaultSharedPreferences(UpgradeActivity.this).edit().putBoolean("Purchased", false).apply();

        setupAds();

        // The listener is attached last, so the helper, the buttons and the flag are set up before
        // any selection is handled.
        planRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onPlanSelected(group, checkedId);
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released when the screen is destroyed, after the superclass cleanup.
        billingHelper.release();
    }
}
