/*
 * Runs as a started foreground service with one ongoing, low-importance notification on channel
 * vpn_status. Each start command creates the channel again, which changes nothing if it already
 * exists, and reposts notification 1. START_STICKY asks the system to restart the service after it
 * is killed, and binding is refused by returning null.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.notificationservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import dorvirio.unlimited.proxymaster.superfastvpn.R;

/**
 * Keeps a foreground notification while the VPN is connected.
 */
public class MyService extends Service {

    private static final String CHANNEL_ID = "vpn_status";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "VPN status", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("VPN is connected")
                .setOngoing(true)
                .build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
