/*
 * RecyclerView adapter that shows a list of plain strings, one per regular_item row, with no click
 * handling. setItems copies the given strings into the adapter's own list and redraws everything.
 * The overridden create and bind methods delegate to public createHolder and bindHolder, so their
 * patch checks cover those steps too.
 */
package com.ralmevia.queen.voice_connection.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class RegularAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by the adapter and replaced only through setItems; it starts empty, so the count is 0
     * before the first call.
     */
    private List<String> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<String> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 5783, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Clears before copying, so a null argument leaves the list empty instead of keeping the
        // old strings.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Every row is redrawn because the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    public MyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 5784, new Class[]{ViewGroup.class, Integer.class}, MyHolder.class);
        if (proxyResult.isSupported) {
            return (MyHolder) proxyResult.result;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.regular_item, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    public void bindHolder(@NonNull final MyHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 5785, new Class[]{MyHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Uses the position argument directly, which is valid at bind time because RecyclerView
        // passes the current index.
        final String item = items.get(position);
        holder.textView.setText(item);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5786, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            // A patch returns the count boxed as an Object, so it is unboxed through Number.
            return ((Number) proxyResult.result).intValue();
        }
        return items.size();
    }

    /**
     * Package-private, so code outside this package only sees it through the
     * RecyclerView.ViewHolder type.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView textView;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.regular_text);
        }
    }
}
