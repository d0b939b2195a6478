/*
 * Maps chat message entities to list row types and connects taps inside rows to presenter actions.
 * The constructor registers each content-type byte on one MessageHolders instance, with an
 * incoming holder and layout and an outgoing holder and layout, and passes itself as the checker.
 * The list library then calls hasContentFor with a message and a type byte, and the switch in
 * hasContentForType answers by testing which payload the UiMessageEntity carries. getHolders hands
 * the configured instance to the adapter, and bindClickListeners registers listeners for view ids
 * that forward to static handlers, most of which drop taps that ClickUtils.isCommonClick rejects
 * before calling the presenter. hasContentForType, bindClickListeners and every handler first ask
 * PatchProxy and return early when it reports the call as supported.
 */
package com.ralmevia.queen.chat.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralmevia.chatui.commons.ViewHolder;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.chatui.messages.MessagesListAdapter;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.ChatMessageContract.IMessagePresenter;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthQuestion;
import com.ralmevia.queen.chat.holder.ChatMessageAddFriendTipHolder;
import com.ralmevia.queen.chat.holder.ChatMessageOfficeTipHolder;
import com.ralmevia.queen.chat.holder.ChatMessageTipHolder;
import com.ralmevia.queen.chat.holder.ChatMessageWithLinkHolder;
import com.ralmevia.queen.chat.holder.InComingActivityHolder;
import com.ralmevia.queen.chat.holder.InComingCallTextHolder;
import com.ralmevia.queen.chat.holder.InComingChatCardHolder;
import com.ralmevia.queen.chat.holder.InComingChatPointHolder;
import com.ralmevia.queen.chat.holder.InComingChatopenTextHolder;
import com.ralmevia.queen.chat.holder.InComingFaceTimeTextHolder;
import com.ralmevia.queen.chat.holder.InComingGifHolder;
import com.ralmevia.queen.chat.holder.InComingHiGifHolder;
import com.ralmevia.queen.chat.holder.InComingHiTextHolder;
import com.ralmevia.queen.chat.holder.InComingTopicHolder;
import com.ralmevia.queen.chat.holder.InComingTopicLikeHolder;
import com.ralmevia.queen.chat.holder.InComingVoiceHolder;
import com.ralmevia.queen.chat.holder.InCommingTruthInviteHolder;
import com.ralmevia.queen.chat.holder.InCommingTruthPunchHolder;
import com.ralmevia.queen.chat.holder.InCommingTruthQuestionHolder;
import com.ralmevia.queen.chat.holder.IncomingDecHolder;
import com.ralmevia.queen.chat.holder.IncomingTopicSingHolder;
import com.ralmevia.queen.chat.holder.IncomingTopicSingLikeHolder;
import com.ralmevia.queen.chat.holder.IncommingGiftHolder;
import com.ralmevia.queen.chat.holder.OutComingChatopenTextHolder;
import com.ralmevia.queen.chat.holder.OutComingGifHolder;
import com.ralmevia.queen.chat.holder.OutComingHiGifHolder;
import com.ralmevia.queen.chat.holder.OutComingTopicHolder;
import com.ralmevia.queen.chat.holder.OutComingTopicLikeHolder;
import com.ralmevia.queen.chat.holder.OutComingVoiceHolder;
import com.ralmevia.queen.chat.holder.OutCommingTruthInviteHolder;
import com.ralmevia.queen.chat.holder.OutCommingTruthQuestionHolder;
import com.ralmevia.queen.chat.holder.OutcomingCallTextViewHolder;
import com.ralmevia.queen.chat.holder.OutcomingDecHolder;
import com.ralmevia.queen.chat.holder.OutcomingFaceTimeTextViewHolder;
import com.ralmevia.queen.chat.holder.OutcomingHiTextViewHolder;
import com.ralmevia.queen.chat.holder.OutcomingTopicSingHolder;
import com.ralmevia.queen.chat.holder.OutcomingTopicSingLikeHolder;
import com.ralmevia.queen.chat.holder.OutcommingGiftHolder;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjChatTruthReplytopic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Acts as the ContentChecker for every type registered in the constructor, so each byte registered
 * there needs a matching case in hasContentForType, or no message is ever given that row type.
 */
