package com.quavatro.ingkee.base.utils;

import android.app.Application;
import android.content.Context;

/**
 * A bare Application for tests that leave the app's own one out. Robolectric creates the
 * manifest's receivers right after attaching it, and some of them read preferences in their static
 * fields, so the context holder is set here, as the app's Application sets it.
 */
public class HolderApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before any receiver reads it through
        // the holder.
        super.attachBaseContext(base);
        AppContextHolder.setContext(base);
    }
}
