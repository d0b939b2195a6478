/*
 * Shows an incoming card message with avatar, nickname, an optional tappable link, and description
 * fields with tags, then refreshes it from the server. bindCard parses the card JSON stored in the
 * message, draws it at once through showCard, and asks ChatNetManager for the peer's current card.
 * A successful response with content is drawn again only while boundEntity still points at the
 * same message. It is then written back as JSON into the stored ChatMessage, so later binds start
 * from the fresh copy. Both methods do nothing once the soft-referenced context has been cleared.
 */
package com.wellara.assassin.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.PreProcessImageURL;
import com.ralmevia.fresco.FrescoImageLoader;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.UrlOpener;
import com.ralmevia.queen.base.widget.TagFlowLayout;
import com.ralmevia.queen.base.widget.TagFlowBinder;
import com.ralmevia.queen.chat.ChatNetManager;
import com.ralmevia.queen.chat.MsgEntityParser;
import com.ralmevia.queen.chat.entity.ChatTagContentEntity;
import com.ralmevia.queen.chat.entity.MessageUserCardResult;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.UserCardDscEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgCard;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.lang.ref.SoftReference;
import java.util.Arrays;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * ps : 带链接的卡片消息
 */

public class InComingChatCardHolder extends MessageHolders.BaseIncomingMessageViewHolder {

    /**
     * Soft reference to the item view's context; once it is cleared, bindCard and showCard return
     * before touching any view.
     */
    private SoftReference<Context> contextRef;
    private SimpleDraweeView avatar;
    private TextView nickText;
    private TextView attribute;
    private TagFlowLayout tagsLayout;
    private TextView noticeContent;
    private TextView introduceContent;
    private View cardLink;
    private TextView linkContent;
    /**
     * Message most recently accepted by bindCard. The network callback compares it by reference
     * with the message it was started for, because a recycled holder may show another message by
     * the time the response arrives.
     */
    private UiMessageEntity boundEntity;

    @Override
    public void onBind(int position, IMessage message) {
        bindCard(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object entity) {
        bindCard(position, (UiMessageEntity) entity);
    }

    public InComingChatCardHolder(View itemView) {
        super(itemView);
        contextRef = new SoftReference<Context>(itemView.getContext());
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.messageUserAvatar);
        nickText = (TextView) itemView.findViewById(R.id.messageUserName);
        introduceContent = (TextView) itemView.findViewById(R.id.introduce_content);
        attribute = (TextView) itemView.findViewById(R.id.attribute);
        noticeContent = (TextView) itemView.findViewById(R.id.notice_content);
        tagsLayout = (TagFlowLayout) itemView.findViewById(R.id.tags);
        cardLink = itemView.findViewById(R.id.card_link);
        linkContent = (TextView) itemView.findViewById(R.id.link_content);
    }

    /**
     * Returns without touching the views when the context is gone, the entity or its card is null,
     * or parsing yields null; the views then still show whatever was bound before.
     */
    public void bindCard(int position, UiMessageEntity entity) {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        if (entity == null || entity.getUiCard() == null) {
            return;
        }
        // Recorded before the request starts, so a response for an older bind sees a different
        // reference and skips the redraw.
        boundEntity = entity;
        final String msg_content = entity.getUiCard().content;
        final int peerId = entity.getUiCard().peer_id;
        // The parser's result is cast straight to MsgCard; a null result ends the bind before
        // anything is drawn.
        final MsgCard msgCard = (MsgCard) MsgEntityParser.parseMsgEntity(3, msg_content);
        if(msgCard == null){
            return;
        }
        // The stored card is drawn first so the bubble is filled while the refresh below runs.
        // That refresh starts when it is subscribed, and its subscription is not kept, so
        // rebinding the holder does not cancel it.
        showCard(peerId, msgCard);
        // refresh the card from the server and store the new content in the local message
        ChatNetManager.INSTANCE.getMsgUserCard(peerId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<RspQueenDefault<MessageUserCardResult>>() {
                    @Override
                    public void call(RspQueenDefault<MessageUserCardResult> rqd) {
                        boolean isSuccess = rqd.isSuccess;
                    }
                })
                .filter(new Func1<RspQueenDefault<MessageUserCardResult>, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault<MessageUserCardResult> rqd) {
                        // Only successful responses carrying a result with non-null content pass;
                        // anything else ends the chain with no redraw and no change to the stored
                        // message.
                        return rqd.isSuccess && rqd.getResultEntity() != null
                                && rqd.getResultEntity().content != null;
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<MessageUserCardResult>>() {
                    @Override
                    public void call(RspQueenDefault<MessageUserCardResult> rqd) {
                        // This runs on the main thread because of the observeOn above. It redraws
                        // only while the holder is still bound to this message.
                        if (boundEntity != entity) {
                            return;
                        }
                        showCard(peerId, rqd.getResultEntity().content);
                    }
                })
                .flatMap(new Func1<RspQueenDefault<MessageUserCardResult>, Observable<?>>() {
                    @Override
                    public Observable<?> call(final RspQueenDefault<MessageUserCardResult> rqd) {
                        // Runs for every response that passed the filter, even after the holder
                        // moved to another message, so the stored copy is updated whether or not
                        // the redraw happened. The message is looked up by peer id plus the UI
                        // message id and sequence id.
                        return ChatDataManager.getInstance().getMessage(peerId, Long.valueOf(entity.getMsgUiId()).longValue(), entity.getMsgUiSeqId())
                                .flatMap(new Func1<ChatMessage, Observable<ChatMessage>>() {
                                    @Override
                                    public Observable<ChatMessage> call(ChatMessage chatMessage) {
                                        if (chatMessage != null) {
                                            // The fresh card is serialised with fastjson and
                                            // replaces the stored content before updateMessages
                                            // writes it back for this peer.
                                            chatMessage.setContent(JSON.toJSONString(rqd.getResultEntity().content));
                                            return ChatDataManager.getInstance().updateMessages(peerId, Arrays.asList(chatMessage));
                                        }
                                        // When no stored message is found, nothing is emitted and
                                        // the chain completes without an update.
                                        return Observable.empty();
                                    }
                                });
                    }
                }).subscribe(new DefaultSubscriber<Object>("getMsgUserCard detail"));
    }


