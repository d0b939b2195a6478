package com.quavatro.ingkee.base.utils.guava;

/**
 * Wrappers around a Supplier: memoize computes the value once, synchronizedSupplier serialises
 * calls to get.
 */
public final class Suppliers {

    private Suppliers() {
    }

    /**
     * Calls the delegate on the first get only and returns that value ever after.
     */
    public static <T> Supplier2<T> memoize(final Supplier<T> delegate) {
        return new Supplier2<T>() {
            // Volatile and written after value, so a thread that sees it true also sees value.
            private volatile boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    synchronized (this) {
                        if (!initialized) {
                            // If the delegate throws, initialized stays false and the next get
                            // tries again. A null result is kept like any other.
                            value = delegate.get();
                            initialized = true;
                        }
                    }
                }
                return value;
            }
        };
    }

    public static <T> Supplier2<T> synchronizedSupplier(final Supplier<T> delegate) {
        return new Supplier2<T>() {
            @Override
            public T get() {
                // Locks the wrapper, so two wrappers of one delegate do not exclude each other.
                synchronized (this) {
                    return delegate.get();
                }
            }
        };
    }
}
