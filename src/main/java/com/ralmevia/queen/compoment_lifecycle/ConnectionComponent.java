package com.ralmevia.queen.compoment_lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.queen.conn.connect.ConnectionInitializer;
import com.wellara.conn.ua.UaConnectionManager;

/**
 * Hands the long-connection config to the connection library at app start.
 */
public class ConnectionComponent implements ComponentLifecycle {

    @Override
    public void onAppCreate(@NonNull Application app) {
        // Runs at app start, before any login.
        ConnectionInitializer.start();
    }

    /**
     * The connection is the logged-in user's: one who logs in (after another logged out) gets a new one, as
     * UaConnectionManager builds it again after stop.
     */
    @Override
    public void onLogin() {
        // Stop comes first so the start below builds a fresh connection instead of keeping the
        // previous user's.
        UaConnectionManager.stop();
        ConnectionInitializer.start();
    }
}
