/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package requests;

/** A login request. */
public class Params {
    public static Params create() {
        return new Params();
    }
}