public class ChatMessageHolders implements MessageHolders.ContentChecker {
    /**
     * Static and shared by all instances. It is passed to every PatchProxy call below as the
     * redirect to consult, and each method passes its own distinct number along with it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once per ChatMessageHolders and filled only by the constructor. The same instance is
     * returned by getHolders, so callers see every registration made there.
     */
    private final MessageHolders holders = new MessageHolders();
    /**
     * Entry point the list library calls for each message and candidate type byte.
     */
    @Override
    public boolean hasContentFor(IMessage message, byte type) {
        // The cast requires every message in the list to be a UiMessageEntity. Any other IMessage
        // implementation throws ClassCastException here.
        return hasContentForType((UiMessageEntity) message, type);
    }

    /**
     * Returns true when the message carries the payload for the given type byte, and false for any
     * byte without a case. For example, 2 or 26 falls through to the final return.
     */
    public boolean hasContentForType(UiMessageEntity message, byte type){
        // The argument array and class array must stay in the same order as the parameters, with
        // the byte boxed as Byte, so they line up with what PatchProxy receives.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message, new Byte(type)}, this, changeQuickRedirect, false, 769, new Class[]{UiMessageEntity.class, Byte.class}, Boolean.class);
        // When supported, the boxed Boolean from the proxy decides the row type and the switch
        // below is skipped.
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        switch (type){
            case 3:
                // A card row needs only a non-null card object, and its fields are not checked.
                return message.getUiCard() != null;
                /**警告、提示类消息*/
            case 4:
                // Both the tip object and its text must be present. A tip whose uiTip is null or
                // "" fails, so it gets no tip row.
                return message.getUiTip() != null
                        && !TextUtils.isEmpty(message.getUiTip().uiTip);
                /**带link的消息*/
            case 5:
                // Same rule as tips: a link message with empty content is rejected even when the
                // wrapper object exists.
                return message.getUiWithLink() != null && !TextUtils.isEmpty(message.getUiWithLink().content);
            case 6:
                    // A voice payload counts only when no topic is attached. A message with both
                    // uiVoice and msgTopic fails here, but it can still match 7 or 12 by its
                    // topic's content_type.
                    return message.getUiVoice() != null && message.getMsgTopic() == null;
                /**话题聊天消息**/
            case 7:
                // content_type 0, 1 or 3 selects the topic reply row. 2 is left to case 12, and
                // any other value matches neither case, so such a topic message gets no topic row.
                return message.getMsgTopic() != null
                        && message.getMsgTopic().topic != null
                        && (message.getMsgTopic().topic.content_type == 0
                        || message.getMsgTopic().topic.content_type == 1
                        || message.getMsgTopic().topic.content_type == 3);
               /**话题唱歌消息**/
            case 12:

                // Complements case 7. For example, a topic with content_type 2 fails case 7 and
                // passes here, so it gets the sing layouts.
                return message.getMsgTopic() != null
                        && message.getMsgTopic().topic != null
                        && message.getMsgTopic().topic.content_type == 2;

            case 8:
                // Presence of the activity payload alone decides this type. The same holds for
                // cases 9, 10 and 11 with their own payloads.
                return message.getMsgActivity() != null;
            case 9:
                return message.getMsgGif() != null;
            case 10:
                return message.getMsgHiText() != null;
            case 11:
                return message.getMsgHiGif() != null;
            case 13:
                // Mirrors case 7 but reads getMsgTopicLike. content_type 0, 1 or 3 selects the
                // like row that reuses the topic reply layouts registered for type 13.
                return message.getMsgTopicLike() != null
                        && message.getMsgTopicLike().topic != null
                        && (message.getMsgTopicLike().topic.content_type == 0
                        || message.getMsgTopicLike().topic.content_type == 1
                        || message.getMsgTopicLike().topic.content_type == 3);

            case 14:
                // Mirrors case 12 for likes. Cases 13 and 14 can never both be true, because
                // content_type cannot be 2 and also 0, 1 or 3.
                return message.getMsgTopicLike() != null
                        && message.getMsgTopicLike().topic != null
                        && message.getMsgTopicLike().topic.content_type == 2;

            case 15:
                // Needs non-empty content, not only a non-null object. Empty office tips get no
                // row of this type.
                return  message.getMsgOfficeTip() != null
                        && !TextUtils.isEmpty(message.getMsgOfficeTip().content);

            case 16:
                // Call text rows need non-empty content. For example, a call-text payload whose
                // content is "" is not shown as type 16.
                return message.getMsgCallText() != null &&
                        !TextUtils.isEmpty(message.getMsgCallText().content);

            case 17:
                // The add-friend tip needs non-empty content. This is also the payload
                // onAddFriendMessageClicked forwards to the presenter.
                return message.getMsgAddFriendTip() != null &&
                        !TextUtils.isEmpty(message.getMsgAddFriendTip().content);

            case 18:
                // Cases 18 through 23 and 25 check only that their payload object is non-null.
                return message.getMsgDeclaration() != null;
            case 19:
                return message.getMsgTruthInvite() != null;
            case 20:
                return message.getMsgTruthQuestion() != null;

            case 21:
                return message.getMsgPunch() != null;

            case 22:
                return message.getMsgChatOpen() != null;

            case 23:
                return message.getMsgChatPoint() != null;

            case 24:
                // Face-time rows, like call text rows, need non-empty content in addition to a
                // non-null payload.
                return message.getMsgFaceTimeText() != null
                        && !TextUtils.isEmpty(message.getMsgFaceTimeText().content);

            case 25:
                return message.getMsgGift() != null;

        }

        // Reached for any byte with no case above, so unknown types never claim a message.
        return false;

    }

