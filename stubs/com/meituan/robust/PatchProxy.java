// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(params, current, redirect, isStatic, methodNumber, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(params, current, redirect, isStatic, methodNumber, paramTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodKey(current, isStatic, methodNumber), withCurrent(params, current, isStatic));
    }

    public static Object accessDispatch(Object[] params, Object current, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(methodKey(current, isStatic, methodNumber), withCurrent(params, current, isStatic));
    }

    private static String methodKey(Object current, boolean isStatic, int methodNumber) {
        return isStatic + ":" + methodNumber;
    }

    private static Object[] withCurrent(Object[] params, Object current, boolean isStatic) {
        Object[] all = new Object[(params == null ? 0 : params.length) + (isStatic ? 0 : 1)];
        if (params != null) {
            System.arraycopy(params, 0, all, 0, params.length);
        }
        if (!isStatic) {
            all[all.length - 1] = current;
        }
        return all;
    }
}
