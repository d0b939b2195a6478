/*
 * Holds either one value or nothing and offers get, map, filter, flatMap and orElse-style access
 * using RxJava Func1 and Action1 callbacks. Every empty result is the single shared EMPTY
 * instance. A present instance is built only through the constructor that passes the value to
 * checkNotNull, and every method treats a null value as empty.
 */
package com.ralmevia.queen.util.functional;

import com.quavatro.ingkee.base.utils.ObjectUtils;
import com.quavatro.ingkee.base.utils.guava.Supplier;

import java.util.NoSuchElementException;

import rx.functions.Action1;
import rx.functions.Func1;

public final class Optional<T> {

    private static final Optional<?> EMPTY = new Optional<>();

    private final T value;

    private Optional() {
        this.value = null;
    }

    public static <T> Optional<T> empty() {
        @SuppressWarnings("unchecked")
        Optional<T> t = (Optional<T>) EMPTY;
        return t;
    }

    private Optional(T value) {
        this.value = ObjectUtils.checkNotNull(value);
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T t) {
        return t == null ? empty() : of(t);
    }

    /**
     * Throws NoSuchElementException when empty; check isPresent first, or use orElse.
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public void ifPresent(Action1<? super T> consumer) {
        if (value != null) {
            consumer.call(value);
        }
    }

    /**
     * Returns this, not a copy, when empty or when the predicate passes; a failing predicate gives
     * empty().
     */
    public Optional<T> filter(Func1<? super T, Boolean> predicate) {
        ObjectUtils.checkNotNull(predicate);
        if (!isPresent()) {
            return this;
        }

        return predicate.call(value) ? this : empty();
    }

    public <U> Optional<U> map(Func1<? super T, ? extends U> mapper) {
        ObjectUtils.checkNotNull(mapper);
        if (!isPresent()) {
            return empty();
        }
        // A null mapper result becomes empty(), so map(x -> null) on a present value gives an
        // empty Optional.
        return ofNullable(mapper.call(value));
    }

    public <U> Optional<U> flatMap(Func1<? super T, Optional<U>> mapper) {
        ObjectUtils.checkNotNull(mapper);
        if (!isPresent()) {
            return empty();
        }

        // Unlike map, the Optional returned by mapper is passed back directly rather than wrapped
        // again.
        return ObjectUtils.checkNotNull(mapper.call(value));
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public T orElseGet(Supplier<? extends T> other) {
        // other is called only when empty, so the supplier's work is skipped when a value is
        // present.
        return value == null ? other.get() : value;
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        if (value == null) {
            throw exceptionSupplier.get();
        } else {
            return value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Optional)) {
            return false;
        }

        Optional<?> other = (Optional<?>) obj;
        // Compares the held values, so any two empty Optionals are equal.
        return ObjectUtils.equal(value, other.value);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCode(value);
    }

    @Override
    public String toString() {
        return value != null
                ? String.format("Optional[%s]", value)
                : "Optional.empty";
    }
}
