package com.ixnefen.transcoder.functions;

/**
 * A zero-argument action.
 */
public interface Action0 {
    /**
     * Runs the action; it takes no input and returns nothing.
     */
    void call();
}
