package com.quavatro.ingkee.base.utils;

import com.quavatro.ingkee.base.utils.pair.Pair;

public final class ClickUtils2 {

    private ClickUtils2() {
    }

    /**
     * The pooled key and value the voice message center posts; its observer reads it as a Pair.
     */
    public static class Entry<K, V> extends Pair<K, V> {

        /**
         * Writes the Pair's fields in place, so one pooled Entry can be refilled instead of
         * allocating a new one.
         */
        public void setKey(K key) {
            first = key;
        }

        public void setValue(V value) {
            second = value;
        }

        public K getKey() {
            return first;
        }

        public V getValue() {
            return second;
        }
    }
}
