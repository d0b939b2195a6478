package com.ralmevia.queen.compoment_lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.common.network.netchange.NetworkChangeReceiver;

/**
 * Registers the network change receiver, which posts NetworkChangeEvent on each connectivity
 * change.
 */
public class NetworkComponent implements ComponentLifecycle {

    @Override
    public void onAppCreate(@NonNull Application app) {
        // Registered on the application, so the receiver is not tied to any single screen.
        NetworkChangeReceiver.register(app);
    }
}