    /**
     * Each registerContentType call passes the type byte, the incoming holder class and layout,
     * the outgoing holder class and layout, and this object as checker. The byte ties the
     * registration to the matching case in hasContentForType.
     */
    public ChatMessageHolders() {
        // Types 3, 4, 5, 8, 15, 17, 21 and 23 pass the same holder and layout for both directions,
        // so those rows look the same whether sent or received.
        holders.registerContentType((byte) 3,
                InComingChatCardHolder.class,
                R.layout.item_chat_incoming_card, InComingChatCardHolder.class,
                R.layout.item_chat_incoming_card, this);
        holders.registerContentType((byte) 4,
                ChatMessageTipHolder.class,
                R.layout.item_chat_message_tip_layout,
                ChatMessageTipHolder.class,
                R.layout.item_chat_message_tip_layout, this);
        holders.registerContentType((byte) 5,
                ChatMessageWithLinkHolder.class, R.layout.item_incoming_with_link_message,
                ChatMessageWithLinkHolder.class, R.layout.item_incoming_with_link_message, this);
        // Voice is the first type here with separate outgoing holder and layout classes. From this
        // point most types pair an InComing and an OutComing class.
        holders.registerContentType((byte) 6, InComingVoiceHolder.class, R.layout.chat_voice_in_coming_layout,
                OutComingVoiceHolder.class, R.layout.chat_voice_out_coming_layout, this);
        holders.registerContentType((byte) 8, InComingActivityHolder.class, R.layout.item_incoming_activity,
                InComingActivityHolder.class, R.layout.item_incoming_activity, this);
        holders.registerContentType((byte) 9, InComingGifHolder.class, R.layout.chat_incoming_gif_layout,
                OutComingGifHolder.class, R.layout.chat_outcoming_gif_layout, this);
        holders.registerContentType((byte) 10, InComingHiTextHolder.class,
                R.layout.item_incoming_hi_text_message, OutcomingHiTextViewHolder.class,
                R.layout.item_outcoming_hi_text_message, this);
        holders.registerContentType((byte) 11, InComingHiGifHolder.class, R.layout.chat_incoming_hi_gif_layout,
                OutComingHiGifHolder.class, R.layout.chat_outcoming_hi_gif_layout, this);

        // Type 7 is registered after 11 even though its byte is lower. Registration order here
        // does not follow the byte values.
        holders.registerContentType((byte) 7, InComingTopicHolder.class,
                R.layout.chat_topic_reply_income, OutComingTopicHolder.class,
                R.layout.chat_topic_reply_outcome, this);

        holders.registerContentType((byte) 12, IncomingTopicSingHolder.class,
                R.layout.chat_topic_sing_income,
                OutcomingTopicSingHolder.class,
                R.layout.chat_topic_sing_outcome, this);

        // Topic-like rows reuse the topic reply layouts of type 7 but bind them with the like
        // holders.
        holders.registerContentType((byte) 13, InComingTopicLikeHolder.class,
                R.layout.chat_topic_reply_income, OutComingTopicLikeHolder.class,
                R.layout.chat_topic_reply_outcome, this);

        holders.registerContentType((byte) 14, IncomingTopicSingLikeHolder.class,
                R.layout.chat_topic_sing_like_income,
                OutcomingTopicSingLikeHolder.class,
                R.layout.chat_topic_sing_like_outcome, this);

        holders.registerContentType((byte) 15,
                ChatMessageOfficeTipHolder.class,
                R.layout.item_incoming_office_tip_message,
                ChatMessageOfficeTipHolder.class,
                R.layout.item_incoming_office_tip_message, this);

        holders.registerContentType((byte) 16, InComingCallTextHolder.class,
                R.layout.item_incoming_call_text_message, OutcomingCallTextViewHolder.class,
                R.layout.item_outcoming_call_text_message, this);

        holders.registerContentType((byte) 17,
                ChatMessageAddFriendTipHolder.class,
                R.layout.item_incoming_add_friend_message,
                ChatMessageAddFriendTipHolder.class,
                R.layout.item_incoming_add_friend_message, this);

        holders.registerContentType((byte) 18, IncomingDecHolder.class,
                R.layout.chat_dec_income, OutcomingDecHolder.class, R.layout.chat_dec_outcome, this);

        holders.registerContentType((byte) 19, InCommingTruthInviteHolder.class,
                R.layout.chat_incomming_invite, OutCommingTruthInviteHolder.class,
                R.layout.chat_outcomming_invite, this);

        // Type 21 is registered before 20. Both bytes still have their own cases in
        // hasContentForType, so the order does not leave either one unmatched.
        holders.registerContentType((byte) 21, InCommingTruthPunchHolder.class,
                R.layout.chat_incomming_punch, InCommingTruthPunchHolder.class,
                R.layout.chat_incomming_punch, this);

        holders.registerContentType((byte) 20, InCommingTruthQuestionHolder.class,
                R.layout.chat_incomming_question, OutCommingTruthQuestionHolder.class,
                R.layout.chat_outcomming_question, this);

        holders.registerContentType((byte) 22, InComingChatopenTextHolder.class,
                R.layout.item_incoming_chatopen_text_message, OutComingChatopenTextHolder.class,
                R.layout.item_outcoming_chatopen_text_message, this);

        holders.registerContentType((byte) 23,
                InComingChatPointHolder.class,
                R.layout.item_incoming_chatpoint_message,
                InComingChatPointHolder.class,
                R.layout.item_incoming_chatpoint_message, this);

        holders.registerContentType((byte) 24, InComingFaceTimeTextHolder.class,
                R.layout.item_incoming_face_time_text_message, OutcomingFaceTimeTextViewHolder.class,
                R.layout.item_outcoming_face_time_text_message, this);

        // Last registration. After the constructor returns, the holders instance covers bytes 3
        // through 25, each with a case in hasContentForType.
        holders.registerContentType((byte) 25, IncommingGiftHolder.class, R.layout.item_incomming_gift,
                OutcommingGiftHolder.class, R.layout.item_outcomming_gift, this);
    }

