/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package errors;

public class VpnError extends Exception {
    public VpnError(String message) {
        super(message);
    }
}
