/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package filters;

import java.util.ArrayList;
import java.util.List;

/** A rule that lets the traffic to its domain patterns bypass the VPN. */
public class Filters {

    final List<String> bypassDomains;

    Filters(List<String> bypassDomains) {
        this.bypassDomains = new ArrayList<>(bypassDomains);
    }

    public static class Exclusions {
        private static final Exclusions INSTANCE = new Exclusions();

        public static Exclusions getInstance() {
            return INSTANCE;
        }

        public Filters filter(List<String> domains) {
            return new Filters(domains);
        }
    }
}
