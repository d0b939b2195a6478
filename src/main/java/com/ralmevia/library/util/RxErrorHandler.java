/*
 * Installs a global RxJava error handler whose render method turns values into readable text for
 * error messages. EntityResponse objects and collections get their own shapes, and anything else
 * is rendered as JSON. installErrorHandler should run once, because RxJavaPlugins accepts only one
 * registered error handler.
 */
package com.ralmevia.library.util;

import com.quavatro.ingkee.base.utils.JsonUtils;
import com.quavatro.ingkee.base.utils.guava.Joiner;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import java.util.Collection;
import java.util.Iterator;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 全局Rx的异常处理器.
 */
public class RxErrorHandler {


    private RxErrorHandler() {
    }

    public static void installErrorHandler() {
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            protected String render(Object o) throws InterruptedException {
                if (o == null) {
                    return "null";
                }
                // Prints the current thread's stack to standard error for every non-null value
                // rendered.
                Thread.dumpStack();
                if (o instanceof EntityResponse) {
                    EntityResponse response = (EntityResponse) o;
                    Object result = response.getResultEntity();
                    String msg = response.getErrorMessage();
                    int code = response.getErrorCode();
                    Object param = response.getParamEntity();
                    // Parts are joined with no separator: code 500 with msg timeout gives
                    // code500msgtimeout, followed by the result and params JSON. A null msg prints
                    // as NULL.
                    return Joiner.on("")
                            .useForNull("NULL")
                            .join("code", code,
                                    "msg", msg,
                                    "result", toSafeString(result),
                                    "params", toSafeString(param));
                } else if (o instanceof Collection) {
                    String className = o.getClass().getSimpleName();
                    Collection collection = (Collection) o;
                    // An empty collection renders as its simple class name alone. Otherwise the
                    // first item's class name and the whole collection's JSON follow, as in
                    // ArrayListString followed by the JSON array.
                    if (collection.isEmpty()) {
                        return "" + className;
                    }
                    Iterator i = collection.iterator();
                    Object item0 = i.next();
                    String itemClassName = item0.getClass().getSimpleName();
                    return Joiner.on("")
                            .join(className, itemClassName, toSafeString(o));
                } else {
                    return toSafeString(o);
                }
            }
        });
    }

    /**
     * Falls back to toString, or the text null for a null value, when JSON conversion throws
     * anything.
     */
    private static String toSafeString(Object o) {
        try {
            return JsonUtils.toJson(o);
        } catch (Throwable t) {
            return o == null ? "null" : o.toString();
        }
    }
}
