/*
 * Holds an immutable pair of values with field-wise equality, and an ordering that compares the
 * first value and then the second, whenever each is Comparable.
 */
package com.wellara.core.tuple;

import android.support.annotation.NonNull;

import java.util.Arrays;

public class Pair2<F, S> implements Comparable {
    public final F first;
    public final S second;


    public Pair2(@NonNull F fst, @NonNull S snd) {
        this.first = fst;
        this.second = snd;
    }


    public static <F, S> Pair2<F, S> of(@NonNull F fst, @NonNull S snd) {
        return new Pair2<>(fst, snd);
    }


    private static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }


    private static int hashAll(Object... os) {
        return Arrays.hashCode(os);


    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class must match, so a subclass instance never equals a plain pair.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Pair2<?, ?> tuple2 = (Pair2<?, ?>) o;
        return objectsEqual(first, tuple2.first) && objectsEqual(second, tuple2.second);
    }


    @Override
    public int hashCode() {
        return hashAll();
    }


    public int compareWith(@NonNull Pair2<F, S> obj) {
        // A first value that is not Comparable is skipped; e.g. two pairs with non-Comparable
        // first values and seconds 3 and 5 give a negative result from the second comparison.
        if (first instanceof Comparable) {
            int firstCompare = ((Comparable) first).compareTo(obj.first);
            if (firstCompare != 0) {
                return firstCompare;
            }
        }
        if (second instanceof Comparable) {
            return ((Comparable) second).compareTo(obj.second);
        }
        // When neither value is Comparable, the pairs rank equal.
        return 0;
    }


    @Override
    public int compareTo(@NonNull Object o) {
        // Throws ClassCastException when o is not a Pair2.
        return this.compareWith((Pair2 <F, S>) o);
    }


    @Override
    public String toString() {
        return "Tuple2{" + "fst=" + first +
                "" + second +
                '}';
    }
}
