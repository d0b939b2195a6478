/*
 * A single process-wide queue holds tracking payloads and replays them through TrackUtils.track
 * when scheduleRepair is called. enqueue only adds to the queue. The resend runs on an RxJava
 * computation worker, and each payload is removed right after it is sent.
 */
package com.ralmevia.queen.tracker_report;

import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import rx.schedulers.Schedulers;

public class TrackRepairQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static TrackRepairQueue INSTANCE = new TrackRepairQueue();
    /**
     * The queue accepts duplicates. A null entry makes data.getClass() throw, and the catch then
     * ends the pass with that entry and all later ones still queued.
     */
    private Queue<Object> pending = new LinkedList();

    public static TrackRepairQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(Object request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 2055, new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        try {
            this.pending.offer(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleRepair() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2056, new Class[0], Void.class).isSupported) {
            return;
        }
        // A new worker is created on each call, and the sending runs off the caller's thread.
        Schedulers.computation().createWorker().schedule(() -> internalRepair());
    }

    private void internalRepair() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2057, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            Iterator it = this.pending.iterator();
            while (it.hasNext()) {
                Object data = it.next();
                Logger.logWithTag("QueenTrackRepair.sendRepair", data.getClass().getCanonicalName());
                // track sends with repair set to false, so replayed payloads are not queued again.
                TrackUtils.track(data);
                // The payload is removed only after track returns. If track throws, the catch
                // stops the pass and that payload stays queued.
                it.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
