// Stand-in for the Shumei SDK's com.ishumei.config.ServerConfig. The Shumei service is not reachable here, so no
// endpoint is configured (empty urls).
package com.ishumei.config;

public class ServerConfig {
    public static final Endpoints endpoints = new Endpoints();

    public static class Endpoints {
        public String getProfileUrl() { return ""; }
        public String getConfigUrl() { return ""; }
        public String getTraceUrl() { return ""; }
        public String getLogUrl() { return ""; }
    }
}
