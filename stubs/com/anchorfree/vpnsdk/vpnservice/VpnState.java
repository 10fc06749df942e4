/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package com.anchorfree.vpnsdk.vpnservice;

public enum VpnState {
    IDLE, CONNECTING_CREDENTIALS, CONNECTING_PERMISSIONS, CONNECTING_VPN, CONNECTED, PAUSED
}