    /**
     * Returns the live instance rather than a copy, so later registrations made through it also
     * affect this object's holders.
     */
    public MessageHolders getHolders() {
        return holders;
    }

    /**
     * Registers one listener per view id on the adapter. The lambdas capture presenter,
     * contextNode and mMessagesList, so the adapter keeps these references for as long as the
     * listeners stay registered.
     */
    public void bindClickListeners(@NonNull MessagesListAdapter<UiMessageEntity> adapter, ChatMessageActivity contextNode, IMessagePresenter presenter, RecyclerView mMessagesList) {
        if (PatchProxy.proxy(new Object[]{adapter, contextNode, presenter, mMessagesList}, this, changeQuickRedirect, false, 770, new Class[]{MessagesListAdapter.class,
                ChatMessageActivity.class, IMessagePresenter.class, RecyclerView.class}, Void.class).isSupported) {
            return;
        }

        // Avatar taps go through without the isCommonClick filter that most other handlers apply.
        adapter.registerViewClickListener(R.id.messageUserAvatar,
                (holder, view, message) -> {
                    onAvatarClicked(presenter, contextNode, holder, view, message);
                });

        adapter.registerViewClickListener(R.id.message_cus_tip,
                (holder, view, message) -> onCustomTipClicked(
                        presenter, contextNode, holder, view, message));


        adapter.registerViewClickListener(R.id.msg_fail, (holder, view, message) -> onFailedMessageClicked(
                presenter, contextNode,
                holder, view, message));


        // This id and the voice_sing_play id below come from different R classes than the rest, so
        // the rows must use views with those exact ids for the listeners to match.
        adapter.registerViewClickListener(com.ralmevia.chat.R.id.image, ((holder, view, message) -> onImageClicked(
                presenter, contextNode,
                holder, view, message)));


        // The voice, sing and declaration listeners also pass mMessagesList and the adapter,
        // because the presenter methods they call take the list, holder and adapter.
        adapter.registerViewClickListener(R.id.voice_bubble, ((holder, view, message) -> onVoiceBubbleClicked(
                presenter, mMessagesList, contextNode, adapter,
                holder, view, message)));

        adapter.registerViewClickListener(R.id.voice_play_view, ((holder, view, message) -> onVoicePlayClicked(
                presenter, mMessagesList, contextNode, adapter,
                holder, view, message)));

        adapter.registerViewClickListener(com.wellara.assassin.R.id.voice_sing_play, ((holder, view, message) -> onVoiceSingPlayClicked(
                presenter, mMessagesList, contextNode, adapter,
                holder, view, message)));

        adapter.registerViewClickListener(R.id.call_container, ((holder, view, message) -> onCallContainerClicked(
                presenter, contextNode,
                holder, view, message)));

        adapter.registerViewClickListener(R.id.item_add_friend_msg, ((holder, view, message) -> onAddFriendMessageClicked(
                presenter, contextNode,
                holder, view, message)));
        adapter.registerViewClickListener(R.id.voice_dec_view, ((holder, view, message) -> onVoiceDecClicked(
                presenter, mMessagesList, contextNode, adapter,
                holder, view, message)));

        // Only this listener passes no presenter. Its handler works through the activity and the
        // tracking utility.
        adapter.registerViewClickListener(R.id.truth_answer_btn, ((holder, view, message) -> onTruthAnswerClicked(
                contextNode, holder, view, message)));

        adapter.registerViewClickListener(R.id.face_time_container, ((holder, view, message) -> onFaceTimeClicked(
                presenter, contextNode,
                holder, view, message)));

    }

