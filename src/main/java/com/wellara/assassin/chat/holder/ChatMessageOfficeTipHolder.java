/*
 * Shows an official tip whose text can carry several clickable links, and hides the row when
 * invisible_uid equals QueenUserManager's current uid. Each link_infos entry replaces its template
 * with its word and gets a LinkSpan that tracks a click event and opens that entry's url through
 * UrlRouter. Span ranges are gathered while the text is rewritten and applied once the final
 * string exists. With exactly one link, the whole text view also opens it.
 */
package com.wellara.assassin.chat.holder;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.track.codegen.TrackBjChatLinkClick;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.wellara.assassin.chat.entity.UiMessageEntity;
import com.wellara.assassin.chat.entity.msg_entity.MsgOfficeTip;
import com.ralmevia.queen.tracker_report.TrackUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageOfficeTipHolder extends MessageHolders.BaseOutcomingMessageViewHolder {
    private TextView messageView;
    private View rootView;

    public ChatMessageOfficeTipHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
        messageView = (TextView) itemView.findViewById(R.id.messageText);
    }

    public void bindContent(int pos, UiMessageEntity msg) {
        super.onBind(pos, msg);
        if (null == msg) return;
        final MsgOfficeTip msgOfficeTip = msg.getMsgOfficeTip();
        if (null == msgOfficeTip) return;


        // Plain text path: with no links, any listener left from a recycled row is cleared and
        // visibility is set both ways.
        if (null != msgOfficeTip.content && null == msgOfficeTip.link_infos) {
            messageView.setText(msgOfficeTip.content);
            messageView.setOnClickListener(null);
            if (msgOfficeTip.invisible_uid == QueenUserManager.getInstance().getUid()) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (null == msgOfficeTip.link_infos) {
            return;
        }

        // The hidden check runs before the text is built, so a hidden row skips span building
        // entirely.
        if (msgOfficeTip.invisible_uid == QueenUserManager.getInstance().getUid()) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        try {
            String content = msgOfficeTip.content;

            if (null == content) return;
            List<SpanRange> spanRanges = new ArrayList<SpanRange>();
            for (int i = 0; i < msgOfficeTip.link_infos.size(); i++) {
                ChatSuperLinkEntity item = msgOfficeTip.link_infos.get(i);
                // Offsets are taken in the text as rewritten by earlier entries: "{a} and {b}"
                // with words "Tom" and "Ann" gives 0..3, then 8..11. An earlier range stays right
                // only while later templates sit after it.
                int start = content.indexOf(item.template);
                int end = start + item.word.length();
                content = content.replace(item.template, item.word);
                // A final copy of the loop index, so each anonymous listener captures its own
                // entry.
                final int index = i;
                spanRanges.add(new SpanRange(new LinkSpan(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Each link span opens its own entry's url.
                        openLink(msgOfficeTip, v, index);
                    }
                }, item.font_color), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE));
            }
            SpannableString spannableString = new SpannableString(content);
            for (int i = 0; i < spanRanges.size(); i++) {
                SpanRange range = spanRanges.get(i);
                // Skips entries whose template was not found (start -1) or whose word is empty.
                if (range.start < 0 || range.end <= range.start) continue;
                spannableString.setSpan(range.span, range.start, range.end, range.flags);
            }
            // With a single link, a tap anywhere on the text opens it too; otherwise a recycled
            // view's old listener is cleared.
            if (msgOfficeTip.link_infos.size() == 1) {
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLinkClicked(msgOfficeTip, v);
                    }
                });
            } else {
                messageView.setOnClickListener(null);
            }

            messageView.setText(spannableString);
            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
            // link spans never fire.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // Failures such as a null template or word are only logged and leave the view's
            // previous text in place.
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
     * Looks up the tapped entry by index, appends "&enter=chat" to urls containing "useredit",
     * records the click with TrackBjChatLinkClick, then opens the url from the row's context.
     */
    private void openLink(MsgOfficeTip msg, View view, int index) {
        String url = msg.link_infos.get(index).url;
        if (null != msg.link_infos.get(index).url && msg.link_infos.get(index).url.contains("useredit")) {
            url = msg.link_infos.get(index).url + "&enter=chat";
        }
        TrackBjChatLinkClick trackBjChatLinkClick = new TrackBjChatLinkClick();
        trackBjChatLinkClick.url = url;
        TrackUtils.track(trackBjChatLinkClick);
        UrlRouter.openUrl(rootView.getContext(), url);
    }


    /**
     * The same steps as openLink, fixed on entry 0, for the whole-text listener used when there is
     * one link.
     */
    private void onLinkClicked(MsgOfficeTip msg, View view) {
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
     * Pairs a span with the offsets and flags it will be set with once the final string exists.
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
        public void onClick(@NonNull View widget) {

            listener.onClick(widget);
        }

        /**
         * Draws the link underlined in font_color; setFlags replaces the paint's flags with the
         * underline flag alone, and a color that parseColor rejects keeps the paint's current
         * color.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);

            try {
                ds.setColor(Color.parseColor(fontColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
