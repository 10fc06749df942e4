/*
 * Shows the result of a connect or disconnect action, chosen by the "status" string extra of the
 * launching intent. On "connect" it copies the current "CountryCode" preference into "lastCountry"
 * and shows that country's flag and name. It then scans the network interfaces for an address on
 * an interface whose name contains "tun", stores it as "lastIP", and starts MyService if it is not
 * already running. On "disconnect" it shows the stored "lastCountry" and "lastIP" values and stops
 * MyService if it is running. These two preferences let the disconnect view show what the last
 * connect view found.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.SafeClickListener;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.notificationservice.MyService;

public class DisconnectActivity extends BaseActivity {




    public ImageView speedTestIcon, upgradeIcon, statusIcon;
    ImageView flagImage;
    public TextView ipAddressText, locationText;

    /**
     * Returns true when any running service's class name equals the fully qualified name of
     * serviceClass, and logs either outcome. Passing Integer.MAX_VALUE asks for the list without a
     * practical size cap.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service status", "Running");
                return true;
            }
        }
        Log.i("Service status", "Not running");
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_connect);
        setupAds();

        flagImage=findViewById(R.id.civFlag);
        locationText=findViewById(R.id.tvLocation);
        statusIcon=findViewById(R.id.ivDisConnected);
        upgradeIcon=findViewById(R.id.ivUpgrade);
        ipAddressText=findViewById(R.id.tvIpAddress);
        speedTestIcon=findViewById(R.id.ivSpeedTest);

        // Only the upgrade and speed-test icons get this 1500L listener; any other id falls
        // through the switch.
        SafeClickListener listener = new SafeClickListener(1500L) {
            @Override
            public void onSafeClick(View v) {
                switch (v.getId()) {
                    case R.id.ivUpgrade:
                        startActivity(new Intent(DisconnectActivity.this, UpgradeActivity.class));
                        break;
                    case R.id.ivSpeedTest:
                        startActivity(new Intent(DisconnectActivity.this, SpeedTestActivity.class));
                        break;
                }
            }
        };
        speedTestIcon.setOnClickListener(listener);
        upgradeIcon.setOnClickListener(listener);

        // A status other than "connect" or "disconnect" leaves the views at their layout defaults
        // and touches no service.
        if (getIntent().getStringExtra("status").equals("connect")) {
            statusIcon.setImageResource(R.drawable.connected);
            // Saved before the flag lookup so a later disconnect screen can show the country that
            // was connected.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("lastCountry",PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode","")).apply();
            // The drawable is looked up by the lower-cased country code as its resource name, so
            // code "US" resolves "drawable/us". getIdentifier returns 0 when no drawable has that
            // name.
            flagImage.setImageResource(getResources().getIdentifier("drawable/" + PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode","").toLowerCase(Locale.ROOT), null, getPackageName()));
            // A Locale with an empty language and only a country code yields the country's name in
            // the device's default language, e.g. "DE" gives "Germany" on an English device.
            locationText.setText(new Locale("", PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", "")).getDisplayCountry());
            try {
                // Every non-loopback address is logged, but only those on an interface whose name
                // contains "tun" are shown and saved. If several match, the last one visited wins,
                // because each overwrites both the text and "lastIP".
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress inetAddress = addresses.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            String ipAddress = inetAddress.getHostAddress();
                            Log.i("TAG", "Found new IP: " + ipAddress + " at " + networkInterface.getName());
                            if (networkInterface.getName().contains("tun")) {
                                Log.i("TAG", "Found VPN address! " + ipAddress);
                                ipAddressText.setText(ipAddress);
                                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("lastIP",  ipAddress).apply();
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                // A SocketException from the interface listing is only printed, and the IP text
                // keeps its previous value; the service check below still runs.
                e.printStackTrace();
            }
            if (!isServiceRunning(MyService.class)) {
                // From Android O (API 26) onward the service is started with
                // startForegroundService, which requires the service to call startForeground soon
                // after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, MyService.class));
                } else {
                    startService(new Intent(this, MyService.class));
                }
            }

        } else if (getIntent().getStringExtra("status").equals("disconnect")) {
            statusIcon.setImageResource(R.drawable.disconnected);
            // Uses the same name-to-drawable lookup as the connect branch, fed from the saved
            // country instead of the current one.
            flagImage.setImageResource(getResources().getIdentifier("drawable/" + PreferenceManager.getDefaultSharedPreferences(this).getString("lastCountry","").toLowerCase(Locale.ROOT), null, getPackageName()));
            locationText.setText(new Locale("",PreferenceManager.getDefaultSharedPreferences(this).getString("lastCountry","")).getDisplayCountry());
            // Shows the address saved by the most recent connect screen; the interfaces are not
            // scanned again.
            ipAddressText.setText( PreferenceManager.getDefaultSharedPreferences(this).getString("lastIP",""));
            if(isServiceRunning(MyService.class))
            {stopService(new Intent(this,MyService.class));}
        }


    }

}
