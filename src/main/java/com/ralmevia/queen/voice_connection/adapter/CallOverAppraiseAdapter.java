/*
 * RecyclerView adapter that shows one list of tag texts, picked by the type string. With
 * "face_time_match" it shows appraiseItems using their text field; with any other value it shows
 * clerkItems using comment_text. getItemCount and bindHolder run the same test, so the row count
 * always matches the list being bound. A click is resolved to the row's current adapter position
 * and passed to the listener method for that list. setType must be called before the RecyclerView
 * asks for a count, since type.equals on a null type throws NullPointerException.
 */
package com.ralmevia.queen.voice_connection.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.facetime.entity.AppraiseEntity;
import com.ralmevia.queen.voice_connection.entity.ClerkEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CallOverAppraiseAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both lists belong to the adapter. The setters copy elements into them, so later edits to the
     * caller's list do not show until a setter is called again.
     */
    private List<ClerkEntity> clerkItems = new ArrayList<>();
    private List<AppraiseEntity> appraiseItems = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Never null-checked; getItemCount and bindHolder both dereference it.
     */
    private String type;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates to the public createHolder so that the patch check inside it also covers
        // holder creation.
        return createHolder(parent, viewType);
    }

    public void setListener(CallOverAppraiseAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public MyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 5787, new Class[]{ViewGroup.class, Integer.class}, MyHolder.class);
        if (proxyResult.isSupported) {
            return (MyHolder) proxyResult.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_over_tag_item, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    public void bindHolder(@NonNull final MyHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 5788, new Class[]{MyHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Only the exact string "face_time_match" selects the appraise list. Anything else,
        // including an empty string, selects the clerk list.
        if (type.equals("face_time_match")) {
            // Reads the holder's adapter position rather than the position argument; during a
            // normal bind the two are equal.
            final AppraiseEntity entity = appraiseItems.get(holder.getAdapterPosition());
            holder.tagView.setText(entity.text);
            // The lambda captures the holder, not an index, so a click reads the row's position at
            // click time and stays correct after items move.
            holder.tagView.setOnClickListener(v -> CallOverAppraiseAdapter.this.onAppraiseClick(holder, v));
        } else {
            final ClerkEntity entity = clerkItems.get(holder.getAdapterPosition());
            holder.tagView.setText(entity.comment_text);
            holder.tagView.setOnClickListener(v -> CallOverAppraiseAdapter.this.onClerkClick(holder, v));
        }
    }

    private void onAppraiseClick(final MyHolder holder, View v) {
        if (PatchProxy.proxy(new Object[]{holder, v}, this, changeQuickRedirect, false, 5793, new Class[]{MyHolder.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (listener != null) {
            int position = holder.getAdapterPosition();
            // NO_POSITION (-1) means the row was removed or is waiting for layout. Returning here
            // avoids appraiseItems.get(-1).
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // For example, tapping the third row passes position 2 and appraiseItems.get(2) to the
            // listener.
            listener.onAppraiseItemClick(v, position, appraiseItems.get(position));
        }
    }

    private void onClerkClick(final MyHolder holder, View v) {
        if (PatchProxy.proxy(new Object[]{holder, v}, this, changeQuickRedirect, false, 5792, new Class[]{MyHolder.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (listener != null) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onClerkItemClick(v, position, clerkItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5789, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            // A patch returns the count boxed as an Object, so it is unboxed through Number.
            return ((Number) proxyResult.result).intValue();
        }
        if (type.equals("face_time_match")) {
            return appraiseItems.size();
        }
        return clerkItems.size();
    }

    public void setClerkItems(List<ClerkEntity> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 5790, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // A null argument simply leaves the list empty, which makes the count 0 in clerk mode.
        clerkItems.clear();
        if (items != null) {
            clerkItems.addAll(items);
        }
        // Redraws every row, because the old and new lists may differ anywhere.
        notifyDataSetChanged();
    }

    public void setAppraiseItems(List<AppraiseEntity> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 5791, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        appraiseItems.clear();
        if (items != null) {
            appraiseItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so a change after binding needs a separate notify to take effect.
     */
    public void setType(String type) {
        this.type = type;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView tagView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.appraise_tag);
        }
    }


    /**
     * Only the method that matches the current type is ever called, since each row wires just one
     * of the two click handlers.
     */
    public interface ItemClickListener {

        void onClerkItemClick(View v, int position, ClerkEntity entity);

        void onAppraiseItemClick(View v, int position, AppraiseEntity entity);

    }
}