    /**
     * Opens the profile only when the chat is not open and the unread count is not exactly 2. For
     * example, isChatOpen false with count 1 opens it, while count 2 or an open chat does nothing.
     * The holder, view and message are not used.
     */
    private static void onAvatarClicked(IMessagePresenter presenter, ChatMessageActivity contextNode, ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, contextNode, holder, view, message
        }, null, changeQuickRedirect, true, 782, new Class[]{IMessagePresenter.class,
                ChatMessageActivity.class, ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (!presenter.isChatOpen() && presenter.getUnreadCount() != 2) {
            // getTimeLimit's value and the literal 1 are passed straight through to the profile
            // navigator.
            ProfileNavigator.startFlutterProfile(contextNode, presenter.getTimeLimit(), 1);
        }
    }

    /**
     * Has no tap filter, so every tap on the custom tip view reaches showMessageDetail with the
     * tapped message.
     */
    private static void onCustomTipClicked(IMessagePresenter presenter, ChatMessageActivity contextNode, ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, contextNode, holder, view, message
        }, null, changeQuickRedirect, true, 781, new Class[]{IMessagePresenter.class,
                ChatMessageActivity.class, ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        presenter.showMessageDetail(contextNode, message);
    }

    /**
     * Taps on the failure marker are handed to handleMessageTap, but only after
     * ClickUtils.isCommonClick accepts the view.
     */
    private static void onFailedMessageClicked(IMessagePresenter presenter, ChatMessageActivity contextNode, ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, contextNode, holder, view, message
        }, null, changeQuickRedirect, true, 780, new Class[]{IMessagePresenter.class,
                ChatMessageActivity.class, ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        // The same isCommonClick guard is repeated in every remaining handler. A rejected tap is
        // dropped silently with no other effect.
        if (ClickUtils.isCommonClick(view)) {
            presenter.handleMessageTap(contextNode, message);
        }
    }

