/*
 * Builds one row per configured share platform for a horizontal list. Binding turns the entry's
 * platform string into an icon, a label and a SHARE_MEDIA value. It also hides the row's loading
 * view and shows the description only when it is non-empty. A row click records a tracking event
 * with a numeric way code, then passes the holder, clicked view, media and entry to the registered
 * ItemClickListener, which decides what happens next. The list is kept by reference and read on
 * every bind and count.
 */
package com.wellara.assassin.exposure.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.track.codegen.TrackBjExposureinvitationClick;
import com.wellara.assassin.R;
import com.ralmevia.queen.exposure.entity.ExposureShareConfigEntity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class ShareExposureAdapter extends RecyclerView.Adapter<ShareExposureAdapter.ShareViewHolder> {

    /**
     * Kept exactly as passed in. A null list gives zero items in getItemCount, and binding returns
     * early.
     */
    private List<ExposureShareConfigEntity.PlatformsBean> platforms;

    public ShareExposureAdapter(List<ExposureShareConfigEntity.PlatformsBean> platforms) {
        this.platforms = platforms;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share_exposure_platform, viewGroup, false);
        return new ShareViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder shareViewHolder, final int i) {
        // The row is looked up by the holder's adapter position, not by the i argument.
        int adapterPosition = shareViewHolder.getAdapterPosition();
        // Holders are recycled, and the dialog turns the loading view on while it waits for a
        // bitmap. Resetting it here means a rebind always starts without the spinner.
        shareViewHolder.loadingView.setVisibility(View.GONE);
        if (platforms == null || adapterPosition > platforms.size()) {
            return;
        }
        final ExposureShareConfigEntity.PlatformsBean platformsBean = platforms.get(adapterPosition);

        if (TextUtils.isEmpty(platformsBean.getDesc())) {
            // INVISIBLE keeps the description's layout space, so rows without a description stay
            // the same height as rows with one.
            shareViewHolder.descView.setVisibility(View.INVISIBLE);
        } else {
            shareViewHolder.descView.setVisibility(View.VISIBLE);
            shareViewHolder.descView.setText(platformsBean.getDesc());
        }

        // MORE is the fallback media when the platform string matches none of the four cases. The
        // switch then leaves the icon and name unchanged.
        SHARE_MEDIA media = SHARE_MEDIA.MORE;
        switch (platformsBean.getPlatform()) {
            case "qq":
                shareViewHolder.icon.setImageResource(R.drawable.share_qq_icon);
                shareViewHolder.nameView.setText(ResourceUtils.getString(R.string.share_qq));
                media = SHARE_MEDIA.QQ;
                break;
            case "wechat":
                shareViewHolder.icon.setImageResource(R.drawable.share_wechat_icon);
                shareViewHolder.nameView.setText(ResourceUtils.getString(R.string.share_we_chat));
                media = SHARE_MEDIA.WEIXIN;
                break;
            case "wxfriends":
                shareViewHolder.icon.setImageResource(R.drawable.share_wfriend_icon);
                shareViewHolder.nameView.setText(ResourceUtils.getString(R.string.share_we_circle));
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "qqzone":
                shareViewHolder.icon.setImageResource(R.drawable.share_qzone_icon);
                shareViewHolder.nameView.setText(ResourceUtils.getString(R.string.share_qq_zone));
                media = SHARE_MEDIA.QZONE;
                break;
        }

        // media is reassigned inside the switch, so the lambda needs an effectively final copy to
        // capture.
        final SHARE_MEDIA finalMedia = media;
        shareViewHolder.container.setOnClickListener(v -> handleShareClick(finalMedia, shareViewHolder, platformsBean, v));
    }

    /**
     * Only one listener is held. When it is null, a click only records the tracking event.
     */
    private ItemClickListener shareItemClickListener;

    public void setOnShareItemClickListener(ItemClickListener clickListener) {
        this.shareItemClickListener = clickListener;
    }

    /**
     * The tracking event is recorded before the listener runs and whether or not a listener is
     * set.
     */
    private void handleShareClick(SHARE_MEDIA finalMedia, ShareViewHolder shareViewHolder, ExposureShareConfigEntity.PlatformsBean platformsBean, View v) {
        TrackBjExposureinvitationClick track = new TrackBjExposureinvitationClick();
        track.way = toWayCode(finalMedia);
        TrackUtils.track(track);
        if (null != shareItemClickListener) {
            shareItemClickListener.onItemClick(shareViewHolder, v, finalMedia, platformsBean);
        }
    }

    /**
     * Maps media to the tracking way code. For example, WEIXIN_CIRCLE gives "1", and MORE or any
     * other unlisted value gives "4".
     */
    private String toWayCode(SHARE_MEDIA shareMedia) {
        switch (shareMedia) {
            case WEIXIN:
                return "0";
            case WEIXIN_CIRCLE:
                return "1";
            case QQ:
                return "2";
            case QZONE:
                return "3";
            default:
                return "4";
        }
    }


    @Override
    public int getItemCount() {
        return platforms != null ? platforms.size() : 0;
    }

    /**
     * Receives the clicked row's holder so the receiver can toggle that row's loading view.
     */
    public interface ItemClickListener {
        void onItemClick(ShareViewHolder shareViewHolder, View v, SHARE_MEDIA shareMedia, ExposureShareConfigEntity.PlatformsBean platformsBean);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public View container;
        public View loadingView;
        public TextView descView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            // The whole row view is the click target, not just the icon.
            container = itemView;
            icon = itemView.findViewById(R.id.share_icon);
            nameView = itemView.findViewById(R.id.share_name);
            descView = itemView.findViewById(R.id.share_des);
            loadingView = itemView.findViewById(R.id.loading);
        }
    }
}
