/*
 * Fetches the device's OAID through MdidSdkHelper and hands it to an OaidCallback. fetchOaid calls
 * initSdk, which registers this object as the IIdentifierListener, and then logs the integer the
 * SDK returns. The identifier itself arrives in OnSupport, which reads it, shuts the supplier down
 * and passes it to the callback given to the constructor.
 */
package com.ralmevia.queen.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OaidHelper implements IIdentifierListener {

    /**
     * This may be null; OnSupport then still reads and shuts down the supplier but reports to no
     * one.
     */
    private OaidCallback listener;

    public OaidHelper(OaidCallback listener) {
        this.listener = listener;
    }

    public void fetchOaid(Context context) {
        if(PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1481,new Class[]{Context.class},Void.class).isSupported){
            return;
        }
        System.currentTimeMillis();
        int result = initSdk(context);
        System.currentTimeMillis();

        Log.d(getClass().getSimpleName(), "return value: " + result);
    }

    private int initSdk(Context context) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,1482,new Class[]{Context.class},Integer.class);
        if(proxyResult.isSupported){
            return ((Number)proxyResult.result).intValue();
        }
        // Passing this as the listener is what routes the SDK's answer into OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if(PatchProxy.proxy(new Object[]{isSupport, _supplier},this,changeQuickRedirect,false,1483,new Class[]{Boolean.class, IdSupplier.class},Void.class).isSupported){
            return;
        }
        // With no supplier, the callback is never invoked for this fetch.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();

        // The OAID is captured before the supplier is shut down, so the callback receives a value
        // already read.
        _supplier.shutDown();

        if (listener != null) {
            listener.OnOaid(oaid);
        }

    }

    public interface OaidCallback {
        void OnOaid(String oaid);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
