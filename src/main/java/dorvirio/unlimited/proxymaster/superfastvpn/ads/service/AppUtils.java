/*
 * Static helpers that send the user to the app's store page, a share sheet or the privacy policy,
 * plus counters shared by every screen. BaseActivity.startActivityWithAd reads and bumps adCounter
 * to space interstitials; it lasts as long as the process and is never saved.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.ads.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dorvirio.unlimited.proxymaster.superfastvpn.R;

public class AppUtils {

    public static int adCounter;
    public static int reconnectCount;

    private static String storePage(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void rateApp(Context context) {
        try {
            // Tries the store app's market scheme first; when no app handles it, the same page
            // opens over https.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(context))));
        }
    }

    public static void shareApp(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Try this fast VPN: " + storePage(context));
        // The chooser lists every app that accepts plain text.
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public static void openPrivacyPolicy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
    }
}
