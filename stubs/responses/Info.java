/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package responses;

/** What a login returns. */
public class Info {
}
