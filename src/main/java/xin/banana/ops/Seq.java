/*
 * Lazy sequence operations over Iterable sources, each written as a static helper with a
 * default-method twin on Seq so calls can be chained. Intermediate steps (map, filter, flatMap,
 * distinct, peek, limit, skip, concat) take the source iterator once, when the Seq is built. They
 * return a lambda Seq whose iterator() wraps that same captured iterator, so work runs only while
 * a terminal step such as consume, reduce, collect, toList or min walks the result. Because the
 * captured iterator is shared, a second traversal of such a Seq continues where the first stopped.
 * Several wrapping iterators advance the source inside hasNext and only hand back a cached value
 * from next, so callers must call hasNext before each next, as a for-each loop does. The factories
 * iterate, generate, range, empty and the varargs of build a fresh iterator on every iterator()
 * call.
 */
package xin.banana.ops;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import xin.banana.util.ChainableBiConsumer;
import xin.banana.util.ChainableBinaryOperator;
import xin.banana.util.ChainableConsumer;
import xin.banana.util.ChainableFunction;
import xin.banana.util.ChainablePredicate;
import xin.banana.util.ChainableUnaryOperator;
import xin.banana.util.Option;
import xin.banana.util.ValueSupplier;

import static xin.banana.util.ObjectUtils.checkArgument;
import static xin.banana.util.ObjectUtils.requireNonNull;

/**
 * Seq adds no abstract method to Iterable, so iterator() is its single abstract method and any
 * lambda returning an Iterator can stand for a Seq; every factory and step below builds its result
 * that way.
 */
public interface Seq<T> extends Iterable<T> {

    static <T, R> Seq<R> map(Iterable<? extends T> iterable, ChainableFunction<? super T, ? extends R> mapper) {
        requireNonNull(iterable);
        requireNonNull(mapper);
        // The iterator is taken here at build time, not inside the lambda, so every iterator()
        // call on the returned Seq wraps this one object.
        final Iterator<? extends T> iterator = iterable.iterator();
        return () -> mapIterator(iterator, mapper);
    }

