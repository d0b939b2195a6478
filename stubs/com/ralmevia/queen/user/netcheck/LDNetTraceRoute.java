// Stands in for the trace-route part of the LDNetDiagnoService library (LDNetTraceRoute), which the app
// carries in its own package: there is no ping/ICMP here, so each trace reports no hop and completes.
package com.ralmevia.queen.user.netcheck;

public class LDNetTraceRoute {
    private static final LDNetTraceRoute instance = new LDNetTraceRoute();

    public boolean enabled = true;
    private TraceListener listener;

    public static LDNetTraceRoute getInstance() {
        return instance;
    }

    public void setListener(TraceListener listener) {
        this.listener = listener;
    }

    /**
     * Traces the route to host, line by line, on the calling thread.
     */
    public void startTraceRoute(String host) {
        if (listener == null || !enabled) {
            return;
        }
        listener.onUpdate("traceroute " + host + ": ***");
        listener.onComplete();
    }

    public interface TraceListener {
        void onUpdate(String line);

        void onComplete();
    }
}
