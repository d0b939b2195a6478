/*
 * Global list of hooks that CallEmitter applies to each response it builds, failed ones included.
 * Each interceptor receives the output of the one registered before it, in registration order.
 */
package com.quavatro.ingkee.network.http;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResponseInterceptors {

    private static final Object LOCK = new Object();

    public interface Interceptor {

        @NonNull
        public CachedResponse intercept(@NonNull CachedResponse response);
    }

    /**
     * Guarded by LOCK. Duplicates are allowed, so an interceptor added twice runs twice, and a
     * removal drops only its first occurrence.
     */
    private static final List<Interceptor> interceptors = new ArrayList<>();

    public static void addInterceptor(@NonNull Interceptor interceptor) {

        synchronized (LOCK) {
            interceptors.add(interceptor);
        }
    }

    public static void removeInterceptor(@NonNull Interceptor interceptor) {

        synchronized (LOCK) {
            interceptors.remove(interceptor);
        }
    }

    public static CachedResponse applyInterceptors(@NonNull CachedResponse response) {

        Interceptor[] interceptors;

        synchronized (LOCK) {
            if (ResponseInterceptors.interceptors.isEmpty()) {
                // With no interceptors, the same instance is returned untouched.
                return response;
            }
            // A snapshot taken under the lock lets the interceptors run outside it. An interceptor
            // may add or remove others; the change applies from the next response.
            interceptors = ResponseInterceptors.interceptors.toArray(
                    new Interceptor[ResponseInterceptors.interceptors.size()]);
        }


        CachedResponse result = response;

        for (Interceptor interceptor : Arrays.asList(interceptors)) {
            result = interceptor.intercept(result);
        }

        return result;
    }

}
