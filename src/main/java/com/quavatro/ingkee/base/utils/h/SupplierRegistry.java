/*
 * Keeps one process-wide map from string keys to suppliers, which register fills and get2 reads.
 * Both lock the same map, so threads can share it. A key can be registered only once, and each
 * get2 call asks the stored supplier again.
 */
package com.quavatro.ingkee.base.utils.h;

import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.guava.Supplier2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SupplierRegistry {
    private static final Map<String, Supplier2<?>> suppliers = new HashMap<>();

    private SupplierRegistry() {
    }

    public static <T> void register(@NonNull String key, @NonNull Supplier2<T> supplier) {
        synchronized (suppliers) {
            if (suppliers.containsKey(key)) {
                throw new IllegalArgumentException(String.format(Locale.US, "同一个key已经被注册过了，key: %s, supplier: %s", key,
                    supplier));
            }
            suppliers.put(key, supplier);
        }
    }

    @SuppressWarnings(value = { "unchecked", "TypeParameterUnusedInFormals" })
    public static <T> T get2(@NonNull String key) {
        synchronized (suppliers) {
            // The cast is unchecked, so the caller's T is not verified here and a wrong type fails
            // at the caller's assignment. An unregistered key gives null, and calling get on it
            // throws NullPointerException.
            return ((Supplier2<T>) suppliers.get(key)).get();
        }
    }
}
