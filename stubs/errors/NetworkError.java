/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package errors;

public class NetworkError extends VpnError {
    public NetworkError() {
        super("No active network");
    }
}