    /**
     * Passes hasNext straight through and applies the mapper once per next call, so unlike filter
     * or flatMap this iterator also works when next is called without a preceding hasNext.
     */
    static <T, R> Iterator<R> mapIterator(Iterator<T> iterator, ChainableFunction<? super T, ? extends R> mapper) {
        return new Iterator<R>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public R next() {
                return mapper.apply(iterator.next());
            }
        };
    }

    default <R> Seq<R> map(ChainableFunction<? super T, ? extends R> mapper) {
        return map(this, mapper);
    }

    static <T> Seq<T> filter(Iterable<? extends T> iterable, ChainablePredicate<? super T> predicate) {
        requireNonNull(iterable);
        requireNonNull(predicate);
        final Iterator<? extends T> iterator = iterable.iterator();
        return () -> filterIterator(iterator, predicate);
    }

    static <T> Iterator<T> filterIterator(Iterator<? extends T> iterator, ChainablePredicate<? super T> predicate) {
        return new Iterator<T>() {
            // Holds the last element that passed the predicate; only hasNext sets it.
            private T current;

            @Override
            public boolean hasNext() {
                // Pulls and drops source elements until one matches, so each hasNext call moves
                // past the element it reports. Source [1,2,3,4] with an is-even predicate: the
                // first hasNext skips 1 and caches 2, the second skips 3 and caches 4, the third
                // returns false.
                while (iterator.hasNext()) {
                    final T next = iterator.next();
                    if (predicate.test(next)) {
                        current = next;
                        return true;
                    }
                }
                return false;
            }

            @Override
            public T next() {
                // Returns whatever hasNext cached last without touching the source, so two next
                // calls with no hasNext between them give the same element.
                return current;
            }
        };
    }

    default Seq<T> filter(ChainablePredicate<? super T> predicate) {
        return filter(this, predicate);
    }

    static <T, R> Seq<R> flatMap(Iterable<? extends T> iterable, ChainableFunction<? super T, ? extends Iterable<? extends R>> mapper) {
        requireNonNull(iterable);
        requireNonNull(mapper);
        final Iterator<? extends T> iterator = iterable.iterator();
        return () -> flatMapIterator(iterator, mapper);
    }

    static <T, R> Iterator<R> flatMapIterator(Iterator<T> iterator, ChainableFunction<? super T, ? extends Iterable<? extends R>> mapper) {
        return new Iterator<R>() {

            // Cached value for next; inner is the iterator of the most recent mapped element that
            // still had values.
            private R current;
            private Iterator<? extends R> inner;

            @Override
            public boolean hasNext() {
                // The current inner iterator is drained before any further source element is
                // mapped.
                if (inner != null && inner.hasNext()) {
                    current = inner.next();
                    return true;
                }
                // Mapped elements whose Iterable is empty are passed over by this loop. Source
                // [a,b] with a mapped to [] and b to [x,y]: the first hasNext maps a, finds
                // nothing, maps b and caches x; the second finds y still in inner.
                while (iterator.hasNext()) {
                    final Iterator<? extends R> it = mapper.apply(iterator.next()).iterator();
                    if (it.hasNext()) {
                        inner = it;
                        current = it.next();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public R next() {
                return current;
            }
        };
    }

    default <R> Seq<R> flatMap(ChainableFunction<? super T, ? extends Iterable<? extends R>> mapper) {
        return flatMap(this, mapper);
    }

    static <T> Seq<T> distinct(Iterable<? extends T> iterable) {
        requireNonNull(iterable);
        // The seen set is made once per distinct call and shared by every iterator of the returned
        // Seq, just like the captured source iterator.
        final Set<T> seen = new HashSet<>();
        final Iterator<? extends T> iterator = iterable.iterator();
        return () -> distinctIterator(iterator, seen);
    }

    static <T> Iterator<T> distinctIterator(Iterator<? extends T> iterator, Set<T> seen) {
        return new Iterator<T>() {
            private T current;

            @Override
            public boolean hasNext() {
                while (iterator.hasNext()) {
                    final T next = iterator.next();
                    // Set.add returns false for an element already present by equals and hashCode,
                    // so only first occurrences are cached; source [1,2,1,3] yields 1, 2, 3.
                    if (seen.add(next)) {
                        current = next;
                        return true;
                    }
                }
                return false;
            }

            @Override
            public T next() {
                return current;
            }
        };
    }

    default Seq<T> distinct() {
        return distinct(this);
    }

    static <T> Seq<T> peek(Iterable<? extends T> iterable, ChainableConsumer<? super T> consumer) {
        requireNonNull(iterable);
        requireNonNull(consumer);
        final Iterator<? extends T> iterator = iterable.iterator();
        return () -> peekIterator(iterator, consumer);
    }

    static <T> Iterator<T> peekIterator(Iterator<? extends T> iterator, ChainableConsumer<? super T> consumer) {
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                final T next = iterator.next();
                // The consumer runs as each element is handed out by next, not when the Seq is
                // built, so nothing is seen until a terminal step pulls elements.
                consumer.accept(next);
                return next;
            }
        };
    }

    default Seq<T> peek(ChainableConsumer<? super T> consumer) {
        return peek(this, consumer);
    }

    static <T> Seq<T> limit(Iterable<? extends T> iterable, long limit) {
        requireNonNull(iterable);
        // Negative limits are rejected by checkArgument; a limit of zero gives a Seq whose first
        // hasNext returns false.
        checkArgument(limit >= 0);
        final Iterator<? extends T> iterator = iterable.iterator();
        return () -> limitIterator(iterator, limit);
    }

    static <T> Iterator<T> limitIterator(Iterator<? extends T> iterator, long limit) {
        return new Iterator<T>() {

            private T unused;
            private int count = 0;

            // count grows only when the limit is not yet reached and the source still has an
            // element. Every hasNext call uses up one slot. With limit 2, the first two hasNext
            // calls return true and the third returns false.
            @Override
            public boolean hasNext() {
                if (count < limit && iterator.hasNext()) {
                    count++;
                    return true;
                }
                return false;
            }

            @Override
            public T next() {
                // Only checks the count that hasNext advanced; next itself does not change count
                // and reads straight from the source.
                checkArgument(count <= limit);
                return iterator.next();
            }

        };
    }

    default Seq<T> limit(long limit) {
        return limit(this, limit);
    }

    static <T> Seq<T> skip(Iterable<? extends T> iterable, long count) {
        requireNonNull(iterable);
        checkArgument(count >= 0);
        final Iterator<? extends T> iterator = iterable.iterator();
        return () -> skipIterator(count, iterator);
    }

    static <T> Iterator<T> skipIterator(long count, Iterator<? extends T> iterator) {
        return new Iterator<T>() {
            // Counts leading elements discarded so far; the discarding happens on the first
            // hasNext, not when the Seq is built.
            private int skipped = 0;

            @Override
            public boolean hasNext() {
                // With count 2 over [a,b,c], the first hasNext drops a and b and reports c; later
                // calls find skipped already equal to count and just ask the source.
                while (skipped < count && iterator.hasNext()) {
                    iterator.next();
                    skipped++;
                }
                return iterator.hasNext();
            }

            @Override
            public T next() {
                // next does no skipping of its own, so calling it before any hasNext returns the
                // first source element.
                return iterator.next();
            }
        };
    }

    default Seq<T> skip(long count) {
        return skip(this, count);
    }

    static <T> void consume(Iterable<? extends T> iterable, ChainableConsumer<? super T> consumer) {
        requireNonNull(iterable);
        requireNonNull(consumer);
        for (T item : iterable) {
            consumer.accept(item);
        }
    }

    default void consume(ChainableConsumer<? super T> consumer) {
        consume(this, consumer);
    }

    /**
     * Left fold: result starts as the non-null initial value and each item is combined as
     * reducer(result, item). Summing [1,2,3] from 0 gives ((0+1)+2)+3 = 6; an empty iterable
     * returns the initial value unchanged.
     */
    static <T> T reduce(Iterable<T> iterable, T result, ChainableBinaryOperator<T> reducer) {
        requireNonNull(iterable);
        requireNonNull(result);
        requireNonNull(reducer);
        for (T item : iterable) {
            result = reducer.apply(result, item);
        }
        return result;
    }

    default T reduce(T result, ChainableBinaryOperator<T> reducer) {
        return reduce(this, result, reducer);
    }

    static <T, R> R collect(Iterable<? extends T> iterable, ValueSupplier<R> supplier, ChainableBiConsumer<R, ? super T> accumulator) {
        requireNonNull(iterable);
        requireNonNull(supplier);
        requireNonNull(accumulator);
        // The supplier is called once; the accumulator then mutates that single container for each
        // element in order.
        final R container = supplier.get();
        for (T item : iterable) {
            accumulator.accept(container, item);
        }
        return container;
    }

    default <R> R collect(ValueSupplier<R> supplier, ChainableBiConsumer<R, ? super T> accumulator) {
        return collect(this, supplier, accumulator);
    }

    static <T> List<T> toList(Iterable<? extends T> iterable) {
        requireNonNull(iterable);
        // A List source becomes an unmodifiable view of the same list rather than a copy, so later
        // changes to that list show through; any other iterable is first copied into a new
        // ArrayList.
        if (iterable instanceof List) {
            return Collections.unmodifiableList((List<T>) iterable);
        }
        return Collections.unmodifiableList(collect(iterable, ArrayList::new, (ChainableBiConsumer<ArrayList<T>, T>) ArrayList::add));
    }

    default List<T> toList() {
        return toList(this);
    }

    static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        requireNonNull(iterable);
        // A Set source is likewise viewed, not copied; other iterables are copied into a HashSet,
        // which keeps one of each group of equal elements.
        if (iterable instanceof Set) {
            return Collections.unmodifiableSet((Set<T>) iterable);
        }
        return Collections.unmodifiableSet(collect(iterable, HashSet::new, (ChainableBiConsumer<HashSet<T>, T>) HashSet::add));
    }

    default Set<T> toSet() {
        return toSet(this);
    }

    static <T> Option<T> min(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        requireNonNull(iterable);
        requireNonNull(comparator);
        // result is held as Object and the found flag, not a null test, tells an empty source
        // apart from one that has elements.
        Object result = null;
        boolean found = false;
        for (T item : iterable) {
            if (!found) {
                result = item;
                found = true;
            } else {
                // Only a strictly smaller item replaces the current one, so among equal minima the
                // earliest is kept; for [3,1,1] the first 1 is returned.
                boolean replace = comparator.compare(item, (T) result) < 0;
                if (replace) {
                    result = item;
                }
            }
        }
        return found ? Option.of((T) result) : Option.empty();
    }

    default Option<T> min(Comparator<? super T> comparator) {
        return min(this, comparator);
    }

    static <T> Option<T> max(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        // Reversing the comparator turns min into max; since min keeps the earliest of equal
        // items, max returns the earliest of equal maxima, such as the first 5 in [5,2,5].
        return min(iterable, Collections.reverseOrder(comparator));
    }

    default Option<T> max(Comparator<? super T> comparator) {
        return max(this, comparator);
    }

    static long count(Iterable<?> iterable) {
        // Walks the whole iterable, so on an endless Seq from iterate or generate this loop never
        // ends.
        int count = 0;
        for (Object ignored : iterable) {
            count++;
        }
        return count;
    }

    default long count() {
        return count(this);
    }

    static <T> boolean anyMatch(Iterable<? extends T> iterable, ChainablePredicate<? super T> predicate) {
        requireNonNull(iterable);
        requireNonNull(predicate);
        // Stops at the first match; an empty source gives false, while allMatch and noneMatch
        // below give true for an empty source.
        for (T item : iterable) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;

    }

    default boolean anyMatch(ChainablePredicate<? super T> predicate) {
        return anyMatch(this, predicate);
    }

    static <T> boolean allMatch(Iterable<? extends T> iterable, ChainablePredicate<? super T> predicate) {
        requireNonNull(iterable);
        requireNonNull(predicate);
        for (T item : iterable) {
            if (!predicate.test(item)) {
                return false;
            }
        }
        return true;

    }

    default boolean allMatch(ChainablePredicate<? super T> predicate) {
        return allMatch(this, predicate);
    }

    static <T> boolean noneMatch(Iterable<? extends T> iterable, ChainablePredicate<? super T> predicate) {
        requireNonNull(iterable);
        requireNonNull(predicate);
        for (T item : iterable) {
            if (predicate.test(item)) {
                return false;
            }
        }
        return true;

    }

    default boolean noneMatch(ChainablePredicate<? super T> predicate) {
        return noneMatch(this, predicate);
    }

    static <T> Option<T> first(Iterable<? extends T> iterable) {
        requireNonNull(iterable);
        final Iterator<? extends T> iterator = iterable.iterator();
        // Pulls at most one element from a new iterator() call; on a Seq built by an intermediate
        // step that call wraps the shared source, so the element is used up for later traversals.
        return iterator.hasNext() ? Option.ofNullable(iterator.next()) : Option.empty();
    }

    default Option<T> first() {
        return first(this);
    }

    static <T> Seq<T> empty() {
        // The method reference to emptyIterator serves as iterator(), so each traversal gets its
        // own empty iterator.
        return Seq::emptyIterator;
    }

    static <T> Iterator<T> emptyIterator() {
        return new Iterator<T>() {
            @Override
            public T next() {
                // There is never a value here, so any next call throws.
                throw new UnsupportedOperationException("Empty Iterator has no value");
            }

            @Override
            public boolean hasNext() {
                return false;
            }
        };
    }

    static <T> Seq<T> of(T elem) {
        // Goes through wrap, which captures the singleton's iterator once, so this Seq yields elem
        // on its first traversal only.
        return wrap(Collections.singleton(elem));
    }

    @SafeVarargs
    static <T> Seq<T> of(T... elements) {
        requireNonNull(elements);
        // Each traversal builds a new index over the same array, so this Seq can be walked
        // repeatedly; the array is not copied, so later writes to it are seen.
        return () -> arrayIterator(elements);
    }

    static <T> Iterator<T> arrayIterator(T[] array) {
        return new Iterator<T>() {

            // Starts at -1 because hasNext, not next, moves the index. For a two-element array:
            // hasNext makes it 0 and returns true, next gives array[0]; hasNext makes it 1, true;
            // hasNext makes it 2, false. Calling hasNext twice in a row skips an element.
            int index = -1;

            @Override
            public boolean hasNext() {
                return ++index < array.length;
            }

            @Override
            public T next() {
                return array[index];
            }
        };
    }

    static <T> Seq<T> wrap(Iterable<? extends T> iterable) {
        // An existing Seq is returned as is by a cast; any other iterable has its iterator
        // captured once, the same as the intermediate steps.
        if (iterable instanceof Seq) {
            return (Seq<T>) iterable;
        }
        final Iterator<? extends T> iterator = iterable.iterator();
        return () -> wrapIterator(iterator);
    }

    static <T> Iterator<T> wrapIterator(Iterator<? extends T> iterator) {
        return new Iterator<T>() {

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                return iterator.next();
            }
        };
    }

    // Marks that an iterate() sequence has not produced its seed yet.
    Object SENTINEL = new Object();

    static <T> Seq<T> iterate(T seed, ChainableUnaryOperator<T> step) {
        return () -> iterateIterator(seed, step);
    }

    static <T> Iterator<T> iterateIterator(T seed, ChainableUnaryOperator<T> step) {
        return new Iterator<T>() {

            // previous starts as the SENTINEL object so the first next call is told apart by
            // identity, even when seed itself is null.
            Object previous = SENTINEL;

            @Override
            public T next() {
                Object now;
                // The first call returns seed and each later call applies step to the value
                // returned before; seed 1 with step x -> 2x yields 1, 2, 4, 8.
                if (previous == SENTINEL) {
                    now = seed;
                } else {
                    now = step.apply((T) previous);
                }
                previous = now;
                return (T) now;
            }

            @Override
            public boolean hasNext() {
                // Always true, so the Seq never ends and must be bounded, for example by limit,
                // before any terminal step that reads every element.
                return true;
            }
        };
    }

    static <T> Seq<T> generate(ValueSupplier<T> supplier) {
        return () -> generateIterator(supplier);
    }

    static <T> Iterator<T> generateIterator(ValueSupplier<? extends T> supplier) {
        return new Iterator<T>() {

            @Override
            public T next() {
                // The supplier is called once per next; hasNext never calls it and always reports
                // more.
                return supplier.get();
            }

            @Override
            public boolean hasNext() {
                return true;
            }
        };
    }

    static <T> Seq<T> concat(Iterable<? extends T> a, Iterable<? extends T> b) {
        requireNonNull(a);
        requireNonNull(b);
        // Both iterators are taken at build time and kept in one array that every traversal
        // shares; index inside the iterator picks which one next reads.
        final Iterator<T>[] iterators = new Iterator[]{a.iterator(), b.iterator()};
        return () -> concatIterator(iterators);
    }

    static <T> Iterator<T> concatIterator(Iterator<? extends T>[] iterators) {
        return new Iterator<T>() {

            int index = 0;

            @Override
            public boolean hasNext() {
                // Checks the current iterator, then moves index past drained ones. With a=[1] and
                // b=[2,3], after 1 is read hasNext finds a empty, moves index to 1 and reports 2;
                // once both are drained index stays on the last one.
                if (iterators[index].hasNext()) {
                    return true;
                }
                while (index + 1 < iterators.length) {
                    if (iterators[++index].hasNext()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public T next() {
                return iterators[index].next();
            }

        };
    }

    default Seq<T> concat(Iterable<? extends T> after) {
        return concat(this, after);
    }

    static Seq<Integer> range(int start, int end) {
        // An empty or reversed range returns an empty Seq, so range(5,5) and range(5,2) yield
        // nothing.
        if (start >= end) {
            return Seq.empty();
        }
        return () -> rangeIterator(start, end);
    }

    static Iterator<Integer> rangeIterator(int start, int end) {
        return new Iterator<Integer>() {

            int current = start;

            @Override
            public Integer next() {
                // Post-increment returns current and then moves on; range(2,5) yields 2, 3, 4, and
                // end itself is excluded because hasNext stops once current reaches it.
                return current++;
            }

            @Override
            public boolean hasNext() {
                return current < end;
            }
        };
    }

}
