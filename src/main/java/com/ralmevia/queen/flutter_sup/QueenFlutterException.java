/*
 * Checked exception that keeps an exception string, a context string and a silent flag beside the
 * usual message, and exposes them through getCause.
 */
package com.ralmevia.queen.flutter_sup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class QueenFlutterException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String exception;
    private String context;
    private boolean silent;
    public QueenFlutterException(String exceptionStr, String contextStr , boolean isSlient, String message) {
        super(message);
        exception = exceptionStr;
        context = contextStr;
        silent = isSlient;
    }
    @Override
    public synchronized Throwable getCause() {
        // A patch attached through changeQuickRedirect may answer instead. Otherwise a fresh
        // Throwable is returned on every call, and its message puts platform, exception, context
        // and silent on separate lines, so a cause is never cached or set.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 680, new Class[0], Throwable.class);
        if (proxy.isSupported) {
            return (Throwable) proxy.result;
        }
        return new Throwable("platform: Android \nexception: "+exception+"\ncontext: "+context+"\nslient: "+silent);
    }
}
