/*
 * Adapts the connection library's Logger interface to the app's logging. Error, warn and info go
 * to AppLog with the tag prefixed to the message, while debug goes straight to the Android Log at
 * info level. Each method first offers its call to the Robust PatchProxy and returns early when a
 * patch handles it.
 */
package com.ralmevia.queen.conn.connect;

import android.support.annotation.Nullable;
import android.util.Log;

import com.ralmevia.queen.util.functional.Optional;
import com.wellara.conn.core.util.Logger;
import com.quavatro.ingkee.logger.AppLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConnLogger implements Logger {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void error(String tag, String message, @Nullable Throwable throwable) {
        // When a Robust patch claims this method, isSupported is true and the body below is
        // skipped.
        if (PatchProxy.proxy(new Object[]{tag, message, throwable}, this, changeQuickRedirect, false, 5586, new Class[]{String.class, String.class, Throwable.class}, Void.class).isSupported) {
            return;
        }

        // The throwable is rendered as a full stack trace, or the text none when it is null, so
        // error works without an exception.
        AppLog.error("%s: %s, exception: %s", tag, message, stackTraceOf(throwable));
    }

    private String stackTraceOf(@Nullable Throwable throwable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 5587, new Class[]{Throwable.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Optional maps a null throwable to none instead of passing null to
        // Log.getStackTraceString.
        return Optional.ofNullable(throwable)
                .map(Log::getStackTraceString)
                .orElse("none");
    }

    @Override
    public void warn(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 5588, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }

        AppLog.warn(tag + ": " + message);
    }

    @Override
    public void info(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 5589, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }

        AppLog.info(tag + ": " + message);
    }

    @Override
    public void debug(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, this, changeQuickRedirect, false, 5590, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }

        // Debug output bypasses AppLog and is written with Log.i, so it is logged at info priority
        // under the caller's tag.
        Log.i(tag, message);
    }
}
