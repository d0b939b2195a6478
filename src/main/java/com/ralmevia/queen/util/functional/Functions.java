/*
 * Provides static helpers that build RxJava Action1 and Func1 callbacks and that work on Iterables
 * and Sets. The callbacks include error-catching wrappers, a no-op, null and equality predicates,
 * and negation. mapIterable, filterIterable and flatMap return lazy views: nothing is read from
 * the source until a returned Iterable is iterated, and each iterator() call starts a fresh pass,
 * so mapping functions and predicates run again on every pass. toList, toSet, max, forEach,
 * anyMatch and allMatch consume their input at once. The set operations build new HashSets and
 * leave their arguments unchanged.
 */
package com.ralmevia.queen.util.functional;

import android.support.annotation.NonNull;
import android.util.Log;

import com.ralmevia.queen.util.assertion.Assertions;
import com.quavatro.ingkee.base.utils.ObjectUtils;
import com.quavatro.ingkee.base.utils.guava.AbstractIterator;
import com.quavatro.ingkee.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;
import rx.functions.Func1;

public class Functions {

    /**
     * One raw-typed action is shared by every noOp() call, whatever the element type, and it does
     * nothing with its argument.
     */
    private final static Action1 NO_OP_ACTION = o -> ignore(o);
    /**
     * This is the default error handler behind safeAction; it prints the throwable's stack trace.
     */
    private static final Action1<Throwable> PRINT_STACK_TRACE = Throwable::printStackTrace;

    /**
     * Wraps listener so that anything it throws goes to defaultErrorAction instead of reaching the
     * caller.
     */
    public static <T> Action1<T> safeAction(final Action1<T> listener) {
        Assertions.assertTrue(listener != null);
        return catchingAction(listener, defaultErrorAction());
    }

    public static <T> Action1<T> catchingAction(final Action1<T> listener, final Action1<Throwable> errorAction) {
        Assertions.assertTrue(listener != null);
        Assertions.assertTrue(errorAction != null);
        assert listener != null;
        assert errorAction != null;
        // The returned lambda captures both actions, and each call runs invokeSafely with the
        // incoming value.
        return value -> invokeSafely(listener, errorAction, value);
    }

    /**
     * Catches Throwable rather than only Exception, so Errors raised by the listener also go to
     * errorAction. An exception thrown by errorAction itself still propagates.
     */
    private static <T> void invokeSafely(final Action1<T> listener, final Action1<Throwable> errorAction, T value) {
        try {
            listener.call(value);
        } catch (Throwable e) {
            errorAction.call(e);
        }
    }

    public static <T> Func1<T, Boolean> notNullPredicate() {
        return o -> isNotNull(o);
    }

    private static <T> Boolean isNotNull(T o) {
        return o != null;
    }

    public static <T> Action1<T> noOp() {
        return NO_OP_ACTION;
    }

    public static Action1<Throwable> logErrorWithMessage(final String message) {
        Assertions.assertTrue(message != null);
        return e -> logError(message, e);
    }

    private static void logError(String message, Throwable e) {
        // Writes the message, a comma and a space, then the full stack trace text from
        // Log.getStackTraceString.
        Logger.logFormat("%s, %s", message, Log.getStackTraceString(e));
    }

    public static Action1<Throwable> defaultErrorAction() {
        return PRINT_STACK_TRACE;
    }

    public static <T, R> Iterable<R> mapIterable(final Iterable<T> iterable, final Func1<T, R> function) {
        Assertions.assertTrue(iterable != null);
        Assertions.assertTrue(function != null);
        assert iterable != null;
        assert function != null;
        return () -> mapIterator(iterable, function);
    }

    /**
     * The source iterator is taken here, when the view's iterator() is called, not when
     * mapIterable is called. The function runs once per element, on demand inside computeNext.
     */
    private static <T, R> Iterator<R> mapIterator(Iterable<T> iterable, Func1<T, R> function) {
        final Iterator<T> iterator = iterable.iterator();
        return new AbstractIterator<R>() {
            @Override
            public R computeNext() {
                if (iterator.hasNext()) {
                    return function.call(iterator.next());
                } else {
                    // Signals that the source has no more elements.
                    return endOfData();
                }
            }
        };
    }

    /**
     * Gives a lazy view of only the elements for which predicate returns true, kept in source
     * order.
     */
    public static <T> Iterable<T> filterIterable(Iterable<? extends T> iterable, Func1<T, Boolean> predicate) {
        return () -> filterIterator(iterable, predicate);
    }

    private static <T> Iterator<T> filterIterator(Iterable<? extends T> iterable, final Func1<T, Boolean> predicate) {
        final Iterator<? extends T> iterator = iterable.iterator();
        return new AbstractIterator<T>() {
            @Override
            public T computeNext() {
                // Rejected elements are skipped inside this loop, so one computeNext call may read
                // many source items. For example, with the source [1, 2, 3] and an odd-number
                // predicate, the first call returns 1, and the second reads 2 and 3 and returns 3.
                while (iterator.hasNext()) {
                    T nextItem = iterator.next();
                    if (predicate.call(nextItem)) {
                        return nextItem;
                    }
                }
                return endOfData();
            }
        };
    }

    /**
     * A List argument is returned as-is, not copied, so changes to the result affect the caller's
     * list. Other Collections are copied, and plain Iterables are drained into a new ArrayList.
     */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        if (iterable instanceof List) {
            return (List<T>) iterable;
        }

        if (iterable instanceof Collection) {
            return new ArrayList<>((Collection<T>) iterable);
        }

