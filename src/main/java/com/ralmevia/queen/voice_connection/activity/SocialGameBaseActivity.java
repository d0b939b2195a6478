/*
 * Base activity for screens that bind to SocialGameService and tell it when they enter or leave
 * the foreground. A subclass calls sgBindService, which binds through an inner
 * GameServiceConnection. When the connection delivers a SocialGameService.LocalBinder, the shared
 * service field is filled and onServiceGet sends event 0 under getSubActivityName(). After that,
 * onResume sends 0, onPause sends 1, and onDestroy unbinds. Each method first asks PatchProxy
 * whether a patch in changeQuickRedirect handles the call, and skips its own body if one does.
 */
package com.ralmevia.queen.voice_connection.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;

import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.voice_connection.service.SocialGameService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SocialGameBaseActivity extends BaseActivity {

    /**
     * Static patch hook read by every PatchProxy check in this class. While no patch answers a
     * call, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected, so it stays null until
     * binding completes; every use below checks for null first.
     */
    public SocialGameService service;
    /**
     * Kept so onDestroy can unbind the same connection object. It stays null if sgBindService
     * never ran.
     */
    private GameServiceConnection connection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5715, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * bind service
     */
    public void sgBindService(Class<?> serviceClass) {
        if (PatchProxy.proxy(new Object[]{serviceClass}, this, changeQuickRedirect, false, 5716, new Class[]{Class.class}, Void.class).isSupported) {
            return;
        }
        // Each call replaces the stored connection, so onDestroy unbinds only the most recent one.
        connection = new GameServiceConnection();
        Intent bindIntent = new Intent(this, serviceClass);
        // BIND_AUTO_CREATE starts the service if it is not running. Binding is asynchronous, so
        // service is still null when this returns.
        bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5717, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // On the first resume the binding is usually not finished yet. In that case onServiceGet
        // sends the same event 0 once it connects, so the service still learns the screen is in
        // front.
        if (service != null) {
            service.onEvent(getSubActivityName(), 0);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5718, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        if (service != null) {
            // Event 1 marks leaving the foreground, in contrast to 0 from onResume and
            // onServiceGet.
            service.onEvent(getSubActivityName(), 1);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5719, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Skipped when nothing was bound, because unbindService throws IllegalArgumentException
        // for a connection that was never registered.
        if (connection != null) {
            unbindService(connection);
        }
    }

    /**
     * called when service bound success
     */
    public void onServiceGet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5720, new Class[0], Void.class).isSupported) {
            return;
        }
        if (service != null) {
            service.onEvent(getSubActivityName(), 0);
        }
    }

    /**
     * Sets full screen.
     */
    void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5721, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the
            // other window flags alone. Any exception is printed and ignored.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * name passed to the service on resume and pause
     */
    public abstract String getSubActivityName();


    public class GameServiceConnection implements ServiceConnection {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 5722, new Class[]{ComponentName.class, IBinder.class}, Void.class).isSupported) {
                return;
            }
            // A binder of any other type is ignored, which leaves service null and onServiceGet
            // uncalled.
            if (service instanceof SocialGameService.LocalBinder) {
                SocialGameBaseActivity.this.service = ((SocialGameService.LocalBinder) service).getService();
                onServiceGet();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost. The binding itself stays
            // registered, so onServiceConnected can fire again later.
            SocialGameBaseActivity.this.service = null;
        }
    }

}
