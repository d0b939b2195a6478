/*
 * Wraps any Iterable so calls chain. from, fromArray and of build an instance, map and filter
 * return new instances, and toList, toSet, max and forEach end the chain. Every operation hands
 * this to Functions, whose code decides when elements are read and what an empty source gives. The
 * wrapper built by from keeps only a reference to its source and asks it for a fresh iterator on
 * each traversal.
 */
package com.ralmevia.queen.util.functional;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 链式语法
 *
 */

public abstract class FluentIterable<T> implements Iterable<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the raw type, so callers get unchecked conversions. of("a", "b") wraps the list view
     * of that two-element array, and passing a null array reaches Arrays.asList with null, which
     * throws NullPointerException.
     */
    @SafeVarargs
    public static <T> FluentIterable of(T... ts) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ts}, null, changeQuickRedirect, true, 1635, new Class[]{Object[].class}, FluentIterable.class);
        if (result.isSupported) {
            return (FluentIterable) result.result;
        }

        return fromArray(ts);
    }

    public static <T> FluentIterable<T> fromArray(final T[] ts) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ts}, null, changeQuickRedirect, true, 1636, new Class[]{Object[].class}, FluentIterable.class);
        if (result.isSupported) {
            return (FluentIterable) result.result;
        }

        // Arrays.asList gives a fixed-size view backed by ts, so later writes to the array's
        // elements show up in every traversal.
        return from(Arrays.asList(ts));
    }

    public static <T> FluentIterable<T> from(final Iterable<? extends T> iterable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{iterable}, null, changeQuickRedirect, true, 1637, new Class[]{Iterable.class}, FluentIterable.class);
        if (result.isSupported) {
            return (FluentIterable) result.result;
        }

        return new FluentIterable<T>() {
            // This field hides the outer class's field, so iterator() checks the anonymous class's
            // own redirect and not FluentIterable.changeQuickRedirect.
            public static ChangeQuickRedirect changeQuickRedirect;


            @NonNull
            @Override
            public Iterator<T> iterator() {
                PatchProxyResult iteratorResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1670, new Class[0], Iterator.class);
                if (iteratorResult.isSupported) {
                    return (Iterator) iteratorResult.result;
                }

                // Each call hands out a new iterator from the source, so the wrapper can be walked
                // as often as the source allows and reflects later changes to it. The unchecked
                // cast is sound for reading because the source's elements extend T.
                return (Iterator<T>) iterable.iterator();
            }
        };
    }

    public <R> FluentIterable<R> map(Func1<T, R> transFunc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{transFunc}, this, changeQuickRedirect, false, 1638, new Class[]{Func1.class}, FluentIterable.class);
        if (result.isSupported) {
            return (FluentIterable) result.result;
        }

        // Wrapping the result with from again keeps the chain going, so of(1, 2, 3).map(x -> x *
        // 2) gives a FluentIterable over whatever Functions.mapIterable returns.
        return from(Functions.mapIterable(this, transFunc));
    }

    public FluentIterable<T> filter(Func1<T, Boolean> filterFunc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filterFunc}, this, changeQuickRedirect, false, 1639, new Class[]{Func1.class}, FluentIterable.class);
        if (result.isSupported) {
            return (FluentIterable) result.result;
        }

        // Filtering works the same way, with a Func1 returning Boolean deciding which elements
        // Functions.filterIterable keeps.
        return from(Functions.filterIterable(this, filterFunc));
    }

    public List<T> toList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1640, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // Like toSet, max and forEach, this passes the wrapper to Functions, which walks it
        // through iterator(), so each terminal call traverses the source again.
        return Functions.toList(this);
    }

    public Set<T> toSet() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1641, new Class[0], Set.class);
        if (result.isSupported) {
            return (Set) result.result;
        }

        return Functions.toSet(this);
    }

    public T max(Comparator<T> comparator) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{comparator}, this, changeQuickRedirect, false, 1642, new Class[]{Comparator.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }

        return Functions.max(this, comparator);
    }

    public void forEach(Action1<T> action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 1643, new Class[]{Action1.class}, Void.class).isSupported) {
            return;
        }

        Functions.forEach(this, action);
    }

    /**
     * Prints fixed text and never iterates the source or shows its elements.
     */
    @Override
    public String toString() {
        return "FluentIterable{}";
    }
}
