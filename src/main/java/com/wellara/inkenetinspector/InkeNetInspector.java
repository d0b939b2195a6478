/*
 * Wraps a native network-diagnostics instance behind Java calls for CPU frequency, ping, trace
 * route, HTTP transfer, bandwidth and interface-speed checks. The constructor obtains a native
 * handle that every call passes down; shutdown ends and releases it, zeroes the handle and drops
 * the per-instance executor, after which the queued methods return Error. Ping, trace route and
 * bandwidth work is queued on that executor and returns OK once queued; failures surface later as
 * text through transferUIDisplayInfo, which posts to a listener held only weakly. Traffic sampling
 * goes through a TrafficMonitor, and tracking events use a static shared pool.
 */
package com.wellara.inkenetinspector;

import android.os.Process;
import android.support.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class InkeNetInspector {

    /**
     * pingAll sums ordinals, so OK must stay the first constant, with ordinal 0.
     */
    public enum InkeInspectorCode {
        OK,
        Error,
        LibraryDisabled,
        InstanceReferenceInvalid,
        MaxValue
    }


    public enum InkeInspectorType {
        CpuFreq,
        Ping,
        TraceRoute,
        HttpUpload,
        HttpDownload,
        NICSpeed,
        MetricBandwidth,

        MaxValue
    }


    public interface InspectorListener {
        void onDisplayInfo(String info, InkeInspectorType type, boolean success, InkeNetInspector handle, Object param);

    }

    /**
     * Weak references let the listener and its parameter be collected; a caller must keep its own
     * strong reference for callbacks to arrive.
     */
    protected WeakReference<InspectorListener> listenerRef = null;
    protected WeakReference<Object> dataRef = null;

    public synchronized InkeInspectorCode setListener(InspectorListener listener, Object param) {
        listenerRef = new WeakReference<>(listener);
        dataRef = new WeakReference<>(param);
        return InkeInspectorCode.OK;
    }


    public static native String libraryVersion();


    public static native void setLibraryEnable(boolean enabled);


    static {
        // The shared C++ runtime loads first, then the two native modules; the shared pool is
        // created here so the static tracking path has a pool before any instance exists.
        System.loadLibrary("c++_shared");
        System.loadLibrary("CommonSDKModule");
        System.loadLibrary("InkeNetInspector");

        sharedExecutor = Executors.newCachedThreadPool();
    }


    private long nativeHandle = 0;


    private TrafficMonitor monitor = new TrafficMonitor();


    /**
     * Instance field initializers, including executor, run before this body, so the executor check
     * sees the pool built at its declaration.
     */
    public InkeNetInspector() throws Exception {
        nativeHandle = createNativeInstance();
        // A valid native handle is a pointer, never a small value.
        if (executor == null || nativeHandle <= 1000000) {
            throw new Exception("create instance failed");
        }
    }


    public synchronized InkeInspectorCode startCpuFreqMonitor() {
        // Runs on its own thread rather than the executor, at foreground priority; only a failed
        // measurement posts the N/A text, and the method returns OK regardless.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

                if (calculateCpuFreq(nativeHandle) != InkeInspectorCode.OK) {
                    transferUIDisplayInfo("CPU frequency: N/A", InkeInspectorType.CpuFreq, true);
                }
            }
        }).start();
        return InkeInspectorCode.OK;
    }


    public synchronized InkeInspectorCode pingHost(String host) {
        // Defaults: 4 probes with a 1000 timeout.
        return pingHostAsync(host, 4, 1000);
    }


    public synchronized InkeInspectorCode pingAll(ArrayList<String> ary, int size, int tmpl) {
        // Each failed dispatch adds ordinal 1 (Error); e.g. three hosts after shutdown sum to 3
        // and give Error, while an empty list gives OK. Only dispatch is judged, not ping results.
        int aggregation = 0;
        for (String host : ary) {
            aggregation += pingHostAsync(host, size, tmpl).ordinal();
        }
        return (aggregation == 0 ? InkeInspectorCode.OK : InkeInspectorCode.Error);
    }


    public synchronized InkeInspectorCode traceRoute2(String host) {
        // Handle and executor are both cleared by shutdown, so this returns Error afterwards
        // without queuing anything.
        if (nativeHandle != 0 && executor != null) {
            class TraceRouteTask implements Runnable {
                private String host = "";

                public TraceRouteTask(String target) {
                    host = target;
                }

                @Override
                public void run() {
                    if (traceRoute(nativeHandle, host) != InkeInspectorCode.OK) {
                        transferUIDisplayInfo("trace route " + host + " result: N/A", InkeInspectorType.TraceRoute, true);
                    }
                }
            }
            executor.execute(new TraceRouteTask(host));
            return InkeInspectorCode.OK;
        }
        return InkeInspectorCode.Error;
    }


    public synchronized InkeInspectorCode downloadFile(String url, int timestep, int count, int mode) {
        // The native call runs on the calling thread and this object's lock is held until it
        // returns, so other synchronized calls wait; count goes in as the native expiry argument.
        return this.httpDownload(nativeHandle, url, timestep, count, mode);
    }


    public synchronized InkeInspectorCode uploadFile(String url, int timestep, int count, int mode) {
        return this.httpUpload(nativeHandle, url, timestep, count, mode);
    }


    public synchronized InkeInspectorCode metricBandwidth(final String dst) {
        // Same dispatch rule as traceRoute2; a failed measurement is reported through the
        // listener, not through the return value.
        if (nativeHandle != 0 && executor != null) {
            class MetricBandwidthTask implements Runnable {
                private String host = "";

                public MetricBandwidthTask(String target) {
                    host = target;
                }

                @Override
                public void run() {
                    if (metricBasicBandwidth(nativeHandle, host) != InkeInspectorCode.OK) {
                        String newHost = host.replace("", "default server");
                        transferUIDisplayInfo("metric bandwidth " + newHost + " failed.", InkeInspectorType.MetricBandwidth, true);
                    }
                }
            }
            executor.execute(new MetricBandwidthTask(dst));
            return InkeInspectorCode.OK;
        }
        return InkeInspectorCode.Error;
    }


    public synchronized InkeInspectorCode startNicMonitoring() {
        return this.startNICSpeedMonitor(nativeHandle);
    }


    public synchronized InkeInspectorCode stopNicMonitoring() {
        return this.stopNICSpeedMonitor(nativeHandle);
    }


    public synchronized String shutdown() {
        // The result is fetched while the handle is still valid, before release frees it.
        String ret = quitWithResult(nativeHandle);
        releaseNativeInstance(nativeHandle);
        nativeHandle = 0;
        if (executor != null) {
            executor.shutdown();
            try {
                // Waits up to 365 ms for queued tasks, then interrupts the rest; an interrupt
                // while waiting forces the same.
                if (!executor.awaitTermination(365, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException ex) {
                executor.shutdownNow();
            }
            // Nulling the pool also stops transferUIDisplayInfo from posting listener callbacks
            // after shutdown.
            executor = null;
        }
        return ret;
    }


    public TrafficMonitor.SpeedRates getNicSpeed() {
        // Reads the latest rates without sampling; they change only when driveNICSpeedMonitor runs
        // sampleTraffic.
        TrafficMonitor tempMonitor = monitor;
        return tempMonitor != null ? tempMonitor.getRates() : null;
    }



    /**
     * Per-instance pool for tasks and listener callbacks; shutdown sets it to null, and each path
     * that uses it checks for that.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();


    /**
     * Static pool for tracking events, since transferTrackingData has no instance to use.
     */
    private static ExecutorService sharedExecutor;


    private InkeInspectorCode pingHostAsync(String host, int size, int tmpl) {
        // Returns OK as soon as the task is queued; a failed ping posts N/A text through the
        // listener.
        if (nativeHandle != 0 && executor != null) {
            class PingTask implements Runnable {
                private String host = "";
                private int count = 4;
                private int timeout = 1000;

                public PingTask(String target, int size, int tmpl) {
                    host = target;
                    count = size;
                    timeout = tmpl;
                }

                @Override
                public void run() {
                    if (ping(nativeHandle, host, count, timeout) != InkeInspectorCode.OK) {
                        transferUIDisplayInfo("ping " + host + " result: N/A", InkeInspectorType.Ping, true);
                    }
                }
            }
            executor.execute(new PingTask(host, size, tmpl));
            return InkeInspectorCode.OK;
        }
        return InkeInspectorCode.Error;
    }




    private native long createNativeInstance();


    private native void releaseNativeInstance(long nativeInstance);


    private native InkeInspectorCode calculateCpuFreq(long fd);


    private native InkeInspectorCode ping(long fd, String dst, int count, int timeout);


    private native InkeInspectorCode httpDownload(long fd, String url, int timestep, int expiry, int mode);


    private native InkeInspectorCode httpUpload(long fd, String url, int timestep, int expiry, int mode);


    private native InkeInspectorCode metricBasicBandwidth(long fd, String server);


    private native InkeInspectorCode traceRoute(long fd, String dst);


    private native InkeInspectorCode startNICSpeedMonitor(long fd);


    private native InkeInspectorCode stopNICSpeedMonitor(long fd);


    private native String quitWithResult(long nativeInstance);


    /**
     * Keep retains the name for lookup at run time; returns sampleTraffic's code, or -1 when there
     * is no monitor.
     */
    @Keep
    private int driveNICSpeedMonitor() {
        TrafficMonitor tempMonitor = monitor;
        return tempMonitor != null ? tempMonitor.sampleTraffic() : -1;
    }


    @Keep
    private void transferUIDisplayInfo(String rawJSONResult, InkeInspectorType type, boolean oneCore) {
        // The local copy means a concurrent shutdown nulling the field cannot cause a null
        // dereference between the check and the use.
        ExecutorService pool = executor;
        // listenerRef stays null until setListener is called, so earlier results are dropped.
        if (pool != null && listenerRef != null) {
            class UiDisplayTask implements Runnable {
                private String text = "";
                private InkeInspectorType type = InkeInspectorType.MaxValue;
                private boolean flag = false;


                public UiDisplayTask(String s, InkeInspectorType t, boolean b) {
                    text = s;
                    type = t;
                    flag = b;
                }


                @Override
                public void run() {
                    // References resolve when the task runs on a pool thread, so a listener
                    // collected meanwhile is skipped silently, and callbacks never run on the
                    // calling thread.
                    InspectorListener listener = listenerRef != null ? listenerRef.get() : null;
                    Object param = dataRef != null ? dataRef.get() : null;

                    if (listener != null) {
                        listener.onDisplayInfo(text, type, flag, InkeNetInspector.this, param);
                    }
                }
            }
            pool.execute(new UiDisplayTask(rawJSONResult, type, oneCore));
        }
    }


    @Keep
    private static void transferTrackingData(String eventKey, String jsonResult) {
        ExecutorService pool = sharedExecutor;
        if (pool != null && eventKey != null && jsonResult != null) {
            class TrackingTask implements Runnable {
                private String key = "";
                private String value = "";


                public TrackingTask(String s, String t) {
                    key = s;
                    value = t;
                }


                @Override
                public void run() {
                    try {
                        // Looks up the tracking method by name on each event; any failure,
                        // including an absent class, is swallowed.
                        Class.forName("com.quavatro.ingkee.mechanism.log.LiveTrackers")
                                .getMethod("sendMediaSdkPushResult", String.class, String.class)
                                .invoke(null, key, value);
                    } catch (Exception ignored) {
                    }
                }
            }
            pool.execute(new TrackingTask(eventKey, jsonResult));
        }
    }


    @Keep
    private String obtainNICSpeed() {
        TrafficMonitor tempMonitor = monitor;
        if (tempMonitor != null) {
            TrafficMonitor.SpeedRates rates = tempMonitor.getRates();

            return String.format("", rates.otherTxRate,
                    rates.otherRxRate,
                    rates.mobileTxRate,
                    rates.mobileRxRate);
        } else {
            // With no monitor, a fixed string of four zero fields is returned.
            return "0|0|0|0";
        }
    }

}
