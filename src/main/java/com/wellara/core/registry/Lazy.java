package com.wellara.core.registry;

import android.support.annotation.NonNull;

public interface Lazy<T> {

    // Wraps the supplier so that its value is created once, on first access.
    static <T> Lazy<T> of(Lazy<? extends T> supplier) {
        return new Lazy<T>() {
            private T value = null;


            @Override
            @NonNull
            public synchronized T get() {
                if (value == null) {
                    value = (T) supplier.get();
                }
                return value;
            }
        };
    }


    @NonNull
    T get();
}
