package com.quavatro.ingkee.base.utils.guava;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator whose subclass computes each next element, and calls endOfData when there is none.
 */
public abstract class AbstractIterator<T> implements Iterator<T> {
    private static final int NOT_READY = 0;
    private static final int READY = 1;
    private static final int DONE = 2;

    private int state = NOT_READY;
    private T next;

    /**
     * Return the next element, or endOfData() when there is none. A plain null return is an
     * element.
     */
    protected abstract T computeNext();

    protected final T endOfData() {
        state = DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        if (state == NOT_READY) {
            // computeNext runs at most once per element, however often hasNext is called. After
            // endOfData it never runs again.
            next = computeNext();
            if (state != DONE) {
                state = READY;
            }
        }
        return state == READY;
    }

    @Override
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = NOT_READY;
        T result = next;
        // Cleared so the iterator does not keep the element alive.
        next = null;
        return result;
    }
}
