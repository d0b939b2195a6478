package com.ixnefen.transcoder.functions;

/**
 * A two-argument action.
 */
public interface Action2<P1, P2> {
    /**
     * Runs the action with two values, typed P1 and P2.
     */
    void call(P1 p1, P2 p2);
}
