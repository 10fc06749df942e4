/*
 * Initialises the VPN SDK with the application context when the process starts, before any
 * activity runs.
 */
package dorvirio.unlimited.proxymaster.superfastvpn;

import android.app.Application;

import com.anchorfree.sdk.c6_2;

/**
 * Gives the VPN SDK the application context once, at app start.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        c6_2.init(this);
    }
}
