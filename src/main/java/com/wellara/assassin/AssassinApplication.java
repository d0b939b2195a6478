/*
 * Sets up the process at startup: multidex and Rx first, then the shared app context and the app
 * initializer, which onCreate runs again with the application itself.
 */
package com.wellara.assassin;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.ralmevia.queen.util.AppInitializer;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.rx.RxInitializer;

public class AssassinApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before other library code, so
        // classes in secondary dex files can load.
        MultiDex.install(this);
        // A failure here is swallowed so startup continues without it.
        try {
            RxInitializer.initialize();
        } catch (Exception e) {
        }
        AppContext.setContext(base);
        AppInitializer.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the base context stored earlier with the application and also records the
        // application object.
        AppContext.setContext(this);
        AppContext.setApplication(this);
        AppInitializer.init(this);
    }
}
