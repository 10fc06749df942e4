/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package com.anchorfree.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;

import com.anchorfree.vpnsdk.vpnservice.VpnState;

import callbacks.ActionCallback;
import callbacks.ResultCallback;
import errors.NetworkError;
import errors.PermissionError;
import errors.VpnError;
import requests.Params;
import responses.Info;

/**
 * The SDK's entry point: a() is the one instance, a().a() the backend (login), a().b() the VPN.
 * Callbacks answer at once.
 */
public class c6_2 {

    private static final Sdk INSTANCE = new Sdk();
    private static Context context;
    private static boolean loggedIn;
    private static VpnState state = VpnState.IDLE;
    private static SessionConfig session;

    public static void init(Context context) {
        c6_2.context = context.getApplicationContext();
    }

    public static Sdk a() {
        return INSTANCE;
    }

    public static void e(ResultCallback<VpnState> callback) {
        callback.onSuccess(state);
    }

    private static boolean online() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static class Sdk {
        private final Backend backend = new Backend();
        private final Vpn vpn = new Vpn();

        public Backend a() {
            return backend;
        }

        public Vpn b() {
            return vpn;
        }
    }

    public static class Backend {
        public boolean b() {
            return loggedIn;
        }

        public void c(Params params, ResultCallback<Info> callback) {
            if (!online()) {
                callback.onError(new NetworkError());
                return;
            }
            loggedIn = true;
            callback.onSuccess(new Info());
        }
    }

    public static class Vpn {
        public void a(SessionConfig config, ActionCallback callback) {
            if (!online())
                callback.onError(new NetworkError());
            else if (VpnService.prepare(context) != null)
                callback.onError(new PermissionError());
            else if (!loggedIn)
                callback.onError(new VpnError("Not logged in"));
            else {
                session = config;
                state = VpnState.CONNECTED;
                callback.onComplete();
            }
        }

        public void b(String reason, ActionCallback callback) {
            session = null;
            state = VpnState.IDLE;
            callback.onComplete();
        }
    }
}
