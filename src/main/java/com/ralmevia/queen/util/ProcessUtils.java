/*
 * Tells whether the running process is the app's main process or its push process. It compares
 * Processes.getProcessName with the package name, or with the package name plus ":pushservice".
 * Each answer comes from a memoized supplier wrapped for synchronized access, so it is computed
 * once and then reused. The public methods consult PatchProxy before reading the cached supplier.
 */
package com.ralmevia.queen.util;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.ObjectUtils;
import com.quavatro.ingkee.base.utils.android.Processes;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * process相关的工具接口。
 */
public class ProcessUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Suppliers.synchronizedSupplier over Suppliers.memoize wraps the name comparison; isMainProcess
     * just returns the value this wrapped supplier yields.
     */
    private static Supplier<Boolean> mainProcessCheck = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Boolean>() {
        // The anonymous supplier has its own redirect, separate from the class field.
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Boolean get() {
            // Passes this and false, where the static methods below pass null and true.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1565, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // The main process name equals the package name exactly, such as "com.example.app".
            return ObjectUtils.equal(Processes.getProcessName(), AppContextHolder.getPackageName());
        }
    }));

    /**
     * Same lazy, once-only wrapping as mainProcessCheck, kept in a separate supplier so each check
     * caches on its own.
     */
    private static Supplier<Boolean> pushProcessCheck = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier<Boolean>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Boolean get() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1628, new Class[0], Boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Matches only the process named with the ":pushservice" suffix, such as
            // "com.example.app:pushservice".
            return ObjectUtils.equal(Processes.getProcessName(), AppContextHolder.getPackageName() + ":pushservice");
        }
    }));

    /**
     * Private so the class offers only static helpers.
     */
    private ProcessUtils() {
    }

    /**
     * 判断当前进程是否在主进程中。
     *
     * @return 判断当前进程是否在主进程中。
     */
    public static boolean isMainProcess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1549, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The cached Boolean is unboxed; later calls return it without reading the process name
        // again.
        return mainProcessCheck.get();
    }

    /**
     * 判断当前进程是否为推送进程。
     */
    public static boolean isPushProcess() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1550, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return pushProcessCheck.get();
    }


}
