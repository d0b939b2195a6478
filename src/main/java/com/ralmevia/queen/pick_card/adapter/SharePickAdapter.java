/*
 * Lists share targets, with one cell per QueenShareInfo in the list given to the constructor. That
 * list is held by reference, so the caller's later changes appear once the caller issues a notify
 * call. Binding hides the cell's loading view and maps the info's type string to an icon, a label
 * and a SHARE_MEDIA value. It then sets a click handler that passes the holder, view, media and
 * info to the registered listener.
 */
package com.ralmevia.queen.pick_card.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class SharePickAdapter extends RecyclerView.Adapter {

    /**
     * Checked by PatchProxy in each method below; a supported call returns the proxy's result
     * instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder is passed along so the receiver can reach its views, such as loadingView.
     */
    public interface OnShareItemClickListener{
        public void onShareItemClick(ShareViewHolder viewHolder,View v, SHARE_MEDIA media, QueenShareInfo shareInfo);
    }

    private OnShareItemClickListener itemClickListener;
    private List<QueenShareInfo> shareInfos;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createShareHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindShareHolder((ShareViewHolder) viewHolder,i);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener callback) {
        itemClickListener = callback;
    }

    /**
     * A null list is accepted: getItemCount then returns 0, and bind sets nothing.
     */
    public SharePickAdapter(List<QueenShareInfo> shareInfos) {
        this.shareInfos = shareInfos;
    }

    @NonNull
    public ShareViewHolder createShareHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent,new Integer(viewType)}, this, changeQuickRedirect, false, 4009, new Class[]{ViewGroup.class,Integer.class}, ShareViewHolder.class);
        if (proxyResult.isSupported) {
            return (ShareViewHolder) proxyResult.result;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_pick_platform, parent, false);
        ShareViewHolder holder = new ShareViewHolder(itemView);
        return holder;
    }

    public void bindShareHolder(@NonNull ShareViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder,new Integer(position)}, this, changeQuickRedirect, false, 4010, new Class[]{ShareViewHolder.class,Integer.class}, Void.class).isSupported) {
            return;
        }
        // Uses getAdapterPosition rather than the position argument. It is NO_POSITION (-1) while
        // the holder has no current position, and the range check below skips that case.
        int index = holder.getAdapterPosition();
        // Hidden on every bind, before the range check, so each bound cell starts without a
        // loading indicator.
        holder.loadingView.setVisibility(View.GONE);
        if (shareInfos != null && index >= 0 && index < shareInfos.size()) {
            QueenShareInfo shareInfo = shareInfos.get(index);
            // MORE is the default. The "image" case maps to it explicitly, and a type matching
            // none of the five cases keeps it and sets neither icon nor name.
            SHARE_MEDIA shareMedia = SHARE_MEDIA.MORE;
            switch (shareInfo.type) {
                case "qq":
                    holder.icon.setImageResource(R.drawable.share_qq_icon);
                    holder.nameView.setText(AppContextHolder.getString(R.string.share_qq));
                    shareMedia = SHARE_MEDIA.QQ;
                    break;
                case "qqzone":
                    holder.icon.setImageResource(R.drawable.share_qzone_icon);
                    holder.nameView.setText(AppContextHolder.getString(R.string.share_qq_zone));
                    shareMedia = SHARE_MEDIA.QZONE;
                    break;
                case "wechat":
                    holder.icon.setImageResource(R.drawable.share_wechat_icon);
                    holder.nameView.setText(AppContextHolder.getString(R.string.share_we_chat));
                    shareMedia = SHARE_MEDIA.WEIXIN;
                    break;
                case "wxfriends":
                    holder.icon.setImageResource(R.drawable.share_wfriend_icon);
                    holder.nameView.setText(AppContextHolder.getString(R.string.share_we_circle));
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case "image":
                    holder.icon.setImageResource(R.drawable.share_image_icon);
                    holder.nameView.setText(AppContextHolder.getString(R.string.share_image));
                    shareMedia = SHARE_MEDIA.MORE;
                    break;
            }
            // Copied into its own variable because shareMedia is reassigned, and an anonymous
            // class may only capture effectively final locals.
            SHARE_MEDIA finalShareMedia = shareMedia;
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4008, new Class[]{View.class}, Void.class).isSupported) {
                        return;
                    }
                    // The listener is read at click time, so one set after binding still gets the
                    // click; with none set, the tap does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onShareItemClick(holder, v, finalShareMedia, shareInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4011, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        return shareInfos != null ? shareInfos.size() : 0;
    }

    /**
     * rootView is the whole item view, and bind puts the click handler on it.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public View rootView;
        public ImageView icon;
        public TextView nameView;
        public View loadingView;
        public ShareViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            icon = itemView.findViewById(R.id.share_icon);
            nameView = itemView.findViewById(R.id.share_name);
            loadingView = itemView.findViewById(R.id.loading);
        }
    }
}
