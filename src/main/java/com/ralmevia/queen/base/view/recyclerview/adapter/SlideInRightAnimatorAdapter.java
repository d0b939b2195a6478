package com.ralmevia.queen.base.view.recyclerview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps an adapter so that each item slides in from the right edge of the list as it is bound.
 */
public class SlideInRightAnimatorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Slide time in milliseconds.
     */
    private static final long DURATION = 300;

    private final RecyclerView.Adapter<VH> adapter;
    private final RecyclerView recyclerView;

    public SlideInRightAnimatorAdapter(RecyclerView.Adapter<VH> adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Observers go to this wrapper and to the wrapped adapter, so the inner adapter's notify
        // calls reach the RecyclerView.
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // Starts one list width to the right and slides back to 0. This runs on every bind,
        // including views recycled while scrolling.
        holder.itemView.setTranslationX(recyclerView.getWidth());
        holder.itemView.animate().translationX(0).setDuration(DURATION).start();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }
}
