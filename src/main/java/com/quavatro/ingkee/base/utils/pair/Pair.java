package com.quavatro.ingkee.base.utils.pair;

/**
 * Two mutable values. Message centers post pooled instances of it (or of a subclass) to their
 * observers.
 */
public class Pair<F, S> {
    /**
     * Protected so subclasses can read the fields. first() and getFirst() return the same value.
     */
    protected F first;
    protected S second;

    public Pair() {
    }

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F first() {
        return first;
    }

    public S second() {
        return second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    /**
     * The setters let a pooled instance be refilled, so keep the values, not the pair.
     */
    public void setFirst(F first) {
        this.first = first;
    }

    public void setSecond(S second) {
        this.second = second;
    }
}
