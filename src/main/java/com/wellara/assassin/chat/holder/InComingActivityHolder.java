/*
 * Shows an incoming activity card with an image and an optional title and subtitle, and opens the
 * activity's link_url when the card is tapped. The click listener is set once in the constructor
 * and reads the activity field, which bindContent overwrites, so a tap opens the link of whichever
 * activity the holder last stored. The context is held through a SoftReference and checked both
 * before binding and before opening a link.
 */
package com.wellara.assassin.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatui.R;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.track.codegen.TrackBjAssistantchatClick;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgActivity;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.common.util.ImageLoader;

import java.lang.ref.SoftReference;

public class InComingActivityHolder extends MessageHolders.BaseIncomingMessageViewHolder {
    private SimpleDraweeView imageView;
    private TextView titleView, subTitleView;
    private LinearLayout container;
    private SoftReference<Context> contextRef;
    private MsgActivity activity;
    private LinearLayout detailsLayout;

    public InComingActivityHolder(final View itemView) {
        super(itemView);
        contextRef = new SoftReference<>(itemView.getContext());
        // Ids come from three R classes: chatui's for the container, chat's for the title, and the
        // app's for the rest.
        container = (LinearLayout) itemView.findViewById(R.id.container);
        imageView = (SimpleDraweeView) itemView.findViewById(com.wellara.assassin.R.id.activity_image);
        titleView = (TextView) itemView.findViewById(com.ralmevia.chat.R.id.title);
        subTitleView = (TextView) itemView.findViewById(com.wellara.assassin.R.id.sub_title);
        detailsLayout = (LinearLayout) itemView.findViewById(com.wellara.assassin.R.id.des_layout);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored activity, or a context already collected, the tap does nothing.
                if (activity == null || null == contextRef || null == contextRef.get())
                    return;
                TrackBjAssistantchatClick trackBjAssistantchatClick = new TrackBjAssistantchatClick();
                trackBjAssistantchatClick.url = activity.link_url;
                TrackUtils.track(trackBjAssistantchatClick);
                UrlRouter.openUrl(contextRef.get(), activity.link_url);
            }
        });
    }

    public void bindContent(int pos, UiMessageEntity msg) {
        super.onBind(pos, msg);
        if(null == contextRef || null == contextRef.get())return;

        if (null == msg) return;

        MsgActivity info = msg.getMsgActivity();
        // Stored before the null check, so a message without activity data clears the previous one
        // and disables the tap.
        activity = info;
        if (null == info) return;
        ImageLoader.displayImage(info.img_url, imageView, 0);
        // Both texts empty hides the whole details block; otherwise title and subtitle are each
        // shown or hidden on their own, so a recycled row never keeps an earlier message's text
        // visible.
        if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.sub_title)) {
            detailsLayout.setVisibility(View.GONE);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(info.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(info.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(info.sub_title)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(info.sub_title);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBind(int pos, IMessage msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }

    @Override
    public void onBind(int pos, Object msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }
}
