/*
 * Holds one chat message for the chat UI library's IMessage contract. It has the common fields
 * (id, sequence id, text, sender, creation time, status, read flag) plus optional payload objects,
 * each in its own nullable field. Build it with a full constructor, or with the no-arg constructor
 * followed by initUIMessage, which returns the same instance so calls can be chained. Payloads are
 * attached afterwards through setters. isEquals decides whether two messages are the same by id,
 * status, sender and then content. The nested classes are small holders for the image, voice,
 * card, tip and link payloads.
 */
package com.wellara.assassin.chat.entity;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.commons.models.MessageContentType;
import com.ralmevia.queen.chat.entity.ChatUserEntity;
import com.wellara.assassin.chat.entity.msg_entity.MsgActivity;
import com.wellara.assassin.chat.entity.msg_entity.MsgAddFriendTip;
import com.wellara.assassin.chat.entity.msg_entity.MsgCallText;
import com.wellara.assassin.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiGif;
import com.wellara.assassin.chat.entity.msg_entity.MsgHiText;
import com.wellara.assassin.chat.entity.msg_entity.MsgOfficeTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopicLike;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.Date;

/**
 * 包含具体信息的实体类.
 */
public class UiMessageEntity implements IMessage, MessageContentType, MessageContentType.ImageContent, ProguardKeep {

    /**
     * isEquals checks this first; TextUtils.equals treats two null ids as equal, so two id-less
     * messages pass this step.
     */
    private String uiId;
    /**
     * The three-argument constructor fills this with the current time in milliseconds; isEquals
     * compares it only when both messages have status 5.
     */
    private long uiSeqId;
    private String uiText;//消息内容
    private ChatUserEntity uiUser;//消息用户信息
    private Date uiCreatedAt;//消息发送时间
    /**
     * In isEquals, any pair where either side has status 4 is unequal: a status-4 argument is
     * rejected directly, and a status-4 receiver fails the status match.
     */
    private int uiStatus;//消息状态 具体参看 com.ralmevia.chatui.commons.model.ChatUiMessage
    /**
     * isHasRead counts only the value 1 as read; because the field starts at 1, messages built
     * without a uiHasRead argument read as read until setUiHasRead changes it.
     */
    private int uiHasRead = 1;//是否有已读标识 取值范围0,1
    /**
     * When this is null, getImageUrl returns an empty string; isEquals compares image URLs only
     * when both messages carry an Image.
     */
    private Image uiImage;
    /**
     * Voice, GIF, call, tip, link and the typed Msg* bodies below play no part in isEquals, so two
     * messages that differ only in these can still compare equal.
     */
    private Voice uiVoice;
    private MsgGif mMsgGif;//GIF 消息
    /**
     * isEquals falls back to comparing card content only when the text comparison and the image
     * comparison did not apply.
     */
    private Card uiCard;
    private UiTip mUiTip;
    private UiWithLink mUiWithLink;
    private MsgCallText mMsgCallText;// 音视频通话消息

    public MsgDeclaration getMsgDeclaration() {
        return mMsgDeclaration;
    }

    public void setMsgDeclaration(MsgDeclaration msgDeclaration) {
        mMsgDeclaration = msgDeclaration;
    }

    private MsgDeclaration mMsgDeclaration;

    public MsgAddFriendTip getMsgAddFriendTip() {
        return msgAddFriendTip;
    }

    public void setMsgAddFriendTip(MsgAddFriendTip msgAddFriendTip) {
        this.msgAddFriendTip = msgAddFriendTip;
    }

    private MsgAddFriendTip msgAddFriendTip;

    public MsgHiText getMsgHiText() {
        return mMsgHiText;
    }

    public void setMsgHiText(MsgHiText msgHiText) {
        mMsgHiText = msgHiText;
    }

    private MsgHiText mMsgHiText;

    public MsgHiGif getMsgHiGif() {
        return mMsgHiGif;
    }

    public void setMsgHiGif(MsgHiGif msgHiGif) {
        mMsgHiGif = msgHiGif;
    }

    private MsgHiGif mMsgHiGif;

    public MsgGif getMsgGif() {
        return mMsgGif;
    }

    private MsgActivity mMsgActivity;

    public MsgActivity getMsgActivity() {
        return mMsgActivity;
    }

    public void setMsgActivity(MsgActivity msgActivity) {
        mMsgActivity = msgActivity;
    }

    public MsgTopic getMsgTopic() {
        return mMsgTopic;
    }

    public void setMsgTopic(MsgTopic msgTopic) {
        mMsgTopic = msgTopic;
    }

    private MsgTopic mMsgTopic;

    public MsgTopicLike getMsgTopicLike() {
        return mMsgTopicLike;
    }

