package com.ralmevia.queen.compoment_lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.common.serviceinfo.RefreshStrategy;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;

/**
 * Sets the service info environment at app start and refreshes the service info on the app's
 * lifecycle moments through RefreshStrategy.
 */
public class ServiceInfoComponent implements ComponentLifecycle {
    private final RefreshStrategy refreshStrategy = new RefreshStrategy(ServiceInfoManager.getInstance());

    @Override
    public void onAppCreate(@NonNull Application app) {
        // RefreshStrategy needs the environment set before its first refresh.
        ServiceInfoManager.getInstance().setEnv(ServiceInfoManager.Environment.PublicEnv);
        // Called only after setEnv above; reordering these two lines would refresh without an
        // environment.
        refreshStrategy.initOnAppStart();
    }

    @Override
    public void onLogin() {
        // Each login and each completed logout are handed to the strategy, which decides whether
        // to refresh.
        refreshStrategy.onLogin();
    }

    @Override
    public void onLogoutDone() {
        refreshStrategy.onLogout();
    }
}
