package com.ralmevia.queen.compoment_lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ralmevia.webview.X5Initializer;

/**
 * Starts the web engine at app start, before any web page is opened.
 */
public class WebComponent implements ComponentLifecycle {

    @Override
    public void onAppCreate(@NonNull Application app) {
        // Uses the application, so the engine is not tied to any activity.
        X5Initializer.init(app);
    }
}
