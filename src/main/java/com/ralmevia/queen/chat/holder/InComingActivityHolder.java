/*
 * Renders an incoming activity card: the constructor finds the image, title, subtitle and
 * description views and sets a click handler on the container. bindActivity fills those views from
 * the message's MsgActivity. A click sends a tracking event and then opens the activity's
 * link_url. The bound activity is kept in a field, so the click handler reads whatever was bound
 * last. Binding and clicking both stop early once the soft-referenced context has been cleared.
 */
package com.ralmevia.queen.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgActivity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.track.codegen.TrackBjAssistantchatClick;
import com.wellara.assassin.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;

/**
 * Desc: 活动
 */

public class InComingActivityHolder extends MessageHolders.BaseIncomingMessageViewHolder {

    /**
     * Passed to each PatchProxy.proxy call in this class; when that call reports isSupported, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private SoftReference<Context> contextRef;

    private LinearLayout containerLayout;
    private SimpleDraweeView activityImage;
    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout desLayout;
    /**
     * Last activity found by bindActivity; onCardClick reads it at click time. It stays null until
     * a bind finds an activity.
     */
    private MsgActivity activity;

    public InComingActivityHolder(View itemView) {
        super(itemView);
        contextRef = new SoftReference<>(itemView.getContext());
        containerLayout = (LinearLayout) itemView.findViewById(R.id.container);
        activityImage = (SimpleDraweeView) itemView.findViewById(com.ralmevia.queen.R.id.activity_image);
        titleView = (TextView) itemView.findViewById(com.ralmevia.chat.R.id.title);
        subTitleView = (TextView) itemView.findViewById(com.ralmevia.queen.R.id.sub_title);
        desLayout = (LinearLayout) itemView.findViewById(com.ralmevia.queen.R.id.des_layout);

        // The listener is set once per holder, not on each bind, so a recycled holder opens the
        // link of the activity bound most recently.
        containerLayout.setOnClickListener(v -> onCardClick(v));
    }

    private void onCardClick(View v) {
        if (PatchProxy
                .proxy(new Object[]{v}, this, patchRedirect, false, 994, new Class[]{View.class},
                        Void.class).isSupported) {
            return;
        }
        // A click before any activity is bound, or after the context has been collected, does
        // nothing.
        if (activity == null || contextRef == null || contextRef.get() == null) {
            return;
        }
        // The tracking event and the navigation use the same link_url, and the event is sent
        // first.
        TrackBjAssistantchatClick trackBjAssistantchatClick = new TrackBjAssistantchatClick();
        trackBjAssistantchatClick.url = activity.link_url;
        TrackUtils.track(trackBjAssistantchatClick);
        UrlRouter.openUrl(contextRef.get(), activity.link_url);
    }

    public void bindActivity(int position, UiMessageEntity msgActivityEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), msgActivityEntity}, this,
                patchRedirect, false, 993, new Class[]{Integer.class, UiMessageEntity.class},
                Void.class).isSupported) {
            return;
        }
        // The base binding runs before the context check, so base holder state is updated even
        // when the rest of this method is skipped.
        super.onBind(position , msgActivityEntity);
        if (contextRef == null || contextRef.get() == null) {
            return;
        }

        if (msgActivityEntity == null) {
            return;
        }

        // A message without an activity sets the field to null, which turns clicks into no-ops;
        // the views keep what an earlier bind put there.
        activity = msgActivityEntity.getMsgActivity();
        if (activity != null) {

            ImageLoadUtils.loadOriginPicDefault(activity.img_url,activityImage);

            // The description block is hidden only when both texts are empty; otherwise each text
            // is shown or hidden on its own. For example, title "A" with an empty subtitle shows
            // the block and the title and hides the subtitle.
            if (TextUtils.isEmpty(activity.title) && TextUtils.isEmpty(activity.sub_title)) {
                desLayout.setVisibility(View.GONE);
            } else {
                desLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(activity.title)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(activity.title);
                } else {
                    titleView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(activity.sub_title)) {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(activity.sub_title);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public void onBind(int position, IMessage message) {
       // The cast assumes this holder is only given UiMessageEntity messages; any other IMessage
       // type throws ClassCastException here.
       bindActivity(position, (UiMessageEntity) message);
    }
}
