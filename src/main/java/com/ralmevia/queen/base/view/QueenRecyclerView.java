package com.ralmevia.queen.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that can be paused while it is hidden: pause stops a running fling, resume lays
 * the list out again for the items that changed meanwhile.
 */
public class QueenRecyclerView extends RecyclerView {

    public QueenRecyclerView(Context context) {
        super(context);
    }

    public QueenRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueenRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only a fling in progress stops; adapter updates still arrive while paused.
     */
    public void pause() {
        stopScroll();
    }

    /**
     * Only asks for a layout pass; a scroll stopped by pause does not restart.
     */
    public void resume() {
        requestLayout();
    }
}
