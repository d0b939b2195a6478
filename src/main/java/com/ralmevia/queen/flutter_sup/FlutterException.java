/*
 * Checked exception that carries an exception string, a context string and a silent flag next to
 * its message, and reports all three through getCause.
 */
package com.ralmevia.queen.flutter_sup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FlutterException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String exception;
    private String context;
    private boolean silent;
    public FlutterException(String exceptionStr, String contextStr , boolean isSlient,String message) {
        super(message);
        exception = exceptionStr;
        context = contextStr;
        silent = isSlient;
    }
    @Override
    public synchronized Throwable getCause() {
        // Unless a patch registered in changeQuickRedirect supplies the cause, each call builds a
        // new Throwable that is never stored, with one "key: value" line each for platform,
        // exception, context and silent.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 681, new Class[0], Throwable.class);
        if (proxy.isSupported) {
            return (Throwable) proxy.result;
        }
        return new Throwable("platform: Android \nexception: "+exception+"\ncontext: "+context+"\nslient: "+silent);
    }
}
