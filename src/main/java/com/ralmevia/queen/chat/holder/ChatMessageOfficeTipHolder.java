/*
 * Binds an office tip row whose content holds placeholder templates. bindEntity replaces each
 * template with its link word in list order, records each word's range in a SpanInfo, then builds
 * one SpannableString and attaches LinkSpans whose clicks go through openLinkFromSpan to the
 * matching link_infos entry. With exactly one link, the whole text view also opens that link
 * through openLink; otherwise the view-wide click is cleared. Both open paths append a chat marker
 * to useredit urls, send a click tracking event and hand the url to UrlRouter.
 */
package com.ralmevia.queen.chat.holder;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgOfficeTip;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjChatLinkClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Office tip row: each placeholder becomes a clickable, coloured, underlined word; every span
 * opens its own link.
 */
public class ChatMessageOfficeTipHolder extends MessageHolders.BaseOutcomingMessageViewHolder
{
    /**
     * Hook passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView messageTextView;
    /**
     * Its context is used to open links.
     */
    private View rootView;

    public ChatMessageOfficeTipHolder(View itemView) {
        super(itemView);
        rootView = itemView;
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
                987, new Class[]{Integer.class, UiMessageEntity.class},
                Void.class).isSupported) {
            return;
        }
        super.onBind(position, uiMessage);
        if (null == uiMessage) {
            return;
        }

        MsgOfficeTip msgTip = uiMessage.getMsgOfficeTip();
        if (null == msgTip) {
            return;
        }


        // Plain text also clears any click listener left from an earlier binding of this recycled
        // view.
        if (msgTip.content != null && msgTip.link_infos == null) {
            messageTextView.setText(msgTip.content);
            messageTextView.setOnClickListener(null);
            return;
        }

        // With no links and no content, nothing is bound.
        if (msgTip.link_infos == null) {
            return;
        }

        try {
            String contentString = msgTip.content;
            // Links with null content leave the row as it was.
            if (contentString == null) {
                return;
            }

            ChatSuperLinkEntity info = null;
            List<SpanInfo> spanInfoList = new ArrayList<>();
            // Example: "See {1} and {2}" with words "rules" and "help": the first pass finds {1}
            // at 4 (end 9) giving "See rules and {2}", the second finds {2} at 14 (end 18) giving
            // "See rules and help".
            for (int i = 0; i < msgTip.link_infos.size(); i++) {
                info = msgTip.link_infos.get(i);
                // Indices are measured in the text with earlier words already substituted, so
                // ranges stay aligned when templates appear in list order.
                int startIndex = contentString.indexOf(info.template);
                int endIndex = startIndex + info.word.length();
                contentString = contentString.replace(info.template, info.word);
                // Copied into a final local so each lambda captures its own index.
                final int linkIndex = i;
                LinkSpan linkSpan = new LinkSpan(view -> openLinkFromSpan(msgTip, view, linkIndex), info.font_color);
                SpanInfo spanInfo = new SpanInfo(linkSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanInfoList.add(spanInfo);
            }

            // Spans are set only after every replacement, because they index into this final
            // string.
            SpannableString styledText = new SpannableString(contentString);
            for (int i = 0; i < spanInfoList.size(); i++) {
                SpanInfo spanInfo = spanInfoList.get(i);
                // A template not found gives start -1 and an empty word gives end equal to start;
                // both are skipped instead of reaching setSpan.
                if (spanInfo.start < 0) {
                    continue;
                }

                if (spanInfo.end <= spanInfo.start) {
                    continue;
                }

                styledText.setSpan(spanInfo.span, spanInfo.start, spanInfo.end, spanInfo.flags);
            }

            // With one link a tap anywhere on the text opens it; with several, only taps on the
            // spans act.
            if (msgTip.link_infos.size() == 1) {
                messageTextView.setOnClickListener(view -> openLink(msgTip, view));
            } else {
                messageTextView.setOnClickListener(null);
            }

            messageTextView.setText(styledText);
            // LinkMovementMethod is what delivers taps to the ClickableSpans.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // On failure the text view keeps what it showed before.
            e.printStackTrace();
        }
    }

    /**
     * Opens the tapped span's link, link_infos.get(index).
     */
    private void openLinkFromSpan(MsgOfficeTip msgTip, View view, int index) {
        if (PatchProxy.proxy(new Object[]{msgTip, view, index}, this,
                patchRedirect, false, 989, new Class[]{MsgOfficeTip.class, View.class, int.class}, Void.class)
                .isSupported) {
            return;
        }
        String url;
        // index is the list position captured when bindEntity built this span.
        url = msgTip.link_infos.get(index).url;
        // Urls containing "useredit" get "&enter=chat" appended; a null url goes on unchanged to
        // tracking and the router.
        if (msgTip.link_infos.get(index).url != null
                && msgTip.link_infos.get(index).url.contains("useredit")) {
            url = msgTip.link_infos.get(index).url + "&enter=chat";
        }
        TrackBjChatLinkClick track = new TrackBjChatLinkClick();
        track.url = url;
        TrackUtils.track(track);
        // Opens the url with the row view's context.
        UrlRouter.openUrl(rootView.getContext(), url);
    }

    /**
     * Same steps as openLinkFromSpan for entry 0; wired to the whole text view only when there is
     * exactly one link.
     */
    private void openLink(MsgOfficeTip msgTip, View v) {
        if (PatchProxy.proxy(new Object[]{msgTip, v}, this,
                patchRedirect, false, 988, new Class[]{MsgOfficeTip.class, View.class}, Void.class)
                .isSupported) {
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
        public void onClick(@NonNull View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this,
                    patchRedirect, false, 996, new Class[]{View.class}, Void.class)
                    .isSupported) {
                return;
            }
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this,
                    patchRedirect, false, 997, new Class[]{TextPaint.class}, Void.class)
                    .isSupported) {
                return;
            }
            // The base ClickableSpan styling is not called; the paint gets the underline flag and,
            // when linkColor parses, that colour.
            ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            try {
                // A null or malformed colour string throws here; the word then keeps the paint's
                // current colour.
                ds.setColor(Color.parseColor(linkColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds a span with its range until the final string exists.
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
