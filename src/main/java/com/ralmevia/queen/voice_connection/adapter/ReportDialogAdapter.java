/*
 * Single-choice RecyclerView list of report reasons. selectedPosition holds the chosen row, or -1
 * when none is chosen. bindHolder styles the chosen row with #88D3C7 text and the select image,
 * and styles every other row by type: "3", "6" and "7" get white text with
 * report_dialog_un_select_img, and any other type gets #333333 text with the white unselected
 * image. A click first passes the reason string to the listener, then moves the selection and
 * redraws the old and new rows. Click handlers are attached only if a listener exists at bind
 * time, so setListener must come before rows are bound.
 */
package com.ralmevia.queen.voice_connection.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ReportDialogAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> reasons = new ArrayList<>();
    private ReasonClickListener listener;
    /**
     * An index into reasons, or -1 for none. setReasons does not reset it, so after new reasons
     * are loaded the same index still shows as selected.
     */
    private int selectedPosition = -1;
    /**
     * A null type fails all three TextUtils.equals tests, so it gets the same #333333 style as any
     * other type outside "3", "6" and "7".
     */
    private String type;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(ReasonClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public MyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 5778, new Class[]{ViewGroup.class, Integer.class}, MyHolder.class);
        if (proxyResult.isSupported) {
            return (MyHolder) proxyResult.result;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_reason_item, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    public void bindHolder(@NonNull final MyHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 5779, new Class[]{MyHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        final String reason = reasons.get(holder.getAdapterPosition());
        holder.reasonText.setText(reason);
        if (!TextUtils.equals("3", type) && !TextUtils.equals("6", type) && !TextUtils.equals("7", type)) {
            holder.reasonImage.setImageResource(R.drawable.report_dialog_un_select_white);
            holder.reasonText.setTextColor(Color.parseColor("#333333"));
        }

        // Holds only while the row's current adapter position equals the stored index; otherwise
        // the row gets the unselected style for its type.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.reasonText.setTextColor(Color.parseColor("#88D3C7"));
            holder.reasonImage.setImageResource(R.drawable.report_dialog_select_img);
        } else {
            // For example, an unselected row with type "6" gets report_dialog_un_select_img and
            // white text, while type "1" gets the white image and #333333 text.
            if (!TextUtils.equals("3", type) && !TextUtils.equals("6", type) && !TextUtils.equals("7", type)) {
                holder.reasonImage.setImageResource(R.drawable.report_dialog_un_select_white);
                holder.reasonText.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.reasonImage.setImageResource(R.drawable.report_dialog_un_select_img);
                holder.reasonText.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        // Checked at bind time, so rows bound before setListener keep no handler from this
        // adapter.
        if (this.listener != null) {
            holder.root.setOnClickListener(v -> ReportDialogAdapter.this.onReasonClick(reason, holder, v));
        }
    }

    private void onReasonClick(String reason, MyHolder holder, View v) {
        if (PatchProxy.proxy(new Object[]{reason, holder, v}, this, changeQuickRedirect, false, 5782, new Class[]{String.class, MyHolder.class, View.class}, Void.class).isSupported) {
            return;
        }
        // The listener hears about the click before the selection index changes.
        listener.onItemClick(reason);
        // For the first selection only the new row needs redrawing. Otherwise both rows are
        // redrawn: with 2 selected, tapping 5 sets selectedPosition to 5 and redraws rows 5 and 2.
        if (selectedPosition < 0) {
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(selectedPosition);
        } else {
            int oldPosition = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(selectedPosition);
            notifyItemChanged(oldPosition);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5780, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return reasons.size();
    }

    /**
     * Does not refresh the list, so rows already shown keep their old style until they are bound
     * again.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setReasons(List<String> reasons) {
        if (PatchProxy.proxy(new Object[]{reasons}, this, changeQuickRedirect, false, 5781, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Clears before copying, so a null argument leaves the list empty and the count at 0.
        this.reasons.clear();
        if (reasons != null) {
            this.reasons.addAll(reasons);
        }
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private LinearLayout root;
        private TextView reasonText;
        private ImageView reasonImage;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            reasonText = (TextView) itemView.findViewById(R.id.report_reason_text);
            // The root id comes from a different package's R class than the other two views, so
            // report_reason_item must contain a view with that id.
            root = (LinearLayout) itemView.findViewById(com.wellara.assassin.R.id.root);
            reasonImage = (ImageView) itemView.findViewById(R.id.report_reason_img);
        }
    }

    /**
     * Gets only the reason text, not its index; the adapter tracks the index itself.
     */
    public interface ReasonClickListener {
        void onItemClick(String reason);
    }
}
