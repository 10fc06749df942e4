/*
 * Drives the main VPN screen: it reads the stored "CountryCode" preference and passes it, with
 * fixed transports and a filtered domain list, to connect(). It then shows VpnState results
 * through a connect button, a state label and a flag with a country name. onCreate binds the
 * views, loads the animations, wires two click listeners and registers the server-list launcher.
 * It then calls refreshConnectionState, which runs prepareVpn or updateConnectionState(true)
 * depending on c6_2.a().a().b(). Connect and state-label taps query the state through
 * checkConnectedThen, then either ask to disconnect or reset to the first region and connect.
 * Every flag and name update falls back to ServerRegions.regions.get(0), so that list needs at
 * least one entry.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.anchorfree.sdk.SessionConfig;
import com.anchorfree.sdk.c6_2;
import com.anchorfree.vpnsdk.vpnservice.VpnState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import requests.Params;
import callbacks.ActionCallback;
import callbacks.ResultCallback;

import listeners.ValueCallback;

import regions.Region;
import errors.NetworkError;
import errors.PermissionError;
import errors.VpnError;

import servers.ServerRegions;

import responses.Info;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.SafeClickListener;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.AppUtils;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.translator.TranslationActivity;

import toasts.ToastUtils;

import filters.Filters;

/**
 * startActivityWithAd is inherited rather than declared here; it is used after connect and
 * disconnect for users without the Purchased preference.
 */
public class BossActivity extends BaseActivity {

    /**
     * Bound in onCreate; connectButtonBackground carries the pulse that marks connecting and
     * connected states and is cleared on disconnect or permission failure.
     */
    ImageView connectButton, selectImage, translateRouteImage,
            speedTestButton, upgradeButton, connectButtonBackground,
            upgradeTopButton;
    TextView connectionStateText, flagNameText;
    ConstraintLayout selectServersLayout;
    /**
     * Both are loaded with fillAfter set, so each view keeps the animation's final frame instead
     * of snapping back.
     */
    private Animation pulseAnimation, rotateAnimation;
    CircleImageView flagImage;
    /**
     * Assigned only at the end of onCreate; the server-selection click that uses it can only
     * arrive after onCreate returns.
     */
    ActivityResultLauncher<Intent> activityLauncher;
    FrameLayout connectedLayout, translateLayout;
    NestedScrollView mainScrollView;

