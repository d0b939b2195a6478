/*
 * Ties service-info refreshes to the app lifecycle: a refresh every ten minutes from start, one on
 * login, and a log-id reset on logout.
 */
package com.ralmevia.common.serviceinfo;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class RefreshStrategy {
    private final ServiceInfoManager serviceInfoManager;

    public RefreshStrategy(ServiceInfoManager serviceInfoManager) {
        this.serviceInfoManager = serviceInfoManager;
    }

    public void initOnAppStart() {
        // With an initial delay of zero, the first refresh runs at once, so the manager's
        // environment must already be set or refresh throws IllegalStateException.
        RxExecutors.Computation.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                serviceInfoManager.refresh();
            }
        }, 0, 10, TimeUnit.MINUTES);
    }

    public void onLogin() {
        serviceInfoManager.refresh();
    }

    public void onLogout() {
        serviceInfoManager.logout();
    }
}
