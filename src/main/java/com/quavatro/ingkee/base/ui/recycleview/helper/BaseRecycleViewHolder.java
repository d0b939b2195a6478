/*
 * Base holder that gives subclasses a typed bindData hook and a throttled item click.
 * setOnItemClickListener installs a click handler on itemView that forwards the holder and its
 * layout position to the listener. All holders share one static timestamp, so a click on any row
 * within 500 ms of the last accepted click on any row is dropped.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

@SuppressWarnings({"unused"})
public abstract class BaseRecycleViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {

        return itemView.getContext();
    }

    public abstract void bindData(T data, int position);

    private OnItemClickListener clickListener;
        // With an accepted click at 1000 ms, a click at 1300 ms is ignored and the timestamp stays
        // at 1000, while a click at 1600 ms is accepted and moves it to 1600.
        private static long lastClickTime = 0;

        // This is checked only when the listener is set; returning false there means itemView gets
        // no click handler at all.
        protected boolean isClickEnabled() {
            return true;
        }

    /**
     * When click this ViewHolder's itemView,the callback onItemClickListener will be call
     */
    public BaseRecycleViewHolder setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        clickListener = onItemClickListener;
        if (onItemClickListener != null && isClickEnabled()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(System.currentTimeMillis() - lastClickTime < 500){
                        Log.w("BaseRecycleViewHolder", "click too quick!you must click after one seconds");
                        return;
                    }else{
                        lastClickTime = System.currentTimeMillis();
                    }
                    onItemClickListener.onItemClick(itemView, BaseRecycleViewHolder.this, getLayoutPosition());
                }
            });
        }
        return this;
    }

    protected View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
