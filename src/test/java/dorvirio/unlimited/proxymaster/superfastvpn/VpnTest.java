/*
 * Robolectric tests for the main screen, the server list, the connection report and the
 * notification service, run against a VPN SDK that keeps its state in static fields and answers
 * callbacks before the call returns. setUp gives each test the same start, because those statics
 * outlive a test: ad counter zero, VPN permission granted, VPN disconnected. Each test opens
 * screens with setup() and clicks views. It then reads toasts, texts, image resource ids,
 * preferences, started activities and services, and the SDK state through state().
 */
package dorvirio.unlimited.proxymaster.superfastvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.sdk.c6_2;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.Collections;

import callbacks.ActionCallback;
import callbacks.ResultCallback;
import errors.VpnError;

import dorvirio.unlimited.proxymaster.superfastvpn.activity.BossActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.activity.DisconnectActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.activity.ServersActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.activity.SpeedTestActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.activity.UpgradeActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.AppUtils;
import dorvirio.unlimited.proxymaster.superfastvpn.notificationservice.MyService;

/** Main, servers and report screens and the notification service. */
@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // adCounter is static, so without this reset its value would carry over from whichever
        // test ran before.
        AppUtils.adCounter = 0;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The user has granted the VPN permission.
        ShadowVpnService.setPrepareResult(null);
        // Disconnecting through the SDK sets its static state back to IDLE, so a test that ended
        // connected does not leak CONNECTED into the next one. The callbacks are empty because
        // only that side effect matters.
        c6_2.a().b().b("test", new ActionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(VpnError error) {
            }
        });
    }

    /**
     * Reads the state through a one-element array because the anonymous callback cannot assign a
     * local. This works only because the SDK calls onSuccess before e returns; otherwise the
     * result would be null.
     */
    private static VpnState state() {
        VpnState[] state = new VpnState[1];
        c6_2.e(new ResultCallback<VpnState>() {
            @Override
            public void onSuccess(VpnState result) {
                state[0] = result;
            }

            @Override
            public void onError(VpnError error) {
            }
        });
        return state[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the view's drawable was created from, so a check compares it with an
     * R.drawable value rather than with a Drawable object.
     */
    private static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the main looper on by 2 s, so that when a test clicks the same screen twice, the
     * second click comes 2 s after the first.
     */
    private static void waitClickInterval() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BossActivity openMain() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its resume work has run.
        return Robolectric.buildActivity(BossActivity.class).setup().get();
    }

    @Test
    public void mainScreenLogsInAndShowsTheFirstRegion() {
        BossActivity main = openMain();
        // The SDK sets its login flag only after a login made while a network is present.
        assertTrue(c6_2.a().a().b());
        assertEquals("United States", text(main, R.id.flag_name));
        assertEquals(R.drawable.us, imageOf(main, R.id.flag_image));
        assertEquals("Tap to Connect", text(main, R.id.connection_state));
    }

    @Test
    public void connectStoresTheFirstRegionAndOpensTheReport() {
        BossActivity main = openMain();
        // Stored before the click, so the check below shows that connecting wrote the shown
        // region's code, us, over it.
        prefs.edit().putString("CountryCode", "de").apply();
        main.findViewById(R.id.ivConnectButton).performClick();
        assertEquals("us", prefs.getString("CountryCode", null));
        assertEquals(VpnState.CONNECTED, state());
        assertEquals("Connected", text(main, R.id.connection_state));
        assertEquals(R.drawable.main_connected, imageOf(main, R.id.ivConnectButton));
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(DisconnectActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("connect", report.getStringExtra("status"));
    }

    @Test
    public void connectWithoutPermissionResetsTheCountry() {
        BossActivity main = openMain();
        // A non-null prepare intent means the permission is missing, so the SDK's connect calls
        // onError with a PermissionError.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
        prefs.edit().putString("CountryCode", "gb").apply();
        // The state label is clicked here instead of the button, so it must start a connect as
        // well.
        main.findViewById(R.id.connection_state).performClick();
        assertEquals("Without this permission VPN not work", ShadowToast.getTextOfLatestToast());
        // The failed connect must put the first region, us, back over the gb stored above.
        assertEquals("us", prefs.getString("CountryCode", null));
        assertEquals("United States", text(main, R.id.flag_name));
        assertEquals("Tap to Connect", text(main, R.id.connection_state));
        assertEquals(VpnState.IDLE, state());
    }

    @Test
    public void connectWithoutNetworkSaysSo() {
        BossActivity main = openMain();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the SDK's connect fails with a NetworkError. The login already
        // happened in openMain while the network was up.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.findViewById(R.id.ivConnectButton).performClick();
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Connecting", text(main, R.id.connection_state));
        assertEquals(VpnState.IDLE, state());
    }

    @Test
    public void disconnectAsksFirst() {
        BossActivity main = openMain();
        main.findViewById(R.id.ivConnectButton).performClick();
        // Takes the connect report off the queue, so the read at the end of the test gets the
        // disconnect report.
        shadowOf(main).getNextStartedActivity();
        waitClickInterval();
        // A click while connected must open a confirm dialog instead of disconnecting at once.
        main.findViewById(R.id.ivConnectButton).performClick();
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("VPN Remains Connected", ShadowToast.getTextOfLatestToast());
        assertEquals(VpnState.CONNECTED, state());

        waitClickInterval();
        prefs.edit().putString("CountryCode", "nl").apply();
        main.findViewById(R.id.ivConnectButton).performClick();
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(VpnState.IDLE, state());
        assertEquals("Disconnected", text(main, R.id.connection_state));
        assertEquals("us", prefs.getString("CountryCode", null));
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals("disconnect", report.getStringExtra("status"));
    }

    @Test
    public void chosenRegionComesBackAndIsConnected() {
        BossActivity main = openMain();
        main.findViewById(R.id.clSelectServers).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ServersActivity.class.getName(), pick.getComponent().getClassName());

        ServersActivity servers = Robolectric.buildActivity(ServersActivity.class, pick).setup().get();
        RecyclerView list = servers.findViewById(R.id.region_recycler_view);
        // A RecyclerView creates its view holders only in layout, so without measure and layout
        // the lookup by position below would give null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("gb", prefs.getString("CountryCode", null));
        assertEquals(Activity.RESULT_OK, shadowOf(servers).getResultCode());
        assertTrue(servers.isFinishing());

        // Empties the queue of started activities, so the reads below see only what handling the
        // result starts.
        shadowOf(main).clearNextStartedActivities();
        // Hands back the same intent with RESULT_OK, as the server list would. The main screen
        // must then connect to the stored gb region.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(VpnState.CONNECTED, state());
        assertEquals("United Kingdom", text(main, R.id.flag_name));
        assertEquals(R.drawable.gb, imageOf(main, R.id.flag_image));
        // One connection, so the report screen opens once.
        assertEquals(DisconnectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void smartChoiceOrBackEndsTheServerList() {
        prefs.edit().putString("CountryCode", "none").apply();
        ServersActivity smart = Robolectric.buildActivity(ServersActivity.class).setup().get();
        smart.findViewById(R.id.ivSmartServers).performClick();
        // Any code from the region list is accepted, because the test does not fix which region
        // the smart choice picks.
        assertTrue(servers.ServerRegions.regions.stream().anyMatch(r -> r.getCode().equals(prefs.getString("CountryCode", null))));
        assertEquals(Activity.RESULT_OK, shadowOf(smart).getResultCode());

        prefs.edit().putString("CountryCode", "none").apply();
        ServersActivity back = Robolectric.buildActivity(ServersActivity.class).setup().get();
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertEquals("none", prefs.getString("CountryCode", null));
    }

    @Test
    public void protocolIconSwapsTheSelector() {
        BossActivity main = openMain();
        main.findViewById(R.id.ivTCP).performClick();
        assertEquals(R.drawable.main_tcp_press, imageOf(main, R.id.image_select));
    }

    @Test
    public void reportOnConnectSavesTheCountryAndStartsTheService() {
        // The report reads its flag and name from this stored code and must copy it to
        // lastCountry.
        prefs.edit().putString("CountryCode", "de").apply();
        DisconnectActivity report = Robolectric.buildActivity(DisconnectActivity.class,
                new Intent().putExtra("status", "connect")).setup().get();
        assertEquals(R.drawable.connected, imageOf(report, R.id.ivDisConnected));
        assertEquals(R.drawable.de, imageOf(report, R.id.civFlag));
        assertEquals("Germany", text(report, R.id.tvLocation));
        assertEquals("de", prefs.getString("lastCountry", null));
        // Robolectric only records a service start, so the test then creates and runs the service
        // itself with the same intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1. A foreground notification is present
        // only if the service called startForeground.
        MyService running = Robolectric.buildService(MyService.class, service).create().startCommand(0, 1).get();
        Notification notification = shadowOf(running).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("VPN is connected", notification.extras.getString(Notification.EXTRA_TEXT));

        report.findViewById(R.id.ivSpeedTest).performClick();
        assertEquals(SpeedTestActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        waitClickInterval();
        report.findViewById(R.id.ivUpgrade).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportOnDisconnectShowsTheLastCountryAndStopsTheService() {
        prefs.edit().putString("lastCountry", "nl").putString("lastIP", "10.8.0.2").apply();
        // Lists MyService among the running services of the shadow activity manager, so the report
        // screen can find it running; the disconnect report must then stop it.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), MyService.class);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(info));
        DisconnectActivity report = Robolectric.buildActivity(DisconnectActivity.class,
                new Intent().putExtra("status", "disconnect")).setup().get();
        assertEquals(R.drawable.disconnected, imageOf(report, R.id.ivDisConnected));
        assertEquals("Netherlands", text(report, R.id.tvLocation));
        assertEquals("10.8.0.2", text(report, R.id.tvIpAddress));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MyService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(report.isFinishing());
    }
}
