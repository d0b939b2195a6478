/*
 * Ties storage setup to the app lifecycle. On create it sets the storage roots under the prefix
 * "queen". On start it schedules one pass of the registered caches' policies on RxJava's
 * computation scheduler.
 */
package com.ralmevia.queen.storage;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.queen.compoment_lifecycle.ComponentLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Scheduler.Worker;
import rx.schedulers.Schedulers;

public class StorageComponent implements ComponentLifecycle {

    @Override
    public void onAppCreate(@NonNull Application context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3042, new Class[]{Application.class}, Void.class).isSupported) {
            return;
        }
        // Must run before any FileCache is built, since the FileCache constructor throws until
        // init has run.
        FileCache.init(context, "queen");
    }

    @Override
    public void onAppStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], Void.class).isSupported) {
            return;
        }
        Worker worker = Schedulers.computation().createWorker();
        // Runs 10 ms later on a computation thread, which keeps the disk scan off the calling
        // thread.
        worker.schedule(StorageManager::applyClearPolicies, 10, TimeUnit.MILLISECONDS);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
