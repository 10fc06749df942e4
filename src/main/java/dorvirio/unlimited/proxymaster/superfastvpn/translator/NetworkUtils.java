/*
 * Offers two connectivity checks. isReachable runs one ping to a fixed address on a worker thread
 * and waits for its exit code. isNetworkConnected only asks ConnectivityManager whether an active
 * network reports itself connected.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.translator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class    NetworkUtils {

    /**
     * Exit code of the latest ping, passed from the worker thread to the caller through this
     * static field; 0 means a reply arrived.
     */
    public static int pingResult;

    /**
     * synchronized stops two callers from writing pingResult at once. Because of join, the caller
     * waits until the ping ends, just as it would with a direct call.
     */
    public static synchronized boolean isReachable() {

        Thread ping = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // "-c 1" sends a single packet. If an exception occurs, pingResult is -1.
                    Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 8.8.8.8");
                    pingResult = process.waitFor();
                } catch (Exception e) {
                    pingResult = -1;
                }
            }
        });
        ping.start();
        try {
            ping.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and treats the check as failed.
            Thread.currentThread().interrupt();
            return false;
        }

        // The ping has finished; this reports its result.
        return pingResult == 0;

    }


    private static NetworkInfo getActiveNetwork(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        } else {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {

        NetworkInfo activeNetwork = getActiveNetwork(context);

        // True only when an active network exists and reports itself connected; no traffic is
        // sent.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
