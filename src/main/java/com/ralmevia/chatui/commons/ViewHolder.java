package com.ralmevia.chatui.commons;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of every chat list holder; the adapter binds each item through onBind with its position.
 */
public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by MessageHolders.bind for every item, after selection, image loader and listeners
     * are set.
     */
    public abstract void onBind(int position, DATA data);
}
