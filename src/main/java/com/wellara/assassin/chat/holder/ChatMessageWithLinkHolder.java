/*
 * Shows a text message with an avatar and clickable links. The stored content is parsed into a
 * MsgTxtLink, the portrait url is scaled and loaded into the avatar with Fresco, and each
 * link_infos entry swaps its template for its word and gets a LinkSpan. With one link, a tap on
 * the text view opens it; with several, each span opens its own entry. Opening a link records a
 * TrackBjChatLinkClick event and passes the url to UrlRouter.
 */
package com.wellara.assassin.chat.holder;

import android.graphics.Color;
import android.graphics.Paint;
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
import com.ralmevia.track.codegen.TrackBjChatLinkClick;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.MsgEntityParser;
import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTxtLink;
import com.ralmevia.queen.tracker_report.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageWithLinkHolder extends MessageHolders.BaseOutcomingMessageViewHolder {
    private TextView messageView;
    private SimpleDraweeView avatarView;
    private View rootView;

    public ChatMessageWithLinkHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.messageUserAvatar);
        messageView = (TextView) itemView.findViewById(R.id.messageText);
    }

    public void bindContent(int pos, UiMessageEntity msg) {
        super.onBind(pos, msg);
        if (null == msg || null == msg.getUiWithLink()) return;
        String content = msg.getUiWithLink().content;
        String url = msg.getUiWithLink().portrait;
        // The cast sits outside the try, so the parser must return a MsgTxtLink or null here; a
        // null result, or one without link_infos, leaves the row as the base binding left it.
        final MsgTxtLink msgTxtLink = (MsgTxtLink) MsgEntityParser.parseMsgEntity(4, content);
        if (null == msgTxtLink || null == msgTxtLink.link_infos) {
            return;
        }

        try {
            // The avatar loads before the content check, so a link message with null content still
            // gets its avatar.
            url = PreProcessImageURL.scaleImageDefault(url);
            FrescoImageLoader.loadImage(avatarView, url, ImageRequest.CacheChoice.DEFAULT);
            content = msgTxtLink.content;
            if (null == content) return;
            List<SpanRange> spanRanges = new ArrayList<SpanRange>();
            for (int i = 0; i < msgTxtLink.link_infos.size(); i++) {
                ChatSuperLinkEntity item = msgTxtLink.link_infos.get(i);
                // Offsets are found in the text as already rewritten by earlier entries: for "Hi
                // {a}, see {b}" with words "Ann" and "help", the ranges are 3..6 and then 12..16.
                int start = content.indexOf(item.template);
                int end = start + item.word.length();
                content = content.replace(item.template, item.word);
                // A final copy of the loop index, captured by the anonymous listener.
                final int index = i;
                spanRanges.add(new SpanRange(new LinkSpan(new View.OnClickListener() {
                    public void onClick(View v) {
                        // openLink acts only when there are two or more links, and then opens the
                        // tapped link's url. A single link is handled by the whole-text listener
                        // below.
                        openLink(msgTxtLink, v, index);
                    }
                }, item.font_color), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE));
            }
            SpannableString spannableString = new SpannableString(content);
            for (int i = 0; i < spanRanges.size(); i++) {
                SpanRange range = spanRanges.get(i);
                // Ranges with a missing template (start -1) or an empty word are skipped instead
                // of being passed to setSpan.
                if (range.start < 0 || range.end <= range.start) continue;
                spannableString.setSpan(range.span, range.start, range.end, range.flags);
            }
            // With one link, the whole text view opens it; otherwise a listener kept from a
            // recycled row is removed.
            if (msgTxtLink.link_infos.size() == 1) {
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLinkClicked(msgTxtLink, v);
                    }
                });
            } else {
                messageView.setOnClickListener(null);
            }

            messageView.setText(spannableString);
            // Needed so that taps reach the ClickableSpans at all.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // Failures such as a null template or word are only logged; the text keeps its
            // previous value.
            e.printStackTrace();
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

    /**
     * For the tapped entry, urls containing "useredit" get "&enter=chat" appended; the click is
     * tracked before UrlRouter opens the url from the row's context.
     */
    private void openLink(MsgTxtLink msg, View view, int index) {
        if (msg.link_infos.size() > 1) {
            String url = msg.link_infos.get(index).url;
            if (null != msg.link_infos.get(index).url && msg.link_infos.get(index).url.contains("useredit")) {
                url = msg.link_infos.get(index).url + "&enter=chat";
            }
            TrackBjChatLinkClick trackBjChatLinkClick = new TrackBjChatLinkClick();
            trackBjChatLinkClick.url = url;
            TrackUtils.track(trackBjChatLinkClick);
            UrlRouter.openUrl(rootView.getContext(), url);
        }
    }


    /**
     * Entry 0 counterpart of openLink, used by the whole-text listener; a null url skips the
     * suffix and is passed on unchanged.
     */
    private void onLinkClicked(MsgTxtLink msg, View view) {
        String url = msg.link_infos.get(0).url;
        if (null != msg.link_infos.get(0).url && msg.link_infos.get(0).url.contains("useredit")) {
            url = msg.link_infos.get(0).url + "&enter=chat";
        }
        TrackBjChatLinkClick trackBjChatLinkClick = new TrackBjChatLinkClick();
        trackBjChatLinkClick.url = url;
        TrackUtils.track(trackBjChatLinkClick);
        UrlRouter.openUrl(rootView.getContext(), url);
    }

    /**
     * Holds a span and the offsets and flags to set it with once the final string is built.
     */
    class SpanRange {
        SpanRange(LinkSpan span, int start, int end, int flags) {
            this.span = span;
            this.start = start;
            this.end = end;
            this.flags = flags;
        }

        LinkSpan span;
        int start, end, flags;
    }

    class LinkSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        String fontColor;

        LinkSpan(View.OnClickListener sl, String fontColor) {
            listener = sl;
            this.fontColor = fontColor;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        /**
         * Underlines the link in font_color; setFlags replaces every other paint flag, and a color
         * that parseColor rejects leaves the current paint color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            try {
                ds.setColor(Color.parseColor(fontColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
