package cn.jiguang.verifysdk.login;

import android.content.Context;

import cn.jiguang.verifysdk.AuthListener;
import cn.jiguang.verifysdk.model.AuthResult;

import java.lang.ref.WeakReference;

/**
 * The China Unicom provider: like the other two it keeps one instance per process, a prefetch
 * cache and a weak reference to the auth page's listener.
 */
public class CuccAuth implements OperatorProvider {
    /**
     * Created by the first getInstance call; every later call returns the same object and ignores
     * its context.
     */
    private static CuccAuth instance;
    private static Context appContext;
    private WeakReference<AuthListener> authListenerRef;
    ValueCache<AuthResult> cache = new CuCacheHolder();

    private CuccAuth() {
    }

    public static CuccAuth getInstance(Context context) {
        if (instance == null) {
            synchronized (CuccAuth.class) {
                if (instance == null) {
                    // A null context still creates the instance but leaves appContext null.
                    if (context != null) {
                        appContext = context.getApplicationContext();
                    }
                    instance = new CuccAuth();
                }
            }
        }
        return instance;
    }

    @Override
    public void setAuthListener(AuthListener listener) {
        // Held weakly, so this provider never keeps the auth page's listener alive.
        this.authListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void performLoginClick() {
        // Acts only while the listener is still reachable.
        if (authListenerRef != null && authListenerRef.get() != null) {
            authListenerRef.get().close();
            // Clears the reference, so a second click does nothing.
            this.isOriginChecked();
        }
    }

    @Override
    public void performNavReturnClick() {
        // Going back replaces any prefetched result with null.
        this.cache.put(null);
    }

    /**
     * This provider applies no style, whatever the orientation.
     */
    @Override
    public void setStyle(int orientation) {
    }

    @Override
    public void isOriginChecked() {
        if (authListenerRef != null) {
            authListenerRef.clear();
            authListenerRef = null;
        }
    }
}