    public void setMsgTopicLike(MsgTopicLike msgTopicLike) {
        mMsgTopicLike = msgTopicLike;
    }

    private MsgTopicLike mMsgTopicLike;

    public MsgOfficeTip getMsgOfficeTip() {
        return mMsgOfficeTip;
    }

    public void setMsgOfficeTip(MsgOfficeTip msgOfficeTip) {
        mMsgOfficeTip = msgOfficeTip;
    }

    private MsgOfficeTip mMsgOfficeTip; // 官方消息

    /**
     * Leaves every field at its default except uiHasRead, which stays 1; callers then fill it via
     * initUIMessage and the setters.
     */
    public UiMessageEntity() {

    }

    public UiMessageEntity(String id, ChatUserEntity user, String text) {

        // Delegates with seqId set to the current millisecond time, creation time set to now,
        // status 0 and read flag 1.
        this(id, System.currentTimeMillis(), user, text, new Date(), 0, 1);
    }

    /**
     * Does not set uiHasRead, so it stays at its field default of 1 and isHasRead returns true for
     * messages built this way.
     */
    public UiMessageEntity(String uiId, long uiSeqId, ChatUserEntity uiUser, String uiText, Date uiCreatedAt, int uiStatus) {

        this.uiId = uiId;
        this.uiSeqId = uiSeqId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = uiCreatedAt;
        this.uiStatus = uiStatus;
    }

    public UiMessageEntity(String uiId, long uiSeqId, ChatUserEntity uiUser, String uiText, Date uiCreatedAt, int uiStatus, int uiHasRead) {

        this.uiId = uiId;
        this.uiSeqId = uiSeqId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = uiCreatedAt;
        this.uiStatus = uiStatus;
        this.uiHasRead = uiHasRead;
    }

    /**
     * Overwrites only id, text, sender and time on this instance; seqId, status, read flag and
     * payloads keep whatever they held before.
     */
    public UiMessageEntity initUIMessage(String uiId, ChatUserEntity uiUser, String uiText, Date uiCreatedAt) {

        this.uiId = uiId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = uiCreatedAt;
        return this;
    }

    /**
     * Same as the four-argument form, but stamps the creation time with the current moment.
     */
    public UiMessageEntity initUIMessage(String uiId, ChatUserEntity uiUser, String uiText) {

        this.uiId = uiId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = new Date();
        return this;
    }

    @Override
    public String getMsgUiId() {
        return uiId;
    }

    @Override
    public String getMsgUiText() {
        return uiText;
    }

    @Override
    public Date getMsgUiCreatedAt() {
        return uiCreatedAt;
    }

    @Override
    public ChatUserEntity getMsgUiUser() {
        return uiUser;
    }

    @Override
    public String getImageUrl() {
        // With no Image attached, this yields an empty string instead of dereferencing null.
        if (uiImage == null) return "";
        return uiImage.url;
    }

    @Override
    public long getMsgUiSeqId() {
        return uiSeqId;
    }

    @Override
    public int getMsgUiStatus() {
        return uiStatus;
    }

    @Override
    public boolean isHasRead() {
        // Any value other than 1, for example 0 or 2, reports unread.
        return uiHasRead == 1;
    }

    @Override
    public String getHostId() {
        // This version of the message carries no host message id.
        return null;
    }

    public void setUiHasRead(int uiHasRead) {
        this.uiHasRead = uiHasRead;
    }

    /**
     * Changing the seqId affects isEquals only for messages whose status is 5.
     */
    public void setUiSeqId(long uiSeqId) {
        this.uiSeqId = uiSeqId;
    }

    public void setUiText(String uiText) {
        this.uiText = uiText;
    }

    public void setUiCreatedAt(Date uiCreatedAt) {
        this.uiCreatedAt = uiCreatedAt;
    }

    public void setImage(Image uiImage) {
        this.uiImage = uiImage;
    }

    public void setVoice(Voice voice) {
        this.uiVoice = voice;
    }

    public void setMsgGif(MsgGif msgGif) {
        this.mMsgGif = msgGif;
    }

    public void setMsgCallText(MsgCallText msgCallText) {
        this.mMsgCallText = msgCallText;
    }

    public MsgCallText getMsgCallText() {
        return mMsgCallText;
    }

    public UiTip getUiTip() {
        return mUiTip;
    }

    public void setUiTip(UiTip uiTip) {
        mUiTip = uiTip;
    }

    public Card getUiCard() {
        return uiCard;
    }

    public void setUiCard(Card card) {
        this.uiCard = card;
    }

    public UiMessageEntity.UiWithLink getUiWithLink() {
        return mUiWithLink;
    }

