/* Stand-in for the VPN SDK, which cannot be had here (a VPN service and its servers). */
package com.anchorfree.sdk;

import java.util.List;

import filters.Filters;

/** What a connect asks for; built with SessionConfig.b. */
public class SessionConfig {

    final String reason;
    final String transport;
    final List<String> fallbackTransports;
    final String country;
    final Filters bypass;

    SessionConfig(b builder) {
        reason = builder.reason;
        transport = builder.transport;
        fallbackTransports = builder.fallbackTransports;
        country = builder.country;
        bypass = builder.bypass;
    }

    public static class b {
        private String reason, transport, country;
        private List<String> fallbackTransports;
        private Filters bypass;

        public b t(String reason) {
            this.reason = reason;
            return this;
        }

        public b u(String transport) {
            this.transport = transport;
            return this;
        }

        public b v(List<String> fallbackTransports) {
            this.fallbackTransports = fallbackTransports;
            return this;
        }

        public b w(String country) {
            this.country = country;
            return this;
        }

        public b o(Filters bypass) {
            this.bypass = bypass;
            return this;
        }

        public SessionConfig p() {
            return new SessionConfig(this);
        }
    }
}
