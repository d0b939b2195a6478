package com.ralmevia.queen.user.netcheck;

import com.wellara.inkenetinspector.InkeNetInspector;

import java.util.ArrayList;

/**
 * The inspector's checks as the diagnoser starts them; each result comes back through the
 * inspector's listener.
 */
public class InspectorControl {

    /**
     * Never instantiated; it only passes calls on to the inspector.
     */
    private InspectorControl() {
    }

    public static void startNicMonitoring(InkeNetInspector inspector) {
        inspector.startNicMonitoring();
    }

    public static void stopNicMonitoring(InkeNetInspector inspector) {
        // Pairs with startNicMonitoring.
        inspector.stopNicMonitoring();
    }

    /**
     * Pings every host times times, interval ms apart.
     */
    public static void pingAll(InkeNetInspector inspector, ArrayList<String> hosts, int times, int interval) {
        inspector.pingAll(hosts, times, interval);
    }

    public static void startCpuFreqMonitor(InkeNetInspector inspector) {
        inspector.startCpuFreqMonitor();
    }

    public static void downloadFile(InkeNetInspector inspector, NetworkDiagnoseConfig.HttpList download) {
        // Arguments go in the order url, timestep, count, mode, the same as the HttpList fields.
        inspector.downloadFile(download.url, download.timestep, download.count, download.mode);
    }
}
