/*
 * Shows an incoming business-card message in two passes. bindCard parses the card JSON carried in
 * the message and draws it right away. It then requests the current card for the same peer from
 * the server. A successful reply that has content redraws the views, but only if the holder is
 * still bound to the same message. The reply is also written back as the stored message's JSON
 * content. boundEntity links each async reply to the bind that started it. Local and server cards
 * both go through bindCardContent, so they follow the same visibility rules.
 */
package com.ralmevia.queen.chat.holder;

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
import com.ralmevia.queen.R;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.SoftReference;
import java.util.Arrays;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Desc: 名片
 */
public class InComingChatCardHolder extends MessageHolders.BaseIncomingMessageViewHolder {

    /**
     * Passed to each PatchProxy.proxy call in this class, including those inside the anonymous Rx
     * callbacks; when a call reports isSupported, the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Binding and drawing both return early once this reference has been cleared.
     */
    private SoftReference<Context> contextRef;
    private SimpleDraweeView avatarView;
    private TextView nickNameView;
    private TextView introduceView;
    private TextView attributeView;
    private TextView noticeView;
    private TagFlowLayout tagsLayout;
    private View cardLinkView;
    private TextView linkContentView;
    /**
     * Entity from the latest bindCard. Replies compare against it by reference, so a reply for a
     * message this holder no longer shows is dropped.
     */
    private UiMessageEntity boundEntity;

