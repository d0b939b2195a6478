/*
 * Contract for cleaning a cache directory in two steps, both meant for a worker thread:
 * shouldClear decides and clear acts. CompositePolicy passes these calls on to a list of policies,
 * so FileCache can hold several limits as one policy.
 */
package com.ralmevia.queen.storage;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Collections;
import java.util.List;

public interface ClearPolicy {
    @WorkerThread
    boolean shouldClear(@NonNull File dir);
    @WorkerThread
    void clear(@NonNull File dir);

    /**
     * Combines its members with OR for the check, and in clear runs only the members that agree.
     */
    class CompositePolicy implements ClearPolicy {
        private final List<ClearPolicy> policies;

        CompositePolicy(@NonNull List<ClearPolicy> policies) {
            // Keeps a read-only view of the caller's list. An empty list makes shouldClear return
            // false and clear do nothing.
            this.policies = Collections.unmodifiableList(policies);
        }

        @Override
        public boolean shouldClear(@NonNull File dir) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{dir}, this, changeQuickRedirect, false, 3040, new Class[]{File.class}, Boolean.class);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            for (ClearPolicy policy: policies) {
                if (policy.shouldClear(dir)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void clear(@NonNull File dir) {
            if (PatchProxy.proxy(new Object[]{dir}, this, changeQuickRedirect, false, 3041, new Class[]{File.class}, Void.class).isSupported) {
                return;
            }
            for (ClearPolicy policy: policies) {
                // Each member is asked again at this point, so a size policy re-measures the
                // directory after an earlier member has deleted files. For example, once an age
                // policy has removed old files, a size policy may find it no longer needs to act.
                if (policy.shouldClear(dir)) {
                    policy.clear(dir);
                }
            }
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
