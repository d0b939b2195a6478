/*
 * Runs a staged network diagnosis and streams its text to a DiagnoseView. start parses the JSON
 * config and logs device and network details. It then launches NIC monitoring, pings and an
 * optional CPU frequency check through an InkeNetInspector, whose callbacks feed
 * DiagnoseResultCollector. pendingCount tracks unfinished checks: each completion notifies
 * DiagnoseProgressObserver, which decrements it and begins traceroute at zero, while a 10-second
 * timer flushes partial results and begins traceroute if checks are still pending. Traceroute
 * lines pass through TraceRouteListener, ResultNotifier and TraceOutputObserver to the view, and
 * finishDiagnosis then shuts the inspector down and shows its summary; attachView must be called
 * before start.
 */
package com.ralmevia.queen.user.netcheck;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.ralmevia.common.network.atom.PhoneInfoConfig;
import com.ralmevia.common.user.QueenUserManager;
import com.wellara.inkenetinspector.InkeNetInspector;
import com.ralmevia.queen.user.netcheck.DiagnoseContract.DiagnosePresenter;
import com.ralmevia.queen.user.netcheck.DiagnoseContract.DiagnoseView;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.android.AndroidUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.quavatro.ingkee.json.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class NetworkDiagnoser implements DiagnosePresenter {
      public static ChangeQuickRedirect patchRedirect;
      private DiagnoseView view;
      /**
       * Checks started but not yet reported complete: one per ping target, one for the CPU check
       * and one per download. Reaching zero in DiagnoseProgressObserver triggers traceroute.
       */
      private AtomicInteger pendingCount;
      /**
       * Ping targets not yet finished. It is only created when pings are configured, and
       * handlePing starts the downloads once it falls to zero.
       */
      private AtomicInteger pingPending;
      private Context context;
      private NetworkDiagnoseConfig config;
      private DiagnoseResultCollector resultCollector;
      private ResultNotifier resultNotifier;
      private InkeNetInspector inspector;
      /**
       * Holds only the 10-second timeout task; destroy shuts it down so the timeout cannot fire
       * after teardown.
       */
      private ScheduledExecutorService scheduler;

    @Override
    public void start(@NonNull String config) {
        // As in most methods here, a patch registered in patchRedirect may take over the call, in
        // which case the body is skipped.
        if (PatchProxy.proxy(new Object[]{config}, this, patchRedirect, false, 2336, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        this.context = AppContextHolder.getContext();
        // The parsed lists and flags steer which checks startChecks launches and which domains
        // startTraceRoute traces.
        this.config = JsonUtils.fromJson(config, NetworkDiagnoseConfig.class);
        boolean success = this.initInspector();
        // Environment details are logged before the inspector result is checked, so they appear
        // even when creation failed, with the error message following them.
        this.collectEnvironmentInfo();
        if (!success) {
            this.view.messageShowError("InkeNetInspector创建失败");
            return;
        }
        this.startChecks();
    }

    private boolean initInspector() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2337, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The inspector library is enabled before construction. A constructor exception returns
        // false, which makes start show an error and skip every check.
        InkeNetInspector.setLibraryEnable(true);
        try {
            this.inspector = new InkeNetInspector();
        }
        catch (Exception e2) {
            return false;
        }
        // The collector exists only when the inspector does; startChecks needs it to register the
        // progress observer.
        this.resultCollector = new DiagnoseResultCollector();
        this.inspector.setListener(new InkeNetInspector.InspectorListener(){
             public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onDisplayInfo(String info, InkeNetInspector.InkeInspectorType type, boolean completed, InkeNetInspector theSource, Object userInfo) {
                if (PatchProxy.proxy(new Object[]{info, type, new Boolean(completed), theSource, userInfo}, this, patchRedirect, false, 2311, new Class[]{String.class, InkeNetInspector.InkeInspectorType.class, Boolean.class, InkeNetInspector.class, Object.class}, Void.class).isSupported) {
                    return;
                }
                // Every inspector event is forwarded to the collector, which sorts it by inspector
                // type.
                NetworkDiagnoser.this.resultCollector.onInspectorEvent(info, type, completed);
            }
        }, new Object());
        return true;
    }

    private void collectEnvironmentInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2338, new Class[0], Void.class).isSupported) {
            return;
        }
        String localIp = null;
        String networkName = null;
        String gatewayAddress = null;
        // These lines go to the view directly on the calling thread through showLog, while check
        // results are posted to the main thread.
        this.showLog("\u5f00\u59cb\u8bca\u65ad...");
        this.showLog("\u8bca\u65ad\u65f6\u95f4:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        this.showLog("\u5e94\u7528\u7248\u672c:" + AndroidUtils.getVersionName(this.context));
        this.showLog("\u7528\u6237ID:" + QueenUserManager.ins().getUid());
        this.showLog("\u673a\u5668\u7c7b\u578b:" + Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL);
        this.showLog("\u7cfb\u7edf\u7248\u672c:" + Build.VERSION.RELEASE);
        this.showLog("\u8fd0\u8425\u5546:" + PhoneInfoConfig.carrname);
        this.showLog("ISOCountryCode:" + PhoneInfoConfig.isoCountryCode);
        this.showLog("MobileCountryCode:" + PhoneInfoConfig.mobilCountryCode);
        this.showLog("MobileNetworkCode:" + PhoneInfoConfig.mobilNetCode);
        this.showLog("");
        boolean connected = NetworkUtils.isNetworkAvailable();
        if (connected) {
            this.showLog("\u5f53\u524d\u662f\u5426\u8054\u7f51:\u5df2\u8054\u7f51");
        } else {
            this.showLog("\u5f53\u524d\u662f\u5426\u8054\u7f51:\u672a\u8054\u7f51");
        }
        networkName = NetworkUtils.getNetworkName(this.context);
        this.showLog("\u5f53\u524d\u8054\u7f51\u7c7b\u578b:" + networkName);
        // The address source depends on the network type: WIFI reads the Wi-Fi address and
        // gateway, and other types read the local interface address. When offline, fixed loopback
        // and zero-DNS placeholders are printed instead of querying.
        if (connected) {
            if ("WIFI".equals(networkName)) {
                localIp = NetworkUtils.getWifiIpAddress(this.context);
                gatewayAddress = NetworkUtils.getGatewayAddress(this.context);
            } else {
                localIp = NetworkUtils.getLocalIpAddress();
            }
            this.showLog("\u672c\u5730IP:" + localIp);
        } else {
            this.showLog("\u672c\u5730IP:127.0.0.1");
        }
        // The gateway is only set on the WIFI path, so other network types print no gateway line.
        if (gatewayAddress != null) {
            this.showLog("\u672c\u5730\u7f51\u5173:" + gatewayAddress);
        }
        if (connected) {
            this.showLog("\u672c\u5730DNS:" + NetworkUtils.getSystemProperty("dns1") + "," + NetworkUtils.getSystemProperty("dns2"));
        } else {
            this.showLog("\u672c\u5730DNS:0.0.0.0,0.0.0.0");
        }
        this.showLog("");
    }

    private void startChecks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2339, new Class[0], Void.class).isSupported) {
            return;
        }
        // The observer registers itself with the collector in its constructor. No reference is
        // kept, so the collector's observer list holds it, and deleteObservers detaches it.
        new DiagnoseProgressObserver(this.resultCollector);
        this.scheduler = Executors.newScheduledThreadPool(2);
        // After the timeout, flush whatever partial results remain and move on to traceroute
        this.scheduler.schedule(new Runnable(){
             public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2345, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Acts only if some check is still outstanding; at zero, the progress observer has
                // already started traceroute.
                if (NetworkDiagnoser.this.pendingCount.get() != 0) {
                    // Observers are removed first, so a check finishing late neither posts a
                    // message nor decrements to zero and starts a second traceroute.
                    NetworkDiagnoser.this.resultCollector.deleteObservers();
                    if (NetworkDiagnoser.this.resultCollector != null) {
                        // Each entry holds the lines gathered so far for one unfinished target and
                        // is shown with a timeout label. The maps are cleared so the same lines
                        // are not shown again.
                        Iterator iterator = NetworkDiagnoser.this.resultCollector.pingResults.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            NetworkDiagnoser.this.postMessage("Ping\u57df\u540d" + (String)entry.getKey() + "(\u5b8c\u6210\u8d85\u65f6)\uff1a\n" + (String)entry.getValue());
                        }
                        NetworkDiagnoser.this.resultCollector.pingResults.clear();
                        if (!StringUtils.isEmpty(NetworkDiagnoser.this.resultCollector.networkCardResults.toString())) {
                            NetworkDiagnoser.this.postMessage("\u7f51\u5361\u68c0\u6d4b(\u5b8c\u6210\u8d85\u65f6)\uff1a" + NetworkDiagnoser.this.resultCollector.networkCardResults.toString());
                        }
                        if (!StringUtils.isEmpty(NetworkDiagnoser.this.resultCollector.cpuResults.toString())) {
                            NetworkDiagnoser.this.postMessage("CPU\u68c0\u6d4b(\u5b8c\u6210\u8d85\u65f6):" + NetworkDiagnoser.this.resultCollector.cpuResults.toString());
                        }
                        Iterator iterator2 = NetworkDiagnoser.this.resultCollector.downloadResults.entrySet().iterator();
                        while (iterator2.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator2.next();
                            NetworkDiagnoser.this.postMessage("\u4e0b\u8f7d\u68c0\u6d4b" + (String)entry.getKey() + "(\u5b8c\u6210\u8d85\u65f6):\n" + (String)entry.getValue());
                        }
                        NetworkDiagnoser.this.resultCollector.downloadResults.clear();
                    }
                    NetworkDiagnoser.this.startTraceRoute();
                }
            }
        }, 10L, TimeUnit.SECONDS);
        // Each check is counted before it is started (addAndGet before pingAll, increment before
        // startCpuFreqMonitor), so an early completion cannot drive the count to zero too soon.
        this.pendingCount = new AtomicInteger(0);
        // NIC monitoring is not counted; it runs until finishDiagnosis or destroy stops it.
        InspectorControl.startNicMonitoring(this.inspector);
        // Pings run only with a non-null list and ping_times above zero. Example: two targets with
        // cpu_freq 1 gives pendingCount 2 + 1 = 3.
        if (this.config.ping_list != null && this.config.ping_times > 0) {
            this.pingPending = new AtomicInteger(this.config.ping_list.size());
            this.pendingCount.addAndGet(this.config.ping_list.size());
            ArrayList pingConfigs = new ArrayList<>(this.config.ping_list);
            InspectorControl.pingAll(this.inspector, pingConfigs, this.config.ping_times, this.config.ping_interval);
        }
        if (this.config.cpu_freq == 1) {
            this.pendingCount.getAndIncrement();
            InspectorControl.startCpuFreqMonitor(this.inspector);
        }
        // With nothing counted, for example no pings and cpu_freq not 1, traceroute starts at
        // once. No downloads run in that case, because downloads are only launched from ping
        // completions.
        if (this.pendingCount.get() == 0) {
            this.startTraceRoute();
        }
    }

    @Override
    public void attachView(@NonNull DiagnoseView view) {
        this.view = view;
    }

    /**
     * Has no null check on view, so attachView must come before start.
     */
    private void showLog(String log) {
        if (PatchProxy.proxy(new Object[]{log}, this, patchRedirect, false, 2340, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        this.view.showMessage(log + "\n");
    }

    /**
     * Hops to the main thread through an Rx worker, so callers on inspector, timer or background
     * threads can all report text.
     */
    private void postMessage(final String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 2341, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0(){
             public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2318, new Class[0], Void.class).isSupported) {
                    return;
                }
                // The view is checked when the task runs, because destroy may have cleared it
                // after the message was posted.
                if (NetworkDiagnoser.this.view != null) {
                    NetworkDiagnoser.this.view.showMessage(message);
                }
            }
        });
    }

    private void startTraceRoute() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2342, new Class[0], Void.class).isSupported) {
            return;
        }
        // Each call creates a fresh notifier and observer and replaces the previous notifier
        // field.
        this.resultNotifier = new ResultNotifier();
        new TraceOutputObserver(this.resultNotifier);
        ThreadPools.BACKGROUND.get().submit(new Runnable(){
             public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2325, new Class[0], Void.class).isSupported) {
                    return;
                }
                // The listener is set on the instance from getInstance before any domain is
                // traced, so its output reaches this run's notifier.
                LDNetTraceRoute trace = LDNetTraceRoute.getInstance();
                trace.setListener(new TraceRouteListener());
                trace.enabled = true;
                NetworkDiagnoser.this.postMessage("Traceroute\u68c0\u6d4b\u5f00\u59cb:");
                List<String> traceDomains = NetworkDiagnoser.this.config.trace_route_list;
                if (traceDomains != null) {
                    for (String thisDomain : traceDomains) {
                        // A null view means destroy has run. The loop stops before the next
                        // domain, and finishDiagnosis is skipped.
                        if (NetworkDiagnoser.this.view == null) {
                            return;
                        }
                        NetworkDiagnoser.this.postMessage("\n\u68c0\u67e5\u8def\u5f84:" + thisDomain + "\n");
                        trace.startTraceRoute(thisDomain);
                    }
                }
                // Reached after every domain has been passed to startTraceRoute, or at once when
                // trace_route_list is null.
                NetworkDiagnoser.this.finishDiagnosis();
            }
        });
    }

    private void finishDiagnosis() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2343, new Class[0], Void.class).isSupported) {
            return;
        }
        if (this.inspector != null) {
            InspectorControl.stopNicMonitoring(this.inspector);
        }
        // shutdown returns the summary shown on completion. It is taken on this background thread
        // and handed to the main thread, and inspector is then nulled so destroy does not stop or
        // shut it down again.
        if (this.view != null && this.inspector != null) {
            final String summary = this.inspector.shutdown();
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0(){
                 public static ChangeQuickRedirect patchRedirect;

                @Override
                public void call() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2306, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    if (NetworkDiagnoser.this.view != null) {
                        NetworkDiagnoser.this.view.messageShowComplete(summary);
                    }
                }
            });
            this.inspector = null;
        }
        // Detaching observers stops any late inspector or traceroute events from posting more
        // text.
        if (this.resultCollector != null) {
            this.resultCollector.deleteObservers();
        }
        if (this.resultNotifier != null) {
            this.resultNotifier.deleteObservers();
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2344, new Class[0], Void.class).isSupported) {
            return;
        }
        // Observers are removed before the inspector shuts down, so no further results reach the
        // view while it is torn down.
        if (this.resultCollector != null) {
            this.resultCollector.deleteObservers();
        }
        if (this.resultNotifier != null) {
            this.resultNotifier.deleteObservers();
        }
        if (this.inspector != null) {
            InspectorControl.stopNicMonitoring(this.inspector);
        }
        if (this.inspector != null) {
            this.inspector.shutdown();
            this.inspector = null;
        }
        // Clearing the view makes posted messages drop and stops the traceroute loop at its next
        // domain.
        if (this.view != null) {
            this.view = null;
        }
        // shutdownNow cancels the timeout if it has not run yet. Any exception is ignored so
        // teardown completes.
        ScheduledExecutorService scheduler = this.scheduler;
        if (scheduler != null) {
            try {
                scheduler.shutdownNow();
                this.scheduler = null;
            }
            catch (Exception e3) {
            }
        }
    }

    /**
     * setChanged must precede notifyObservers; otherwise java.util.Observable delivers nothing.
     */
    private class ResultNotifier
    extends Observable {
          public static ChangeQuickRedirect patchRedirect;

        ResultNotifier() {
        }

        void publish(String event) {
            if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 2363, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            this.setChanged();
            this.notifyObservers(event);
        }
    }

    /**
     * Receives traceroute output lines and republishes them through resultNotifier; null lines are
     * dropped.
     */
    private class TraceRouteListener
    implements LDNetTraceRoute.TraceListener {
          public static ChangeQuickRedirect patchRedirect;

        private TraceRouteListener() {
        }

        @Override
        public void onUpdate(String line) {
            if (PatchProxy.proxy(new Object[]{line}, this, patchRedirect, false, 2312, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            if (line == null) {
                return;
            }
            String info = line;
            // postMessage adds no newline of its own. Lines containing "ms" or "***" therefore end
            // with a break, while other updates run on into the next message.
            if (info.contains("ms") || info.contains("***")) {
                info = info + "\n";
            }
            NetworkDiagnoser.this.resultNotifier.publish(info);
        }

        @Override
        public void onComplete() {
        }
    }

    private class TraceOutputObserver
    implements Observer {
          public static ChangeQuickRedirect patchRedirect;

        /**
         * Registers itself on construction; deleteObservers on the notifier is the only way it is
         * detached.
         */
        TraceOutputObserver(ResultNotifier publisher) {
            publisher.addObserver(this);
        }

        @Override
        public void update(Observable o, Object arg) {
            if (PatchProxy.proxy(new Object[]{o, arg}, this, patchRedirect, false, 2348, new Class[]{Observable.class, Object.class}, Void.class).isSupported) {
                return;
            }
            NetworkDiagnoser.this.postMessage(arg.toString());
        }
    }

    /**
     * Each notification from the collector counts as one finished check: a completed ping target,
     * CPU run or download.
     */
    private class DiagnoseProgressObserver
    implements Observer {
          public static ChangeQuickRedirect patchRedirect;

        DiagnoseProgressObserver(DiagnoseResultCollector publisher) {
            publisher.addObserver(this);
        }

        @Override
        public void update(Observable o, Object arg) {
            if (PatchProxy.proxy(new Object[]{o, arg}, this, patchRedirect, false, 2362, new Class[]{Observable.class, Object.class}, Void.class).isSupported) {
                return;
            }
            NetworkDiagnoser.this.postMessage(arg.toString());
            NetworkDiagnoser.this.pendingCount.getAndDecrement();
            if (NetworkDiagnoser.this.pendingCount.get() == 0) {
                NetworkDiagnoser.this.startTraceRoute();
            }
        }
    }

    /**
     * Buffers in-progress inspector output per check kind. Partial lines accumulate until the
     * completing event, which emits the combined text to observers and drops the buffer. The
     * timeout task reads these fields directly to flush unfinished work.
     */
    private class DiagnoseResultCollector
    extends Observable {
          public static ChangeQuickRedirect patchRedirect;
         final Map<String, String> downloadResults;
         final Map<String, String> pingResults;
         final StringBuilder cpuResults;
         final StringBuilder networkCardResults;

        private DiagnoseResultCollector() {
            this.downloadResults = new HashMap<String, String>();
            this.pingResults = new HashMap<String, String>();
            this.cpuResults = new StringBuilder();
            this.networkCardResults = new StringBuilder();
        }

        void onInspectorEvent(String key, InkeNetInspector.InkeInspectorType type, boolean complete) {
            if (PatchProxy.proxy(new Object[]{key, type, new Boolean(complete)}, this, patchRedirect, false, 2307, new Class[]{String.class, InkeNetInspector.InkeInspectorType.class, Boolean.class}, Void.class).isSupported) {
                return;
            }
            // Only Ping, CpuFreq and HttpDownload are gathered; the other listed types are
            // ignored. An enum constant not listed here raises AssertionError.
            switch (type) {
                case TraceRoute: {
                    break;
                }
                case NICSpeed: {
                    break;
                }
                case Ping: {
                    this.handlePing(key, complete);
                    break;
                }
                case CpuFreq: {
                    this.handleCpu(key, complete);
                    break;
                }
                case HttpDownload: {
                    this.handleDownload(key, complete);
                    break;
                }
                case MaxValue: {
                    break;
                }
                case HttpUpload: {
                    break;
                }
                default: {
                    throw new AssertionError();
                }
            }
        }

        private void handlePing(String key, boolean complete) {
            if (PatchProxy.proxy(new Object[]{key, new Boolean(complete)}, this, patchRedirect, false, 2308, new Class[]{String.class, Boolean.class}, Void.class).isSupported) {
                return;
            }
            if (complete) {
                String pingDomain = "";
                try {
                    // The key runs from four characters past where "ping " begins up to the first
                    // "(". If substring throws, the error is printed and the key stays empty.
                    pingDomain = key.substring(key.indexOf("ping ") + 4, key.indexOf("("));
                }
                catch (IndexOutOfBoundsException e2) {
                    e2.printStackTrace();
                }
                // The accumulated partial lines come first, followed by the completing line.
                String summary = this.pingResults.get(pingDomain) + key;
                String displayInfo = summary + "\nPing\u57df\u540d:" + pingDomain + "\u5b8c\u6210\n\n";
                this.pingResults.remove(pingDomain);
                NetworkDiagnoser.this.pingPending.getAndDecrement();
                // Downloads only start once every ping target has finished
                if (NetworkDiagnoser.this.pingPending.get() == 0) {
                    List<NetworkDiagnoseConfig.HttpList> downloadList = NetworkDiagnoser.this.config.http_download_list;
                    if (!CollectionUtils.isEmpty(downloadList)) {
                        for (NetworkDiagnoseConfig.HttpList httpList : downloadList) {
                            // Each download is counted before it starts and before this ping's
                            // notify below, so the decrement for the last ping cannot reach zero
                            // while downloads are queued. Example: 2 pings, cpu_freq 1 and one
                            // download give 3, then 2, then 3-1=2, then 1 after the CPU check,
                            // then 0 after the download.
                            NetworkDiagnoser.this.pendingCount.getAndIncrement();
                            InspectorControl.downloadFile(NetworkDiagnoser.this.inspector, httpList);
                        }
                    }
                }
                // Notifying observers is what decrements pendingCount for this ping target.
                this.setChanged();
                this.notifyObservers(displayInfo);
            } else {
                String pingResult = "";
                try {
                    // Partial lines are keyed from four characters past "from " up to the first
                    // "(". They are found again at completion only if this text matches the key
                    // cut from the completing line.
                    pingResult = key.substring(key.indexOf("from ") + 4, key.indexOf("("));
                }
                catch (IndexOutOfBoundsException e3) {
                    e3.printStackTrace();
                }
                // The first line for a target starts its buffer; later lines are appended, each
                // ending with a newline.
                if (StringUtils.isEmpty(this.pingResults.get(pingResult))) {
                    this.pingResults.put(pingResult, key + "\n");
                } else {
                    String summary = this.pingResults.get(pingResult) + key + "\n";
                    this.pingResults.put(pingResult, summary);
                }
            }
        }

        private void handleCpu(String key, boolean complete) {
            if (PatchProxy.proxy(new Object[]{key, new Boolean(complete)}, this, patchRedirect, false, 2309, new Class[]{String.class, Boolean.class}, Void.class).isSupported) {
                return;
            }
            if (complete) {
                this.cpuResults.append(key);
                String diaplayInfo = this.cpuResults.toString() + "\ncpu\u68c0\u6d4b\u7ed3\u675f\n\n";
                // The builder is emptied after emitting, so the timeout flush finds nothing left
                // for a finished CPU check.
                this.cpuResults.delete(0, this.cpuResults.length());
                this.setChanged();
                this.notifyObservers(diaplayInfo);
            } else {
                // Until completion, CPU lines only accumulate here and nothing is shown.
                this.cpuResults.append(key).append("\n");
            }
        }

        private void handleDownload(String key, boolean complete) {
            if (PatchProxy.proxy(new Object[]{key, new Boolean(complete)}, this, patchRedirect, false, 2310, new Class[]{String.class, Boolean.class}, Void.class).isSupported) {
                return;
            }
            // The text between the first "<" and the first ">" is the buffer key. This substring
            // has no catch, so a key without them throws out of the inspector callback.
            String downloadName = key.substring(key.indexOf("<") + 1, key.indexOf(">"));
            if (complete) {
                // As with pings, the buffered lines are joined with the completing line, and the
                // buffer is removed before observers are notified.
                String displayInfo = this.downloadResults.get(downloadName) + key;
                displayInfo = displayInfo + "\n\u4e0b\u8f7d:" + downloadName + "\u5b8c\u6210\n\n";
                this.downloadResults.remove(downloadName);
                this.setChanged();
                this.notifyObservers(displayInfo);
            } else if (StringUtils.isEmpty(this.downloadResults.get(downloadName))) {
                this.downloadResults.put(downloadName, key + "\n");
            } else {
                String displayInfo2 = this.downloadResults.get(downloadName) + key + "\n";
                this.downloadResults.put(downloadName, displayInfo2);
            }
        }
    }

}
