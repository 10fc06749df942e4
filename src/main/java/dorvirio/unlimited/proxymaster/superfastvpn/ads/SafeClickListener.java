/*
 * Throttles clicks by elapsed realtime, a clock that keeps counting through sleep and ignores
 * changes to the wall clock.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.ads;

import android.os.SystemClock;
import android.view.View;

/**
 * Hands a click on to onSafeClick only when the given milliseconds have passed since the last
 * click handed on. The first click always goes through.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClickTime;
    private boolean clicked;

    public SafeClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // clicked lets the first click pass even though lastClickTime starts at 0. Blocked clicks
        // leave the timer alone: with interval 1000, clicks at 5000, 5999 and 6000 pass, are
        // dropped and pass.
        if (clicked && now - lastClickTime < interval)
            return;
        clicked = true;
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
