package com.ralmevia.queen.base;

/**
 * A presenter that holds requests for a screen. release, which some presenters name
 * clearSubscriptions and some screens call destroy, cancels them when the screen goes away.
 */
public interface BasePresenter {

    default void release() {
        clearSubscriptions();
    }

    default void clearSubscriptions() {
    }

    /**
     * destroy, release and clearSubscriptions all end in clearSubscriptions, so overriding that
     * one covers every name.
     */
    default void destroy() {
        release();
    }
}
