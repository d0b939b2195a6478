/*
 * Shows a list of report-reason strings in a RecyclerView and passes taps to a single listener.
 * setReasons stores the list and calls notifyDataSetChanged, and getItemCount treats a null list
 * as empty. Each row is inflated from item_report_reason_layout. Its text comes from the list
 * entry at the holder's current adapter position, and a click sends that same position and string
 * to the listener. Several methods first ask PatchProxy whether to run; when the returned result
 * is marked supported, that result replaces the method body.
 */
package com.ralmevia.queen.report.adater;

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

import java.util.List;

public class ReportReasonsAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setReasons is called; getItemCount then reports 0, so no row is ever bound
     * against a null list.
     */
    private List<String> reasons;
    /**
     * Optional; row clicks are ignored while it is null.
     */
    private OnReasonClickListener reasonClickListener;

    public void setOnReasonClickListener(OnReasonClickListener onReasonClickListener) {
        reasonClickListener = onReasonClickListener;
    }

    public interface OnReasonClickListener {
        void onReasonClick(int reasonIndex, String reasonDetail);
    }

    public void setReasons(List<String> reasons) {
        if (PatchProxy.proxy(new Object[]{reasons}, this, changeQuickRedirect, false, 4256, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // The list is kept as the same reference, not copied, and notifyDataSetChanged makes the
        // RecyclerView rebind its rows from it.
        this.reasons = reasons;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createReasonHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from
        // createReasonHolder.
        bindReasonHolder((ReportReasonHolder) holder, position);
    }

    @NonNull
    public ReportReasonHolder createReasonHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4257, new Class[]{ViewGroup.class, Integer.class}, ReportReasonHolder.class);
        if (result.isSupported) {
            return (ReportReasonHolder) result.result;
        }
        final View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_reason_layout, parent, false);
        ReportReasonHolder holder = new ReportReasonHolder(view);
        return holder;
    }

    public void bindReasonHolder(@NonNull ReportReasonHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 4258, new Class[]{ReportReasonHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The holder's adapter position is used instead of the position argument. RecyclerView
        // reports NO_POSITION (-1) while a change is pending, and the range check skips that value
        // as well as any index past the end of the list.
        int bindPosition = holder.getAdapterPosition();
        if (bindPosition < 0 || bindPosition >= reasons.size()) {
            return;
        }
        String reason = reasons.get(bindPosition);
        holder.detailText.setText(reason);
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4259, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return reasons != null ? reasons.size() : 0;
    }

    class ReportReasonHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView detailText;

        ReportReasonHolder(@NonNull View itemView) {
            super(itemView);
            detailText = itemView.findViewById(R.id.reason_detail);
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4255, new Class[]{View.class}, Void.class).isSupported) {
                        return;
                    }
                    // The position is read at click time, so it follows later list updates. A
                    // value of -1, or an index past the end (such as 4 after the list has shrunk
                    // to 3 items), sends nothing.
                    int pos = getAdapterPosition();
                    if (reasonClickListener != null && reasons != null && pos >= 0 && pos < reasons.size()) {
                        String reason = reasons.get(pos);
                        reasonClickListener.onReasonClick(pos, reason);
                    }
                }
            });
        }
    }
}
