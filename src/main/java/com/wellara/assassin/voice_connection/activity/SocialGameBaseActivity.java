/*
 * Base activity for screens that bind to a local SocialGameService and report their visibility to
 * it. A subclass calls bindGameService with the service class. When the binder arrives,
 * GameServiceConnection stores the service in the shared field and at once sends the resume event,
 * because onResume may already have run while the field was still null. onResume and onPause
 * forward event codes 0 and 1 along with the subclass's name. onDestroy unbinds only if
 * bindGameService was called.
 */
package com.wellara.assassin.voice_connection.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.voice_connection.service.SocialGameService;

public abstract class SocialGameBaseActivity extends BaseActivity {

    public SocialGameService service;

    private GameServiceConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void bindGameService(Class<?> cls) {
        connection = new GameServiceConnection();
        Intent intent = new Intent(this, cls);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (service != null) {
            service.onServiceEvent(getSubActivityName(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null) {
            service.onServiceEvent(getSubActivityName(), 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            unbindService(connection);
        }
    }

    /**
     * Sends the same event code 0 as onResume; the connection calls this to cover a resume that
     * happened before binding finished.
     */
    protected void applyStatusBarStyle() {
        if (service != null) {
            service.onServiceEvent(getSubActivityName(), 0);
        }
    }

    public abstract String getSubActivityName();

    public class GameServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Binders of any other type are ignored, which leaves service null so lifecycle events
            // are skipped.
            if (binder instanceof SocialGameService.LocalBinder) {
                SocialGameService.LocalBinder localBinder = (SocialGameService.LocalBinder) binder;
                service = localBinder.getService();
                applyStatusBarStyle();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes onResume and onPause skip reporting until the service
            // connects again.
            service = null;
        }
    }

    void hideStatusBar() {
        try {
            Window window = getWindow();
            // FLAG_FULLSCREEN is passed as both value and mask, so no other window flag changes.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
