/*
 * Receives DragItemCallBack's drag steps as adapter positions, then the dropped holder.
 */
package com.ralmevia.queen.timeline.adapter;

import android.support.v7.widget.RecyclerView;

public interface DragListener {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemReleased(RecyclerView.ViewHolder holder);

}
