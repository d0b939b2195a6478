package com.quavatro.ingkee.base.utils.collection;

import android.util.Pair;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Returns android.util.Pair, not the project's Pair.
     */
    public static <K, V> Pair<K, V> pairOf(K first, V second) {
        return new Pair<>(first, second);
    }

    /**
     * A map of the pairs in the order given.
     */
    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<K, V>... pairs) {
        // A repeated key takes the later value but keeps its first position. A null pairs array or
        // a null pair throws.
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
