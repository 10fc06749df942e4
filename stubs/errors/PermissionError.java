/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package errors;

public class PermissionError extends VpnError {
    public PermissionError() {
        super("VPN permission not granted");
    }
}
