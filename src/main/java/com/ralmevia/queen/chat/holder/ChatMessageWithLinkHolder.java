/*
 * Binds a text-with-link row with an avatar. The entity's raw content string is parsed into a
 * MsgTxtLink, the avatar is loaded from the scaled portrait url, and each link template in the
 * parsed content is replaced by its word and turned into a clickable, underlined, coloured
 * LinkSpan. With exactly one link the whole text view opens it through openLink; with several,
 * each span opens its own entry through openLinkFromSpan. Opening a link appends a chat marker to
 * useredit urls, sends a click tracking event and routes the url through UrlRouter.
 */
package com.ralmevia.queen.chat.holder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.common.util.PreProcessImageURL;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.MsgEntityParser;
import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTxtLink;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjChatLinkClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageWithLinkHolder extends MessageHolders.BaseOutcomingMessageViewHolder
{
    /**
     * Hook passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    private SimpleDraweeView avatarView;
    private TextView messageTextView;
    /**
     * Its context is used to open links.
     */
    private View rootView;

    public ChatMessageWithLinkHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.messageUserAvatar);
        messageTextView = (TextView) itemView.findViewById(R.id.messageText);
    }

    @Override
    public void onBind(int position, IMessage message) {
        UiMessageEntity realmessage = (UiMessageEntity) message;
        bindEntity(position, realmessage);
    }

    @Override
    public void onBind(int position, Object message) {
        UiMessageEntity realMessage = (UiMessageEntity) message;
        bindEntity(position, realMessage);
    }

    /**
     * 绑定数据
     */
    public void bindEntity(int position, UiMessageEntity uiMessage) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessage}, this, patchRedirect, false,
                981, new Class[]{Integer.class, UiMessageEntity.class},
                Void.class).isSupported) {
            return;
        }
        super.onBind(position, uiMessage);
        // Nothing is bound without an entity or its link payload.
        if (null == uiMessage || uiMessage.getUiWithLink() == null) {
            return;
        }

        String content = uiMessage.getUiWithLink().content;
        String portrait = uiMessage.getUiWithLink().portrait;
        // The content is parsed on every bind; a null result or one without links leaves the row
        // unchanged.
        MsgTxtLink msgTip = (MsgTxtLink) MsgEntityParser.parseMsgEntity(4,
                content);

        if (msgTip == null || msgTip.link_infos == null) {
            return;
        }

        try {
            // The avatar is loaded before the content check, so it updates even when the parsed
            // content is null.
            portrait = PreProcessImageURL.scaleImageDefault(portrait);
            FrescoImageLoader.loadImageIfChanged(avatarView, portrait, ImageRequest.CacheChoice
                    .DEFAULT);

            String contentString = msgTip.content;
            if (contentString == null) {
                return;
            }
            ChatSuperLinkEntity info = null;
            List<SpanInfo> spanInfoList = new ArrayList<>();
            for (int i = 0; i < msgTip.link_infos.size(); i++) {
                info = msgTip.link_infos.get(i);
                // Example: "Tap {1} or {2}" with words "here" and "there": {1} is found at 4 (end
                // 8) giving "Tap here or {2}", then {2} at 12 (end 17) giving "Tap here or there".
                int startIndex = contentString.indexOf(info.template);
                int endIndex = startIndex + info.word.length();
                // replace swaps every occurrence of the template, but only the first one found by
                // indexOf gets a span.
                contentString = contentString.replace(info.template, info.word);
                final int linkIndex = i;
                // linkIndex is a fresh final local on each pass, so each span keeps its own index.
                LinkSpan linkSpan = new LinkSpan(view -> openLinkFromSpan(msgTip, view, linkIndex), info.font_color);
                SpanInfo spanInfo = new SpanInfo(linkSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanInfoList.add(spanInfo);
            }

            // Spans are set only after all replacements, because their ranges index into this
            // final string.
            SpannableString styledText = new SpannableString(contentString);
            for (int i = 0; i < spanInfoList.size(); i++) {
                SpanInfo spanInfo = spanInfoList.get(i);
                // A template missing from the content gives start -1 and an empty word gives end
                // equal to start; both are skipped.
                if (spanInfo.start < 0) {
                    continue;
                }

                if (spanInfo.end <= spanInfo.start) {
                    continue;
                }

                styledText.setSpan(spanInfo.span, spanInfo.start, spanInfo.end, spanInfo.flags);
            }

            // A single link is opened by a tap anywhere on the text; with several, the view-wide
            // click is cleared so only span taps act.
            if (msgTip.link_infos.size() == 1) {
                messageTextView.setOnClickListener(view -> openLink(msgTip, view));
            } else {
                messageTextView.setOnClickListener(null);
            }
            messageTextView.setText(styledText);
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // On failure the text view keeps what it had, though the avatar may already be
            // updated.
            e.printStackTrace();
        }
    }

    /**
     * Only acts when there are several links, because a single link is handled by the view click
     * listener. It opens the url of the tapped link.
     */
    private void openLinkFromSpan(MsgTxtLink msgTip, View v, int index) {
        if (PatchProxy.proxy(new Object[]{msgTip, v, index}, this, patchRedirect, false,
                983, new Class[]{MsgTxtLink.class, View.class, int.class},
                Void.class).isSupported) {
            return;
        }

        if (msgTip.link_infos.size() > 1) {
            String url;
            url = msgTip.link_infos.get(index).url;
            // Urls containing "useredit" get "&enter=chat" appended; a null url is passed on
            // unchanged.
            if (msgTip.link_infos.get(index).url != null
                    && msgTip.link_infos.get(index).url.contains("useredit")) {
                url = msgTip.link_infos.get(index).url + "&enter=chat";
            }
            TrackBjChatLinkClick track = new TrackBjChatLinkClick();
            track.url = url;
            TrackUtils.track(track);
            // Opens the url with the row view's context after the tracking event is sent.
            UrlRouter.openUrl(rootView.getContext(), url);
        }
    }

    /**
     * Opens entry 0; set as the whole text view's click listener only when the list holds exactly
     * one link.
     */
    private void openLink(MsgTxtLink msgTip, View v) {
        if (PatchProxy.proxy(new Object[]{msgTip, v}, this, patchRedirect, false,
                982, new Class[]{MsgTxtLink.class, View.class},
                Void.class).isSupported) {
            return;
        }
        String url;
        url = msgTip.link_infos.get(0).url;
        if (msgTip.link_infos.get(0).url != null
                && msgTip.link_infos.get(0).url.contains("useredit")) {
            url = msgTip.link_infos.get(0).url + "&enter=chat";
        }
        TrackBjChatLinkClick track = new TrackBjChatLinkClick();
        track.url = url;
        TrackUtils.track(track);
        UrlRouter.openUrl(rootView.getContext(), url);
    }

    /**
     * Clickable span that forwards taps to its listener and draws its word underlined in
     * linkColor.
     */
    class LinkSpan extends ClickableSpan {
        public static ChangeQuickRedirect patchRedirect;
        String linkColor;
        private final View.OnClickListener clickListener;

        LinkSpan(View.OnClickListener clickListener, String linkColor) {
            this.clickListener = clickListener;
            this.linkColor = linkColor;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false,
                    953, new Class[]{View.class},
                    Void.class).isSupported) {
                return;
            }
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false,
                    954, new Class[]{TextPaint.class},
                    Void.class).isSupported) {
                return;
            }
            // The base ClickableSpan styling is not called, so only this underline flag and the
            // colour below apply.
            ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            try {
                // A null or malformed colour string throws here, and the word keeps the paint's
                // current colour.
                ds.setColor(Color.parseColor(linkColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds a span and its range until all replacements have produced the final string.
     */
    class SpanInfo {
        public static ChangeQuickRedirect patchRedirect;
        LinkSpan span;
        int start;
        int end;
        int flags;

        SpanInfo(LinkSpan span, int start, int end, int flags) {
            this.span = span;
            this.start = start;
            this.end = end;
            this.flags = flags;
        }
    }
}
