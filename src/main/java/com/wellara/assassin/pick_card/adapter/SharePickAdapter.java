/*
 * Lists share targets and turns each entry's type string into an icon, a label and a SHARE_MEDIA
 * value. Taps go to one listener along with the holder, the tapped view, the chosen media and the
 * entry. The list passed to the constructor is kept by reference and read on every bind and count;
 * a null list shows no items.
 */
package com.wellara.assassin.pick_card.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class SharePickAdapter extends RecyclerView.Adapter {

    private List<QueenShareInfo> shareInfos;

    private ShareClickListener shareClickListener;

    public interface ShareClickListener {
        /**
         * The holder is passed so the listener can reach its public loading, icon and name views.
         */
        void onShareClick(ShareViewHolder holder, View view, SHARE_MEDIA media, QueenShareInfo info);
    }

    public SharePickAdapter(List<QueenShareInfo> shareInfos) {
        this.shareInfos = shareInfos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createShareHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindShareHolder((ShareViewHolder) holder, position);
    }

    public void setOnShareItemClickListener(ShareClickListener listener) {
        shareClickListener = listener;
    }

    @NonNull
    public ShareViewHolder createShareHolder(@NonNull ViewGroup parent, int viewType) {
        View share = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_pick_platform, parent, false);
        return new ShareViewHolder(share);
    }

    public void bindShareHolder(@NonNull final ShareViewHolder holder, int position) {
        // This uses the holder's current adapter position rather than the position argument. A
        // negative value, or one past the end of the list, makes the bind return after only hiding
        // the loading view.
        final int adapterPosition = holder.getAdapterPosition();
        // Every bind starts with the loading view hidden, so a recycled holder never starts out
        // showing it.
        holder.loading.setVisibility(View.GONE);
        if (shareInfos == null || adapterPosition < 0 || adapterPosition >= shareInfos.size()) {
            return;
        }
        final QueenShareInfo info = shareInfos.get(adapterPosition);
        // Defaults to MORE. "image" also maps to MORE, and a type not listed here sets neither
        // icon nor label and keeps MORE.
        SHARE_MEDIA ikMedia = SHARE_MEDIA.MORE;
        switch (info.type) {
            case "qq":
                holder.icon.setImageResource(R.drawable.share_qq_icon);
                holder.name.setText(ResourceUtils.getString(R.string.share_qq));
                ikMedia = SHARE_MEDIA.QQ;
                break;
            case "qqzone":
                holder.icon.setImageResource(R.drawable.share_qzone_icon);
                holder.name.setText(ResourceUtils.getString(R.string.share_qq_zone));
                ikMedia = SHARE_MEDIA.QZONE;
                break;
            case "wechat":
                holder.icon.setImageResource(R.drawable.share_wechat_icon);
                holder.name.setText(ResourceUtils.getString(R.string.share_we_chat));
                ikMedia = SHARE_MEDIA.WEIXIN;
                break;
            case "wxfriends":
                holder.icon.setImageResource(R.drawable.share_wfriend_icon);
                holder.name.setText(ResourceUtils.getString(R.string.share_we_circle));
                ikMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "image":
                holder.icon.setImageResource(R.drawable.share_image_icon);
                holder.name.setText(ResourceUtils.getString(R.string.share_image));
                ikMedia = SHARE_MEDIA.MORE;
                break;
            default:
                break;
        }
        // A final copy of the chosen media, so the click listener can capture it.
        final SHARE_MEDIA media = ikMedia;
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(holder, v, media, info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shareInfos != null ? shareInfos.size() : 0;
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        public View loading;
        public View root;
        public ImageView icon;
        public TextView name;

        public ShareViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.share_icon);
            name = itemView.findViewById(R.id.share_name);
            loading = itemView.findViewById(R.id.loading);
        }
    }
}
