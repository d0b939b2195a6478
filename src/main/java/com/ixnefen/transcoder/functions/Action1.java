package com.ixnefen.transcoder.functions;

/**
 * A one-argument action.
 */
public interface Action1<P> {
    /**
     * Runs the action with one value of type P; returns nothing.
     */
    void call(P p);
}
