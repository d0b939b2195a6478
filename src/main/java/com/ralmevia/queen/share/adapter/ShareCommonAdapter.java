/*
 * Shows a list of share targets in a RecyclerView, one row per QueenShareInfo, and reports taps on
 * them. onCreateViewHolder inflates item_share_platform into a ShareViewHolder, and
 * onBindViewHolder passes the row to bindItem. bindItem fills the recommendation text, lets
 * getSHARE_MEDIA choose the icon, label and SHARE_MEDIA from the entry's type string, and attaches
 * a click handler. A tap sends tracking events, with an extra one when scene is "6", then calls
 * the listener set through setOnShareItemClickListener. Several methods first ask PatchProxy for a
 * registered replacement and return its result instead of running their own body.
 */
package com.ralmevia.queen.share.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.share.entity.QueenShareInfo;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjShareClick;
import com.ralmevia.track.codegen.TrackBjTestShare;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * Description 通用的分享列表
 */

public class ShareCommonAdapter extends RecyclerView.Adapter {

    /**
     * Static hook shared by all instances and passed to each PatchProxy.proxy call together with a
     * numeric id; when the returned result reports isSupported, the method returns early with that
     * result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rows are read from this list by position. When it is null, getItemCount reports 0 and
     * bindItem binds nothing. The constructor stores the caller's reference as is.
     */
    private List<QueenShareInfo> shareInfos;
    /**
     * Optional; while it is unset, a tap still sends the tracking events but nothing else happens.
     */
    private ShareItemClickListener shareItemClickListener;

    /**
     * Used only in the test-share tracking event, which is sent only when scene equals "6".
     */
    private String testId;
    /**
     * Compared with "6" through TextUtils.equals, so a null scene simply skips the test-share
     * event.
     */
    private String scene;

    public ShareCommonAdapter(List<QueenShareInfo> shareInfos, String scene, String testId) {
        this.shareInfos = shareInfos;
        this.scene = scene;
        this.testId = testId;
    }

    /**
     * Receives the tapped row view, the media chosen at bind time (MORE for any type string not
     * handled by getSHARE_MEDIA) and the entry itself.
     */
    public interface ShareItemClickListener {
        void onShareItemClickListener(View view, SHARE_MEDIA media, QueenShareInfo data);
    }

    public void setOnShareItemClickListener(ShareItemClickListener listener) {
        this.shareItemClickListener = listener;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When a replacement handles the call, its holder is returned and no layout is inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6107, new Class[]{ViewGroup.class, Integer.class}, ShareViewHolder.class);
        if (result.isSupported) {
            return (ShareViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_platform, parent, false);
        ShareViewHolder shareViewHolder = new ShareViewHolder(view);
        return shareViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        bindItem(shareViewHolder, position);
    }

    /**
     * The entry is found from holder.getAdapterPosition(), not from the position argument, so the
     * index is the holder's current position in the adapter.
     */
    public void bindItem(@NonNull ShareViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 6108, new Class[]{ShareViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        final int positionItem = holder.getAdapterPosition();
        // Binding is skipped when there is no list or the position is greater than its size.
        if (shareInfos == null || positionItem > shareInfos.size()) {
            return;
        }
        final QueenShareInfo shareInfo = shareInfos.get(positionItem);
        // A null entry returns before any view is touched, so the row keeps whatever a recycled
        // holder last showed.
        if (shareInfo == null) {
            return;
        }
        // share_rec defaults to "", so an entry without recommendation text takes the INVISIBLE
        // branch. INVISIBLE keeps the view's space in the layout.
        if (!TextUtils.isEmpty(shareInfo.share_rec)) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(shareInfo.share_rec);
        } else {
            holder.desc.setVisibility(View.INVISIBLE);
        }

        // This call must come after the visibility step above, because it can turn desc back to
        // VISIBLE. For example, type "qqzone" with login_mode "tel" and an empty share_rec is
        // first set INVISIBLE, then VISIBLE.
        final SHARE_MEDIA share_media = getSHARE_MEDIA(shareInfo, holder);
        // The lambda captures this entry and media at bind time. Rebinding the holder replaces the
        // listener, so taps always use the latest binding.
        holder.container.setOnClickListener(view -> onItemClicked(shareInfo, share_media, view));
    }