    public void setUiWithLink(UiWithLink uiWithLink) {
        mUiWithLink = uiWithLink;
    }

    public Voice getUiVoice() {
        return uiVoice;
    }

    /**
     * Checks in this order: type, id, status (with seqId when the status is 5), sender id, then
     * content; the first failed check returns false. Example: two messages with id "a", status 1,
     * the same sender and text "hi" are equal, but if one has status 2 the result is false before
     * the text is looked at.
     */
    @Override
    public boolean isEquals(IMessage message) {

        if (message instanceof UiMessageEntity) {

            final UiMessageEntity that = (UiMessageEntity) message;

            if (!TextUtils.equals(that.getMsgUiId(), getMsgUiId())) {
                return false;
            }

            // 状态 4 的消息不视为相同
            if (message.getMsgUiStatus() == 4) return false;

            // Reached with equal statuses only, so two status-5 messages with the same id but
            // seqIds 10 and 11 compare unequal.
            if (getMsgUiStatus() != message.getMsgUiStatus()) {
                return false;
            } else if (getMsgUiStatus() == 5
                    && message.getMsgUiStatus() == 5
                    && getMsgUiSeqId() != message.getMsgUiSeqId()) {
                // 状态 5 时还需比较 seqId
                return false;
            }

            // Sender ids are compared only when both senders are non-null; a null sender on either
            // side skips this check instead of failing it.
            if (getMsgUiUser() != null && message.getMsgUiUser() != null
                    && !TextUtils.equals(getMsgUiUser().getUserId(), message.getMsgUiUser().getUserId())) {
                return false;
            }

            // Content is compared by the first kind both messages have: non-empty text, then
            // image, then card. If one text is empty and the other is not, the comparison falls
            // through to the images.
            if (!TextUtils.isEmpty(that.getMsgUiText())
                    && !TextUtils.isEmpty(getMsgUiText())) {

                return TextUtils.equals(that.getMsgUiText(), getMsgUiText());
            } else if (uiImage != null
                    && that.uiImage != null) {
                return TextUtils.equals(uiImage.url, that.uiImage.url);
            } else if (uiCard != null
                    && that.uiCard != null) {
                return TextUtils.equals(uiCard.content, that.uiCard.content);
            } else {
                // Neither text, image nor card is shared, for example two voice messages with
                // empty text and the same id and status, so they are reported as different.
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Link payload holding a portrait string and text content in public fields.
     */
    public static class UiWithLink implements ProguardKeep {
        public String portrait;
        public String content;

        public UiWithLink(String portrait, String content) {
            this.portrait = portrait;
            this.content = content;
        }
    }

    /**
     * Tip payload made of styled text, a bound seqId, and a tip_type taken from the constants
     * below.
     */
    public static class UiTip implements ProguardKeep {

        public static final int NORMAL_TIP = 0;//正常提示Tip
        public static final int PICK_ALTER_TIP = 1;

        public SpannableStringBuilder uiTip;
        public long bindSeqId;
        public int tip_type;

        public UiTip(SpannableStringBuilder uiTip, long bindSeqId, int tipType) {
            this.uiTip = uiTip;
            this.bindSeqId = bindSeqId;
            this.tip_type = tipType;
        }
    }

    /**
     * 图片信息实体类
     */
    public static class Image implements ProguardKeep {
        /**
         * Private, but the outer class reads it directly in getImageUrl and isEquals, because Java
         * gives an enclosing class access to a nested class's private members.
         */
        private String url;

        public Image(String url) {

            this.url = url;
        }
    }

    /**
     * 语音信息实体类
     */
    public static class Voice implements ProguardKeep {
        private String url;
        private int duration;

        public Voice(String url, int duration) {

            this.url = url;
            this.duration = duration;
        }

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }

    /**
     * 卡片类型消息实体
     */
    public static class Card implements ProguardKeep {

        /**
         * isEquals uses this as the comparison key when both messages carry a Card.
         */
        public String content;
        public int peer_id;

        public Card(String content, int peer_id) {
            this.content = content;
            this.peer_id = peer_id;
        }
    }

    /**
     * 活动模型类
     */
    public static class UiActivity implements ProguardKeep {

        public String img_url;
        public String link_url;
        public String title;
        public String sub_title;

        public UiActivity(String img_url, String link_url, String title, String sub_title) {
            this.img_url = img_url;
            this.link_url = link_url;
            this.title = title;
            this.sub_title = sub_title;
        }
    }

    /**
     * 话题语音
     */
    public static class UiTopicVoice implements ProguardKeep {


    }

    /**
     * 话题内容
     */
    public static class UiTopicContent implements ProguardKeep {


    }
}