        ArrayList<T> list = new ArrayList<>();
        for (T item : iterable) {
            list.add(item);
        }

        return list;
    }

    /**
     * Returns null when the iterable is empty. Only a strictly greater element replaces the
     * current maximum, so ties keep the earliest: for 3, 5, 5 the first 5 is returned.
     */
    public static <T> T max(Iterable<? extends T> iterable, Comparator<T> comparator) {
        Iterator<? extends T> iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return null;
        }

        T maxValue = iterator.next();
        while (iterator.hasNext()) {
            T next = iterator.next();
            if (comparator.compare(next, maxValue) > 0) {
                maxValue = next;
            }
        }

        return maxValue;
    }
    private static Boolean objectsEqual(Object left, Object right){
        return ObjectUtils.equal(left, right);
    }

    /**
     * Each tested item is compared with expectedObject through ObjectUtils.equal, with
     * expectedObject as the first argument.
     */
    public static <T> Func1<T, Boolean> isEqualTo(T expectedObject) {
        return o -> objectsEqual(expectedObject, o);
    }

    private static <T> Boolean notPassing(Func1<T, Boolean> predicate, T t) {
        return !predicate.call(t);
    }

    /**
     * The wrapped predicate is called on every test, and its result is inverted each time.
     */
    public static <T> Func1<T, Boolean> not(final Func1<T, Boolean> predicate) {
        return t -> notPassing(predicate, t);
    }

    /**
     * Runs action on each item in iteration order; an exception from action stops the loop and
     * propagates.
     */
    public static <T> void forEach(Iterable<? extends T> iterable, Action1<T> action) {
        Assertions.assertTrue(iterable != null);
        Assertions.assertTrue(action != null);
        assert iterable != null;
        assert action != null;
        for (T item : iterable) {
            action.call(item);
        }
    }

    /**
     * Stops at the first match; an empty iterable gives false.
     */
    public static <T> boolean anyMatch(Iterable<? extends T> iterable, Func1<T, Boolean> predicate) {
        for (T item : iterable) {
            if (predicate.call(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stops at the first failing item; an empty iterable gives true.
     */
    public static <T> boolean allMatch(Iterable<? extends T> iterable, Func1<T, Boolean> predicate) {
        for (T item : iterable) {
            if (!predicate.call(item)) {
                return false;
            }
        }

        return true;
    }

    private static <R> Iterable<R> identity(Iterable<R> item) {
        return item;
    }

    /**
     * Concatenates the inner iterables in order by calling flatMap with identity; for example,
     * [[1, 2], [], [3]] yields 1, 2, 3.
     */
    public static <T extends Iterable<R>, R> Iterable<R> flatten(Iterable<T> iterable) {
        return flatMap(iterable, Functions::identity);
    }

    public static <T extends Iterable, R> Iterable<R> flatMap(final Iterable<T> iterable, final Func1<T, Iterable<R>> function) {
        // Each iterator() call gets its own outer iterator and current, so every pass starts over
        // the source, as mapIterable's do.
        return new Iterable<R>() {
            @NonNull
            @Override
            public Iterator<R> iterator() {
                // The iterator is raw because T is bounded only by raw Iterable; each element is
                // cast back to T before function is called.
                final Iterator outer = iterable.iterator();
                return new AbstractIterator<R>() {
                    private Iterator<R> current;

                    @SuppressWarnings("unchecked")
                    @Override
                    public R computeNext() {

                        // Drains the current inner iterator first, and moves on through outer only
                        // once it is exhausted.
                        if (current != null && current.hasNext()) {
                            return current.next();
                        }

                        while (outer.hasNext()) {
                            Iterable<R> function_output = function.call((T) outer.next());

                            // A null result from function is skipped and adds no elements, just
                            // like an empty iterable.
                            if (function_output == null) {
                                continue;
                            }

                            current = function_output.iterator();

                            // An empty inner iterable falls through, and the loop keeps advancing
                            // outer until some inner iterable has an element or outer runs out.
                            if (current.hasNext()) {
                                return current.next();
                            }
                        }

                        return endOfData();
                    }
                };
            }
        };
    }

    /**
     * A Set argument is returned as-is; any other input is copied into a new HashSet, which drops
     * duplicates by equals.
     */
    public static <T> Set<T> toSet(Iterable<T> iterable) {
        if (iterable instanceof Set) {
            return (Set<T>) iterable;
        }

        if (iterable instanceof Collection) {
            return new HashSet<T>((Collection<T>) iterable);
        }

        Set<T> set = new HashSet<>();
        for (T item : iterable) {
            set.add(item);
        }

        return set;
    }

    // Elements contained in exactly one of the two sets.
    public static <T> Set<T> difference(Set<T> left, Set<T> right) {
        // Computes the union minus the intersection; for example, {1, 2} and {2, 3} give {1, 3}.
        final Set<T> difference = union(left, right);
        difference.removeAll(intersection(left, right));
        return difference;
    }

    /**
     * Copies left, then keeps only the elements also found in right; neither argument is modified.
     */
    public static <T> Set<T> intersection(Set<T> left, Set<T> right) {
        final HashSet<T> intersection = new HashSet<>(left);
        intersection.retainAll(right);
        return intersection;
    }

    /**
     * Copies left, then adds everything in right; neither argument is modified.
     */
    public static <T> Set<T> union(Set<T> left, Set<T> right) {
        final HashSet<T> union = new HashSet<>(left);
        union.addAll(right);
        return union;
    }
    /**
     * This is the target of NO_OP_ACTION and discards its argument.
     */
    private static void ignore(Object item){
    }
}