    /**
     * Sets the icon and name on the holder as a side effect and returns the matching media. Any
     * other type keeps MORE and leaves the icon and name as the holder already had them.
     */
    @NonNull
    private SHARE_MEDIA getSHARE_MEDIA(QueenShareInfo shareInfo, ShareViewHolder holder) {
        SHARE_MEDIA media = SHARE_MEDIA.MORE;
        LoginResultEntity loginResultEntity = QueenUserManager.ins().getLoginResult();
        // Without a login result, login_mode is "", which matches no mode below, so desc is not
        // forced visible.
        String login_mode = loginResultEntity != null ? loginResultEntity.login_mode : "";
        switch (shareInfo.type) {
            case "wxfriends":
                holder.icon.setImageResource(R.drawable.umeng_socialize_wxcircle);
                holder.name.setText(AppContextHolder.getString(R.string.share_we_circle));
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                // For "wxfriends", the login modes "weixin", "tel" and "phone" make desc visible
                // even when share_rec is empty.
                if (TextUtils.equals("weixin", login_mode) || TextUtils.equals("tel", login_mode) || TextUtils.equals("phone", login_mode)) {
                    holder.desc.setVisibility(View.VISIBLE);
                }
                break;
            case "wechat":
                holder.icon.setImageResource(R.drawable.umeng_socialize_wechat);
                holder.name.setText(AppContextHolder.getString(R.string.share_we_chat));
                media = SHARE_MEDIA.WEIXIN;
                break;
            case "qq":
                holder.icon.setImageResource(R.drawable.umeng_socialize_qq);
                holder.name.setText(AppContextHolder.getString(R.string.share_qq));
                media = SHARE_MEDIA.QQ;
                break;
            case "qqzone":
                holder.icon.setImageResource(R.drawable.umeng_socialize_qzone);
                holder.name.setText(AppContextHolder.getString(R.string.share_qq_zone));
                media = SHARE_MEDIA.QZONE;
                // For "qqzone", the login modes "qq", "tel" and "phone" make desc visible in the
                // same way.
                if (TextUtils.equals("qq", login_mode) || TextUtils.equals("tel", login_mode) || TextUtils.equals("phone", login_mode)) {
                    holder.desc.setVisibility(View.VISIBLE);
                }
                break;
            case "weibo":
                holder.icon.setImageResource(R.drawable.umeng_socialize_sina);
                holder.name.setText(AppContextHolder.getString(R.string.share_sina));
                media = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        return media;
    }

    /**
     * The generic click event is always sent first. The test-share event follows, and the listener
     * is called last.
     */
    private void onItemClicked(QueenShareInfo shareInfo, SHARE_MEDIA shareMedia, View view) {
        if (PatchProxy.proxy(new Object[]{shareInfo, shareMedia, view}, this, changeQuickRedirect, false, 6110, new Class[]{QueenShareInfo.class, SHARE_MEDIA.class, View.class}, Void.class).isSupported) {
            return;
        }
        TrackBjShareClick clickEvent = new TrackBjShareClick();
        clickEvent.type = shareInfo.type;
        TrackUtils.track(clickEvent);
        // Only scene "6" adds the test event, carrying testId and the platform type string.
        if (TextUtils.equals("6", scene)) {
            TrackBjTestShare bjTestResultShow = new TrackBjTestShare();
            bjTestResultShow.test_id = testId;
            bjTestResultShow.platform = shareInfo.type;
            TrackUtils.track(bjTestResultShow);
        }
        if (shareItemClickListener != null) {
            shareItemClickListener.onShareItemClickListener(view, shareMedia, shareInfo);
        }
    }

    @Override
    public int getItemCount() {
        // A replacement's count is returned as a Number and unboxed. Otherwise the count is the
        // list size, or 0 with no list.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6109, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        return shareInfos != null ? shareInfos.size() : 0;
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public TextView name;
        public TextView desc;
        public ImageView icon;
        public View container;

        public ShareViewHolder(View itemView) {
            super(itemView);
            // container is the whole inflated row, so a tap anywhere on it triggers the click
            // handler.
            container = itemView;
            icon = itemView.findViewById(R.id.share_icon);
            name = itemView.findViewById(R.id.share_name);
            desc = itemView.findViewById(R.id.share_des);
        }
    }
}