    /**
     * A tap on the image shows the presenter's popup menu anchored to the tapped view.
     */
    private static void onImageClicked(IMessagePresenter presenter, ChatMessageActivity contextNode, ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, contextNode, holder, view, message
        }, null, changeQuickRedirect, true, 779, new Class[]{IMessagePresenter.class,
                ChatMessageActivity.class, ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            presenter.showPopupMenu(contextNode, view, message);
        }
    }

    /**
     * A tap on the voice bubble is routed to the presenter's onItemDoubleClick with the list,
     * activity, holder, adapter and message.
     */
    private static void onVoiceBubbleClicked(IMessagePresenter presenter, RecyclerView mMessagesList, ChatMessageActivity contextNode,
                                             MessagesListAdapter adapter, ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, mMessagesList, contextNode, adapter, holder, view, message
        }, null, changeQuickRedirect, true, 778, new Class[]{IMessagePresenter.class,
                RecyclerView.class, ChatMessageActivity.class, MessagesListAdapter.class,
                ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            presenter.onItemDoubleClick(mMessagesList, contextNode, holder, adapter, message);
        }
    }

    /**
     * A tap on the voice play view is routed to onItemLongClick with the same arguments as the
     * bubble handler.
     */
    private static void onVoicePlayClicked(IMessagePresenter presenter, RecyclerView mMessagesList, ChatMessageActivity contextNode,
                                           MessagesListAdapter adapter, ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, mMessagesList, contextNode, adapter, holder, view, message
        }, null, changeQuickRedirect, true, 777, new Class[]{IMessagePresenter.class,
                RecyclerView.class, ChatMessageActivity.class, MessagesListAdapter.class,
                ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            presenter.onItemLongClick(mMessagesList, contextNode, holder, adapter, message);
        }
    }
    /**
     * A tap on the sing play view is routed to onItemClick, so the three voice-style handlers each
     * reach a different presenter method.
     */
    private static void onVoiceSingPlayClicked(IMessagePresenter presenter, RecyclerView mMessagesList, ChatMessageActivity contextNode,
                                           MessagesListAdapter adapter, ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, mMessagesList, contextNode, adapter, holder, view, message
        }, null, changeQuickRedirect, true, 776, new Class[]{IMessagePresenter.class,
                RecyclerView.class, ChatMessageActivity.class, MessagesListAdapter.class,
                ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            presenter.onItemClick(mMessagesList, contextNode, holder, adapter, message);
        }
    }

    /**
     * Ignores the message and holder. An accepted tap only asks the presenter to show the recharge
     * dialog for the activity.
     */
    private static void onCallContainerClicked(IMessagePresenter presenter, ChatMessageActivity contextNode,
                                               ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, contextNode, holder, view, message
        }, null, changeQuickRedirect, true, 775, new Class[]{IMessagePresenter.class,
                ChatMessageActivity.class, ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            presenter.showRechargeDialog(contextNode);
        }
    }

    /**
     * Forwards only the add-friend payload, not the whole message, to handleAddFriendTip.
     */
    private static void onAddFriendMessageClicked(IMessagePresenter presenter, ChatMessageActivity contextNode,
                                               ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, contextNode, holder, view, message
        }, null, changeQuickRedirect, true, 774, new Class[]{IMessagePresenter.class,
                ChatMessageActivity.class, ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            presenter.handleAddFriendTip(contextNode, message.getMsgAddFriendTip());
        }
    }

    /**
     * A tap on the declaration voice view is routed to onChatItemLongClick with the list,
     * activity, holder, adapter and message.
     */
    private static void onVoiceDecClicked(IMessagePresenter presenter, RecyclerView mMessagesList, ChatMessageActivity contextNode,
                                           MessagesListAdapter adapter, ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, mMessagesList, contextNode, adapter, holder, view, message
        }, null, changeQuickRedirect, true, 773, new Class[]{IMessagePresenter.class,
                RecyclerView.class, ChatMessageActivity.class, MessagesListAdapter.class,
                ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            presenter.onChatItemLongClick(mMessagesList, contextNode, holder, adapter, message);

        }
    }

    /**
     * Shows the keyboard first and reports the current question only when one can be found.
     * Tracking never blocks the keyboard.
     */
    private static void onTruthAnswerClicked(ChatMessageActivity contextNode, ViewHolder holder,
                                             View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                contextNode, holder, view, message
        }, null, changeQuickRedirect, true, 772, new Class[]{ChatMessageActivity.class, ViewHolder.class,
                View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            contextNode.showKeyboard();
            MsgTruthQuestion msg = message.getMsgTruthQuestion();
            // Guards the index before get. For example, with 3 questions and current 2, question
            // 2's id is tracked, while current 3 or a null list skips tracking.
            if(msg.questions != null && msg.questions.size() > msg.current){
                TrackBjChatTruthReplytopic track = new TrackBjChatTruthReplytopic();
                // question_id is turned into a String with String.valueOf because the track field
                // holds a String.
                track.topic_id = String.valueOf(msg.questions.get(msg.current).question_id);
                TrackUtils.track(track);
            }
        }
    }

    /**
     * Like the call container handler, this ignores the message and only asks the presenter to
     * show its VIP dialog after an accepted tap.
     */
    private static void onFaceTimeClicked(IMessagePresenter presenter, ChatMessageActivity contextNode,
                                               ViewHolder holder, View view, UiMessageEntity message) {
        if (PatchProxy.proxy(new Object[]{
                presenter, contextNode, holder, view, message
        }, null, changeQuickRedirect, true, 771, new Class[]{IMessagePresenter.class,
                ChatMessageActivity.class, ViewHolder.class, View.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isCommonClick(view)) {
            presenter.showVipDialog(contextNode);
        }
    }
}
