/*
 * Comparator that treats every pair of elements as equal by always returning 0.
 */
package com.quavatro.ingkee.network.http.priority;

import java.util.Comparator;

public class PriorityComparator<T> implements Comparator<T> {
    @Override
    public int compare(T o1, T o2) {
        return 0;
    }
}
