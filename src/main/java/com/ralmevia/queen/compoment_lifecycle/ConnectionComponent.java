package com.ralmevia.queen.compoment_lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.queen.conn.connect.ConnectionInitializer;

/**
 * Hands the long-connection config to the connection library at app start.
 */
public class ConnectionComponent implements ComponentLifecycle {

    @Override
    public void onAppCreate(@NonNull Application app) {
        ConnectionInitializer.start();
    }
}
