package com.ralmevia.queen.push;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ralmevia.queen.compoment_lifecycle.ComponentLifecycle;
import com.ralmevia.queen.compoment_lifecycle.service.PushInitService;

/**
 * Push at the app's stages: the SDKs are set up by PushInitService when the app is created, the
 * device's push tokens are registered with the server after a login and unregistered before a
 * logout, while the uid is still known.
 */
public class PushComponent implements ComponentLifecycle {

    @Override
    public void onAppCreate(@NonNull Application app) {
        // The SDK setup runs in the service started here.
        app.startService(new Intent(app, PushInitService.class));
    }

    @Override
    public void onLogin() {
        PushRegisterProxy.register();
    }

    @Override
    public void onBeforeLogout() {
        // Runs before the logout because unregister reads the uid of the user who is still logged
        // in.
        PushRegisterProxy.unregister();
    }
}
