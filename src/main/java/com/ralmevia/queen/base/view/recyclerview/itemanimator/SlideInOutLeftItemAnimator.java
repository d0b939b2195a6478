package com.ralmevia.queen.base.view.recyclerview.itemanimator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * The item animator of a list whose items leave and come in on the left; it animates the list's
 * changes as DefaultItemAnimator does.
 */
public class SlideInOutLeftItemAnimator extends DefaultItemAnimator {
    private final RecyclerView recyclerView;

    /**
     * Pass the RecyclerView this animator will be set on.
     */
    public SlideInOutLeftItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