    public InComingChatCardHolder(View itemView) {
        super(itemView);
        contextRef = new SoftReference<>(itemView.getContext());

        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.messageUserAvatar);
        nickNameView = (TextView) itemView.findViewById(R.id.nick_name);
        introduceView = (TextView) itemView.findViewById(R.id.introduce_content);
        attributeView = (TextView) itemView.findViewById(R.id.attribute);
        noticeView = (TextView) itemView.findViewById(R.id.notice_content);
        tagsLayout = (TagFlowLayout) itemView.findViewById(R.id.tags);
        cardLinkView = itemView.findViewById(R.id.card_link);
        linkContentView = (TextView) itemView.findViewById(R.id.link_content);
    }


    public void bindCard(int position, UiMessageEntity c) {
        if (PatchProxy
                .proxy(new Object[]{new Integer(position), c}, this, patchRedirect, false, 962,
                        new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // Nothing is drawn and no request is sent without a live context, an entity and its UI
        // card.
        if (contextRef == null || contextRef.get() == null || c == null || c.getUiCard() == null) {
            return;
        }
        // This is set before the request starts, so any reply still pending for an earlier entity
        // fails the identity check.
        boundEntity = c;
        String content = c.getUiCard().content;
        // peerId is captured as final so the callbacks below use the same peer for the request,
        // the redraw and the lookup of the stored message.
        final int peerId = c.getUiCard().peer_id;
        // The cast assumes parseMsgEntity returns a MsgCard for this type code. Content that
        // doesn't parse gives null, which stops before drawing or making any request.
        MsgCard card = (MsgCard) MsgEntityParser.parseMsgEntity(3, content);
        if (card == null) {
            return;
        }
        bindCardContent(peerId, card);
        // Results are delivered on the main thread, so the redraw further down touches views on
        // the UI thread. The operators run in order: log, validity filter, redraw, then
        // persistence.
        ChatNetManager.INSTANCE.getMsgUserCard(peerId).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<RspQueenDefault<MessageUserCardResult>>() {
                    @Override
                    public void call(RspQueenDefault<MessageUserCardResult> messageUserCardResult) {
                        logResult(messageUserCardResult);
                    }

                    public void logResult(RspQueenDefault<MessageUserCardResult> result) {
                        if (!result.isSuccess) {

                        }
                    }
                }).filter(new Func1<RspQueenDefault<MessageUserCardResult>, Boolean>() {
            @Override
            public Boolean call(RspQueenDefault<MessageUserCardResult> result) {
                return isValidResponse(result);
            }

            // Only a successful reply with a non-null entity and non-null content passes. Any
            // other reply ends there, with neither a redraw nor a save.
            public Boolean isValidResponse(RspQueenDefault<MessageUserCardResult> result) {
                PatchProxyResult proxyResult = PatchProxy
                        .proxy(new Object[]{result}, this, patchRedirect, false, 969,
                                new Class[]{RspQueenDefault.class}, Boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                } else if (!result.isSuccess || result.getResultEntity() == null
                        || result.getResultEntity().content == null) {
                    return false;
                } else {
                    return true;
                }
            }
        }).doOnNext(new Action1<RspQueenDefault<MessageUserCardResult>>() {
            @Override
            public void call(RspQueenDefault<MessageUserCardResult> result) {
                updateCard(result);
            }

            public void updateCard(RspQueenDefault<MessageUserCardResult> result) {
                if (PatchProxy
                        .proxy(new Object[]{result}, this, patchRedirect, false, 984,
                                new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                // Redraws with server data only while the holder is still bound to this message.
                if (boundEntity != c) {
                    return;
                }
                // content is non-null here because the filter already required it.
                bindCardContent(peerId, result.getResultEntity().content);
            }
        }).flatMap(new Func1<RspQueenDefault<MessageUserCardResult>, Observable<?>>() {
            @Override
            public Observable<?> call(RspQueenDefault<MessageUserCardResult> result) {
                return saveCardToMessage(result);
            }

            // Persisting does not check boundEntity, so the stored message is updated even after
            // the holder has moved on to another message.
            public Observable<?> saveCardToMessage(
                    final RspQueenDefault<MessageUserCardResult> result) {
                PatchProxyResult proxyResult = PatchProxy
                        .proxy(new Object[]{result}, this, patchRedirect, false, 970,
                                new Class[]{RspQueenDefault.class}, Observable.class);
                if (proxyResult.isSupported) {
                    return (Observable) proxyResult.result;
                } else {
                    // The stored message is found by peer, UI message id (converted to Long) and
                    // sequence id.
                    return ChatDataManager.getInstance()
                            .queryMessage(peerId, Long.valueOf(c.getMsgUiId()), c.getMsgUiSeqId())
                            .flatMap(new Func1<ChatMessage, Observable<ChatMessage>>() {
                                @Override
                                public Observable<ChatMessage> call(ChatMessage msg) {
                                    return updateMessageContent(msg);
                                }

                                public Observable<ChatMessage> updateMessageContent(
                                        ChatMessage msg) {
                                    PatchProxyResult msgProxyResult = PatchProxy
                                            .proxy(new Object[]{msg}, this, patchRedirect, false,
                                                    958, new Class[]{ChatMessage.class},
                                                    Observable.class);
                                    if (msgProxyResult.isSupported) {
                                        return (Observable) msgProxyResult.result;
                                    } else if (msg != null) {
                                        // The server card is serialized with fastjson and replaces
                                        // the message content. It is then saved as a one-element
                                        // list for the same peer.
                                        msg.setContent(
                                                JSON.toJSONString(result.getResultEntity().content));
                                        return ChatDataManager.getInstance().saveMessages(peerId,
                                                Arrays.asList(msg));
                                    } else {
                                        // When no stored message matches, nothing is saved and the
                                        // inner stream completes empty.
                                        return Observable.empty();
                                    }
                                }
                            });
                }
            }
        }).subscribe(new DefaultSubscriber("getMsgUserCard detail"));

    }

    private void bindCardContent(final int peerId, final MsgCard card) {
        if (PatchProxy
                .proxy(new Object[]{new Integer(peerId), card}, this, patchRedirect, false, 963,
                        new Class[]{Integer.class, MsgCard.class}, Void.class).isSupported) {
            return;
        }
        // Checked again because the server reply can arrive after the context has been collected.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }

        // The portrait URL goes through scaleImageDefault before it is loaded into the avatar with
        // the default cache choice.
        FrescoImageLoader.loadImageIfChanged(avatarView,
                PreProcessImageURL.scaleImageDefault(card.portrait),
                ImageRequest.CacheChoice.DEFAULT);

        if (!TextUtils.isEmpty(card.nick)) {
            nickNameView.setText(card.nick);
            nickNameView.setVisibility(View.VISIBLE);
        } else {
            nickNameView.setVisibility(View.GONE);
        }

        // The link row is shown only when the link object exists and its content text is
        // non-empty.
        if (card.link != null && !TextUtils.isEmpty(card.link.content)) {
            cardLinkView.setVisibility(View.VISIBLE);
            linkContentView.setText(card.link.content);
            // A new listener is set on each draw and captures this card, so a click opens the link
            // of the card drawn last.
            linkContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy
                            .proxy(new Object[]{v}, this, patchRedirect, false, 955,
                                    new Class[]{View.class}, Void.class).isSupported) {
                        return;
                    }
                    UrlOpener.openUrl(v.getContext(), card.link.url, "22");
                }
            });
        } else {
            cardLinkView.setVisibility(View.GONE);
        }

        UserCardDscEntity descObj = card.desc;
        // Without a description object the attribute, intro, notice and tag views are hidden.
        if (descObj == null) {
            attributeView.setVisibility(View.GONE);
            introduceView.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
            tagsLayout.setVisibility(View.GONE);
            return;
        }
        // The attribute, intro and notice texts are each shown only when non-empty, so one empty
        // field hides only its own view.
        if (!TextUtils.isEmpty(descObj.attribute)) {
            attributeView.setText(descObj.attribute);
            attributeView.setVisibility(View.VISIBLE);
        } else {
            attributeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(descObj.introduce_content)) {
            introduceView.setText(descObj.introduce_content);
            introduceView.setVisibility(View.VISIBLE);
        } else {
            introduceView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(descObj.notice_content)) {
            noticeView.setText(descObj.notice_content);
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }

        // A null or empty tag list hides the tag layout.
        if (descObj.attribute_tags == null || descObj.attribute_tags.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            // transTag is called on each tag in place before binding. set writes the same object
            // back to its index, so the list keeps its size and order.
            for (int i = 0; i < descObj.attribute_tags.size(); i++) {
                ChatTagContentEntity contentEntityNest = descObj.attribute_tags.get(i);
                contentEntityNest.transTag();
                descObj.attribute_tags.set(i, contentEntityNest);
            }
            if (contextRef.get() != null) {
                // Tags are laid out in tagsLayout, each inflated from item_chat_like_text, with 2
                // passed as the binder's final argument.
                TagFlowBinder.bind(contextRef.get(), tagsLayout, descObj.attribute_tags,
                        R.layout.item_chat_like_text, 2);
            }

        }

    }


    @Override
    public void onBind(int position, IMessage message) {
        // The cast assumes only UiMessageEntity messages are routed to this holder.
        bindCard(position, (UiMessageEntity) message);
    }
}