    /**
     * Starts the pulse, then passes c6_2.a().b().a a config built from "m_ui", the three
     * transports, "hydra", the stored country code (default: the first region's code) and the two
     * wildcard domains after Filters.Exclusions filtering. On completion
     * updateConnectionState(false) runs; any error goes to handleVpnError.
     */
    private void connect() {
        connectButtonBackground.startAnimation(pulseAnimation);
        ArrayList<String> transports = new ArrayList<>();
        transports.add("hydra");
        transports.add("openvpn_tcp");
        transports.add("openvpn_udp");
        ArrayList<String> domains = new ArrayList<>();
        domains.add("*domain1.com");
        domains.add("*domain2.com");
        c6_2.a().b().a(new SessionConfig.b()
                        .t("m_ui")
                        .v(transports)
                        .u("hydra")
                        .w(PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode()))
                        .o(Filters.Exclusions.getInstance().filter(domains))
                        .p(),
                new ActionCallback() {
                    @Override
                    public void onComplete() {

                        // Passing false marks a fresh connection, so a CONNECTED state seen there
                        // opens DisconnectActivity with status "connect".
                        updateConnectionState(false);
                    }

                    @Override
                    public void onError(VpnError vpnError) {
                        handleVpnError(vpnError);
                    }
                });
    }

    /**
     * Only the positive button calls c6_2.a().b().b with "m_ui". Its onComplete restores the
     * disconnected image and label and resets the flag, name and stored code to the first region.
     */
    private void showDisconnectDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure want to disconnect?");
        alertDialogBuilder.setPositiveButton("Disconnect",
                (arg0, arg1) -> {
                    arg0.dismiss();
                    c6_2.a().b().b("m_ui", new ActionCallback() {
                        @Override
                        public void onComplete() {
                            connectButtonBackground.clearAnimation();
                            connectButton.setImageResource(R.drawable.main_disconnected);
                            connectionStateText.setText("Disconnected");
                            // Zeroed on each completed disconnect here, and also when
                            // updateConnectionState sees a fresh CONNECTED state.
                            AppUtils.reconnectCount = 0;
                            flagImage.setImageResource(getResources().getIdentifier("drawable/" + ServerRegions.regions.get(0).getCode(), null, getPackageName()));
                            PreferenceManager.getDefaultSharedPreferences(BossActivity.this).edit().putString("CountryCode", ServerRegions.regions.get(0).getCode()).apply();
                            // Locale upper-cases the country code, so for example "de" shows
                            // "Germany" under an English default locale.
                            flagNameText.setText(new Locale("", ServerRegions.regions.get(0).getCode()).getDisplayCountry());
                            // Users without the Purchased preference go through
                            // startActivityWithAd; others get a plain startActivity with the same
                            // intent and extra.
                            if (!PreferenceManager.getDefaultSharedPreferences(BossActivity.this).getBoolean("Purchased", false))
                                startActivityWithAd(new Intent(BossActivity.this, DisconnectActivity.class).putExtra("status", "disconnect"));
                            else
                                startActivity(new Intent(BossActivity.this, DisconnectActivity.class).putExtra("status", "disconnect"));
                        }

                        // A failed call leaves the pulse, image, label and stored code as they
                        // were.
                        @Override
                        public void onError(VpnError error) {

                        }
                    });
                });

        // Only dismisses and shows a toast; no call is made, so the connection is left as it is.
        alertDialogBuilder.setNegativeButton("Nope",
                (arg0, arg1) -> {
                    arg0.dismiss();
                    ToastUtils.makeText(BossActivity.this, "VPN Remains Connected", Toast.LENGTH_SHORT).show();
                });
        alertDialogBuilder.show();
    }

    /**
     * Only PermissionError and NetworkError produce a toast; any other VpnError returns early with
     * no UI change.
     */
    private void handleVpnError(VpnError e) {
        String m;
        if (e instanceof PermissionError) {
            // The UI reset below runs right away, without waiting for this callback's result.
            c6_2.a().b().b("m_ui", new ActionCallback() {

                @Override
                public void onComplete() {
                    connectionStateText.setText("Tap to Connect");
                }

                @Override
                public void onError(VpnError vpnError) {
                }
            });
            connectButtonBackground.clearAnimation();
            flagImage.setImageResource(getResources().getIdentifier("drawable/" + ServerRegions.regions.get(0).getCode(), null, getPackageName()));
            flagNameText.setText(new Locale("", ServerRegions.regions.get(0).getCode()).getDisplayCountry());
            PreferenceManager.getDefaultSharedPreferences(BossActivity.this).edit().putString("CountryCode", ServerRegions.regions.get(0).getCode()).apply();
            // Set here as well as in onComplete, so the label reads "Tap to Connect" even if the
            // call above fails.
            connectionStateText.setText("Tap to Connect");
            m = "Without this permission VPN not work";
        } else if (e instanceof NetworkError) {
            m = "Check your internet connection";
        } else {
            return;
        }
        Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
    }

    private void scrollToBottom() {
        // The target y is the content child's full height, so the view scrolls to its end; before
        // the first layout getHeight returns 0.
        mainScrollView.smoothScrollTo(0, mainScrollView.getChildAt(0).getHeight());
    }

    /**
     * Registered for the ServersActivity launch, so any RESULT_OK from the server list lands here
     * and starts one connection, after the stop when logged in. Other result codes do nothing.
     */
    private void onServerResult(ActivityResult result) {
        // Result codes other than RESULT_OK leave the flag, name and connection untouched.
        if (result.getResultCode() == RESULT_OK) {
            // When this check is true, connect() waits for the "m_ui" call's onComplete; if that
            // call fails, no connection is started.
            if (c6_2.a().a().b()) {
                c6_2.a().b().b("m_ui", new ActionCallback() {
                    @Override
                    public void onComplete() {
                        connect();
                        connectionStateText.setText("Connecting");
                    }

                    @Override
                    public void onError(VpnError error) {

                    }
                });
            }
            // Looks up the drawable named "drawable/<code>" for the stored code; for example "fr"
            // resolves the resource named fr.
            flagImage.setImageResource(getResources().getIdentifier("drawable/" + PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode()), null, getPackageName()));
            if (PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode()).equals(ServerRegions.regions.get(0).getCode())) {
                flagNameText.setText(new Locale("", ServerRegions.regions.get(0).getCode()).getDisplayCountry());
            } else {
                flagNameText.setText(new Locale("", PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode())).getDisplayCountry());
            }
            // Covers the case where the check above was false: connect() starts at once and the
            // label switches to "Connecting".
            if (!c6_2.a().a().b()) {
                connect();
                connectionStateText.setText("Connecting");
            }
        }
    }

    /**
     * Called once from onCreate. When c6_2.a().a().b() is false, prepareVpn runs; otherwise the UI
     * is synced with fromstatus true, so no DisconnectActivity opens.
     */
    private void refreshConnectionState() {
        if (!c6_2.a().a().b()) {
            prepareVpn();
        } else {
            updateConnectionState(true);
        }
    }

    /**
     * Draws the flag and name from the stored code first, then rewrites the code and calls
     * c6_2.a().a().c with fresh Params, whose callbacks ignore both success and error.
     */
    private void prepareVpn() {

        flagImage.setImageResource(getResources().getIdentifier("drawable/" + PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode()), null, getPackageName()));

        if (PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode()).equals(ServerRegions.regions.get(0).getCode())) {
            flagNameText.setText(new Locale("", ServerRegions.regions.get(0).getCode()).getDisplayCountry());
        } else {
            flagNameText.setText(new Locale("", PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode())).getDisplayCountry());
        }
        // After this, the stored selection is the first region: a stored "de" is shown once and
        // then replaced by regions.get(0)'s code.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("CountryCode", ServerRegions.regions.get(0).getCode()).apply();
        Params params = Params.create();
        c6_2.a().a().c(params, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info result) {
            }

            @Override
            public void onError(VpnError error) {

            }
        });
    }

    /**
     * Draws the flag and name from the stored code, then maps the state from c6_2.e to the label.
     * IDLE shows "Tap to Connect"; CONNECTED shows "Connected" with the connected image and pulse;
     * the three CONNECTING states show "Connecting"; PAUSED shows "Pause". Other states and errors
     * leave the label unchanged.
     */
    private void updateConnectionState(boolean fromstatus) {
        flagImage.setImageResource(getResources().getIdentifier("drawable/" + PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode()), null, getPackageName()));
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode()).equals(ServerRegions.regions.get(0).getCode())) {
            flagNameText.setText(new Locale("", ServerRegions.regions.get(0).getCode()).getDisplayCountry());
        } else {
            flagNameText.setText(new Locale("", PreferenceManager.getDefaultSharedPreferences(this).getString("CountryCode", ServerRegions.regions.get(0).getCode())).getDisplayCountry());
        }
        c6_2.e(new ResultCallback<VpnState>() {
            @Override
            public void onSuccess(VpnState s) {
                switch (s) {
                    case IDLE:
                        connectionStateText.setText("Tap to Connect");
                        break;
                    case CONNECTED:
                        connectionStateText.setText("Connected");
                        connectButton.setImageResource(R.drawable.main_connected);
                        connectButtonBackground.startAnimation(pulseAnimation);
                        // Only a fresh connection (fromstatus false, from connect's onComplete)
                        // resets reconnectCount and opens DisconnectActivity; the refresh from
                        // onCreate passes true and stays on this screen.
                        if (!fromstatus) {
                            AppUtils.reconnectCount = 0;
                            if (!PreferenceManager.getDefaultSharedPreferences(BossActivity.this).getBoolean("Purchased", false))
                                startActivityWithAd(new Intent(BossActivity.this, DisconnectActivity.class).putExtra("status", "connect"));
                            else
                                startActivity(new Intent(BossActivity.this, DisconnectActivity.class).putExtra("status", "connect"));
                        }

                        break;
                    case CONNECTING_VPN:
                    case CONNECTING_CREDENTIALS:
                    case CONNECTING_PERMISSIONS:
                        connectionStateText.setText("Connecting");
                        break;
                    case PAUSED:
                        connectionStateText.setText("Pause");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(VpnError error) {
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupViews();
        // Loaded in onCreate, before any state callback or click that starts pulseAnimation.
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.rotatepulse);
        pulseAnimation.setFillAfter(true);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotateAnimation.setFillAfter(true);
        selectImage = findViewById(R.id.image_select);
        translateLayout = findViewById(R.id.flTranslate);
        translateRouteImage = findViewById(R.id.ivTranslateRoute);
        speedTestButton = findViewById(R.id.ivSpeedTest);
        selectServersLayout = findViewById(R.id.clSelectServers);
        upgradeButton = findViewById(R.id.ivUpgrade);
        upgradeTopButton = findViewById(R.id.ivUpgradeTop);
        connectButton = findViewById(R.id.ivConnectButton);
        connectButtonBackground = findViewById(R.id.ivConnectButtonBG);
        connectedLayout = findViewById(R.id.flConnected);
        connectionStateText = findViewById(R.id.connection_state);
        mainScrollView = findViewById(R.id.nsvMain);
        flagImage = findViewById(R.id.flag_image);
        flagNameText = findViewById(R.id.flag_name);
        // Delayed one second so the scroll runs after layout has measured the content child.
        mainScrollView.postDelayed(this::scrollToBottom, 1000);
        refreshConnectionState();
        translateRouteImage.startAnimation(rotateAnimation);
        // A single listener, built with 2000, serves all seven main controls and routes each click
        // by view id.
        SafeClickListener clickListener = new SafeClickListener(2000) {
            @Override
            public void onSafeClick(View v) {

                switch (v.getId()) {
                    case R.id.flTranslate:
                        if (!PreferenceManager.getDefaultSharedPreferences(BossActivity.this).getBoolean("Purchased", false)) {
                            startActivityWithAd(new Intent(BossActivity.this, TranslationActivity.class));
                        } else {
                            startActivity(new Intent(BossActivity.this, TranslationActivity.class));
                        }
                        break;
                    case R.id.ivUpgradeTop:
                        startActivity(new Intent(BossActivity.this, UpgradeActivity.class));
                        break;
                    case R.id.ivUpgrade:
                        startActivity(new Intent(BossActivity.this, UpgradeActivity.class));
                        break;
                    // Connected leads to the disconnect dialog. Otherwise the first region is
                    // chosen, its code is stored lower-cased, and connect() reads that stored
                    // value.
                    case R.id.ivConnectButton:
                        checkConnectedThen(connected -> {
                            if (connected) {
                                showDisconnectDialog();
                            } else {
                                connectButtonBackground.startAnimation(pulseAnimation);
                                Region region = ServerRegions.regions.get(0);
                                // Locale.ROOT avoids locale-specific case rules, so for example
                                // "IT" becomes "it" even on a Turkish-locale device, and the
                                // drawable name and stored value match.
                                flagImage.setImageResource(getResources().getIdentifier("drawable/" + region.getCode().toLowerCase(Locale.ROOT), null, getPackageName()));
                                flagNameText.setText(new Locale("", region.getCode().toLowerCase(Locale.ROOT)).getDisplayCountry());
                                PreferenceManager.getDefaultSharedPreferences(BossActivity.this).edit().putString("CountryCode", region.getCode().toLowerCase(Locale.ROOT)).apply();
                                connectionStateText.setText("Connecting");
                                connect();
                            }
                        });
                        break;
                    case R.id.ivSpeedTest:
                        startActivity(new Intent(BossActivity.this, SpeedTestActivity.class));
                        break;
                    // Tapping the state label behaves exactly like tapping the connect button.
                    case R.id.connection_state:
                        checkConnectedThen(connected -> {
                            if (connected) {
                                showDisconnectDialog();
                            } else {
                                connectButtonBackground.startAnimation(pulseAnimation);
                                Region region = ServerRegions.regions.get(0);
                                flagImage.setImageResource(getResources().getIdentifier("drawable/" + region.getCode().toLowerCase(Locale.ROOT), null, getPackageName()));
                                flagNameText.setText(new Locale("", region.getCode().toLowerCase(Locale.ROOT)).getDisplayCountry());
                                PreferenceManager.getDefaultSharedPreferences(BossActivity.this).edit().putString("CountryCode", region.getCode().toLowerCase(Locale.ROOT)).apply();
                                connectionStateText.setText("Connecting");
                                connect();
                            }
                        });
                        break;
                    case R.id.clSelectServers:
                        // Launches for a result; RESULT_OK goes to onServerResult, which connects
                        // to the stored region.
                        activityLauncher.launch(new Intent(BossActivity.this, ServersActivity.class));
                        break;
                }
            }
        };
        translateLayout.setOnClickListener(clickListener);
        connectButton.setOnClickListener(clickListener);
        connectionStateText.setOnClickListener(clickListener);
        selectServersLayout.setOnClickListener(clickListener);
        speedTestButton.setOnClickListener(clickListener);
        upgradeTopButton.setOnClickListener(clickListener);
        upgradeButton.setOnClickListener(clickListener);
        // Built with 200 for the five protocol icons; each click only swaps the image in
        // selectImage.
        SafeClickListener protocolClickListener = new SafeClickListener(200) {
            @Override
            public void onSafeClick(View v) {

                switch (v.getId()) {
                    case R.id.ivAuto:
                        selectImage.setImageResource(R.drawable.main_auto_press);
                        break;
                    case R.id.ivHTTPS:
                        selectImage.setImageResource(R.drawable.main_https_press);
                        break;
                    case R.id.ivSS:
                        selectImage.setImageResource(R.drawable.main_ss_press);
                        break;
                    case R.id.ivTCP:
                        selectImage.setImageResource(R.drawable.main_tcp_press);
                        break;
                    case R.id.ivUDP:
                        selectImage.setImageResource(R.drawable.main_udp_press);
                        break;
                }
            }
        };
        // These fields are declared below onCreate and are first assigned here.
        autoButton = findViewById(R.id.ivAuto);
        shadowsocksButton = findViewById(R.id.ivSS);
        tcpButton = findViewById(R.id.ivTCP);
        udpButton = findViewById(R.id.ivUDP);
        httpsButton = findViewById(R.id.ivHTTPS);
        autoButton.setOnClickListener(protocolClickListener);
        shadowsocksButton.setOnClickListener(protocolClickListener);
        tcpButton.setOnClickListener(protocolClickListener);
        udpButton.setOnClickListener(protocolClickListener);
        httpsButton.setOnClickListener(protocolClickListener);
        // Registered inside onCreate, before the activity starts, as registerForActivityResult
        // requires. The clSelectServers click launches through it, and results go to
        // onServerResult.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onServerResult);
    }

    ImageView autoButton, shadowsocksButton, tcpButton, udpButton, httpsButton;

    // Reports whether the VPN is connected; a failed state query counts as not connected.
    protected void checkConnectedThen(ValueCallback<Boolean> then) {
        // Connect-button and state-label taps both decide here between the dialog and connect.
        // PAUSED and the connecting states count as not connected, like any state other than
        // CONNECTED.
        c6_2.e(new ResultCallback<VpnState>() {
            @Override
            public void onSuccess(VpnState s) {
                then.onResult(s == VpnState.CONNECTED);
            }

            @Override
            public void onError(VpnError error) {
                then.onResult(false);
            }
        });
    }
}