    /**
     * Sets each view from the card: a text view gets its field and becomes visible when the field
     * is non-empty, and is set to GONE otherwise, so a recycled holder does not keep an older
     * card's values. The avatar is loaded on every call.
     */
    private void showCard(int peerId, final MsgCard card) {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        FrescoImageLoader.loadImage(avatar, PreProcessImageURL.scaleImageDefault(card.portrait),
                ImageRequest.CacheChoice.DEFAULT);
        if (!TextUtils.isEmpty(card.nick)) {
            nickText.setText(card.nick);
            nickText.setVisibility(View.VISIBLE);
        } else {
            nickText.setVisibility(View.GONE);
        }
        if (card.link != null && !TextUtils.isEmpty(card.link.content)) {
            cardLink.setVisibility(View.VISIBLE);
            linkContent.setText(card.link.content);
            // The listener captures this card, so each showCard call replaces it with one that
            // opens the link of the card drawn last.
            linkContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UrlOpener.openUrl(view.getContext(), card.link.url, "Some");
                }
            });
        } else {
            cardLink.setVisibility(View.GONE);
        }
        UserCardDscEntity userCardDscEntity = card.desc;
        // Without a description the attribute, intro, notice and tag views are hidden.
        if (userCardDscEntity == null) {
            attribute.setVisibility(View.GONE);
            introduceContent.setVisibility(View.GONE);
            noticeContent.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(userCardDscEntity.attribute)) {
            attribute.setText(userCardDscEntity.attribute);
            attribute.setVisibility(View.VISIBLE);
        } else {
            attribute.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userCardDscEntity.introduce_content)) {
            introduceContent.setText(userCardDscEntity.introduce_content);
            introduceContent.setVisibility(View.VISIBLE);
        } else {
            introduceContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userCardDscEntity.notice_content)) {
            noticeContent.setText(userCardDscEntity.notice_content);
            noticeContent.setVisibility(View.VISIBLE);
        } else {
            noticeContent.setVisibility(View.GONE);
        }

        if (userCardDscEntity.attribute_tags != null && !userCardDscEntity.attribute_tags.isEmpty()) {
            tagsLayout.setVisibility(View.VISIBLE);
            // Each tag is converted with transTag and stored back into the same list, so the card
            // object itself is changed; drawing the same card again runs transTag again on the
            // same tag objects.
            for (int i = 0; i < userCardDscEntity.attribute_tags.size(); i++) {
                ChatTagContentEntity tag = userCardDscEntity.attribute_tags.get(i);
                tag.transTag();
                userCardDscEntity.attribute_tags.set(i, tag);
            }
            // The context is checked again before the tags are inflated into the flow layout with
            // the item_chat_like_text row layout.
            if (contextRef.get() != null)
                TagFlowBinder.bind(contextRef.get(), tagsLayout, userCardDscEntity.attribute_tags, R.layout.item_chat_like_text, 2);
        } else {
            tagsLayout.setVisibility(View.GONE);
        }

    }
}
