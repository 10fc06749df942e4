/* Stand-in for the ad network, which is no part of this build and cannot be reached here: a load
 * finds no ad to fill, and a show has nothing to show and reports the ad closed at once. */
package adnetwork;

import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    public void load() {
        Log.i(TAG, "No ad to fill");
    }

    public void show(Runnable onClosed) {
        Log.i(TAG, "No ad to show");
        onClosed.run();
    }
}
