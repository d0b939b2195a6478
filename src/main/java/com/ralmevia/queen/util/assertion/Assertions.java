/*
 * Provides contract checks that only act in debug builds. Each method first hands its arguments to
 * PatchProxy.proxy and returns early when the result reports isSupported. Otherwise it acts only
 * when enabled is true, either logging a warning or throwing AssertionError. The assertTrue,
 * assertTrue2 and assertTrue3 overload pairs have identical bodies. requireNonNull checks its
 * argument through assertTrue3 and then returns it.
 */
package com.ralmevia.queen.util.assertion;

import android.util.Log;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Simple assertion/contract utilities.
 * The checks only take effect while {@link #enabled} is set.
 */
public class Assertions {
    /**
     * Shared redirect passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns before running its own check.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Read once when the class initializes, so later changes to the debug flag are not seen. When
     * it is false, every check below does nothing and String.format is never reached.
     */
    public static final boolean enabled = AppContextHolder.isDebug();

    private Assertions() {}

    /**
     * The sense is inverted here: it logs when test is true, whereas assertTrue fires when test is
     * false. It writes under the VALIDATE-CONTRACT tag and never throws.
     */
    public static void warnIfTrue(boolean test, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{new Boolean(test), format, args}, null, changeRedirect, true, 1581, new Class[]{Boolean.class, String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        if (enabled && test) {
            Log.w("VALIDATE-CONTRACT", String.format(format, args));
        }
    }

    /**
     * Builds the message with String.format(format, args) only on the failing path. For example,
     * assertTrue(n > 0, "n=%d", n) with n = 0 in a debug build throws AssertionError("n=0"). A
     * format that does not match args would throw from String.format instead.
     */
    public static void assertTrue(boolean test, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{new Boolean(test), format, args}, null, changeRedirect, true, 1582, new Class[]{Boolean.class, String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        if (enabled && !test) {
            throw new AssertionError(String.format(format, args));
        }
    }

    /**
     * Message-less form; the thrown AssertionError carries no detail text.
     */
    public static void assertTrue(boolean test) {
        if (PatchProxy.proxy(new Object[]{new Boolean(test)}, null, changeRedirect, true, 1583, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (enabled && !test) {
            throw new AssertionError();
        }
    }

    public static void assertTrue2(boolean test, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{new Boolean(test), format, args}, null, changeRedirect, true, 1584, new Class[]{Boolean.class, String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        if (enabled && !test) {
            throw new AssertionError(String.format(format, args));
        }
    }

    public static void assertTrue2(boolean test) {
        if (PatchProxy.proxy(new Object[]{new Boolean(test)}, null, changeRedirect, true, 1585, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (enabled && !test) {
            throw new AssertionError();
        }
    }

    public static void assertTrue3(boolean test, String format, Object... args) {
        if (PatchProxy.proxy(new Object[]{new Boolean(test), format, args}, null, changeRedirect, true, 1586, new Class[]{Boolean.class, String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        if (enabled && !test) {
            throw new AssertionError(String.format(format, args));
        }
    }

    public static void assertTrue3(boolean test) {
        if (PatchProxy.proxy(new Object[]{new Boolean(test)}, null, changeRedirect, true, 1587, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (enabled && !test) {
            throw new AssertionError();
        }
    }

    /**
     * Returns t unchanged. With enabled set, a null t raises AssertionError through assertTrue3.
     * In a non-debug build a null passes straight back to the caller.
     */
    public static <T> T requireNonNull(T t) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{t}, null, changeRedirect, true, 1588, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        assertTrue3(t != null);
        return t;
    }
}
