/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package callbacks;

import errors.VpnError;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(VpnError error);
}
