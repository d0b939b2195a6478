package com.ralmevia.queen.base;

/**
 * A presenter that holds requests for a screen. release, which some presenters name
 * clearSubscriptions, cancels them when the screen goes away.
 */
public interface BasePresenter {

    default void release() {
        clearSubscriptions();
    }

    default void clearSubscriptions() {
    }
}
