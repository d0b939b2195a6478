package com.ralmevia.queen.compoment_lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.queen.base.SmidManager;

/**
 * Starts the device id (smid) lookup, which registers the common config once the smid is known.
 */
public class CommonComponent implements ComponentLifecycle {

    @Override
    public void onAppCreate(@NonNull Application app) {
        // Only starts the lookup; nothing here waits for the smid to arrive.
        SmidManager.getInstance().start(app);
    }
}
