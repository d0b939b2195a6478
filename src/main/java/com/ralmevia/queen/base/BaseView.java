package com.ralmevia.queen.base;

/**
 * A view that is handed its presenter.
 */
public interface BaseView<P> {

    /**
     * The view gets the presenter that drives it.
     */
    void setPresenter(P presenter);
}
