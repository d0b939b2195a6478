/*
 * Maps each class key to a lazy supplier; register stores or replaces it, and get builds the
 * instance on its first lookup.
 */
package com.wellara.core.registry;

import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {

    @VisibleForTesting
    static final Map<Class<?>, Lazy<?>> services = new HashMap<>();


    public static <S> S get(Class<? extends S> clazz) {
        Lazy<?> s = services.get(clazz);
        // Unregistered keys give null rather than an exception.
        if (s == null) return null;
        @SuppressWarnings("unchecked") S selected = (S) s.get();
        return selected;
    }


    public static <S> void register(Class<S> clazz, Lazy<? extends S> service) {
        services.put(clazz, service);
    }
}
