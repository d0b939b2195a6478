/*
 * Models one chat message. Core fields (id, sequence id, sender, text, time, status, read flag)
 * back the IMessage getters. Many optional payload fields each hold one kind of rich content, set
 * through its own setter. A message comes from a full constructor, or from the no-arg constructor
 * followed by initUIMessage and setters. isEquals matches two messages by id, status, sequence id
 * and sender, then by whichever of text, image, card or greeting text both carry. Several methods
 * first ask PatchProxy for a replacement result.
 */
package com.ralmevia.queen.chat.entity;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.commons.models.MessageContentType;
import com.ralmevia.queen.chat.entity.msg_entity.MsgActivity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgAddFriendTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgCallText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgChatOpen;
import com.ralmevia.queen.chat.entity.msg_entity.MsgChatPoint;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.entity.msg_entity.MsgFaceTimeText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGift;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgOfficeTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgPunch;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopicLike;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthInvite;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthQuestion;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Date;

public class UiMessageEntity implements IMessage, MessageContentType, MessageContentType.ImageContent, ProguardKeep {

    /**
     * Passed to each PatchProxy.proxy call below; when that call's result reports isSupported, the
     * method returns result.result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String uiId;
    private String uiText;
    private Date uiCreatedAt;
    private ChatUserEntity uiUser;
    /**
     * isEquals treats status 4 on the other message and status 5 on both messages specially; the
     * three-argument constructor uses 0.
     */
    private int uiStatus;
    /**
     * The three-argument constructor fills this from System.currentTimeMillis(); isEquals compares
     * it in its fast path and for status-5 pairs.
     */
    private long uiSeqId;
    /**
     * Payload fields from here on are set independently, and nothing in this class keeps only one
     * of them non-null; of these, only uiImage, uiCard and mMsgHiText feed into isEquals.
     */
    private Image uiImage;
    private Voice uiVoice;
    private MsgGif mMsgGif;
    private UiTip mUiTip;
    private Card uiCard;
    private MsgCallText mMsgCallText;
    private MsgDeclaration mMsgDeclaration;
    private UiWithLink mUiWithLink;

    /**
     * 1 means read for isHasRead; starting at 1 makes messages built without a hasRead argument
     * count as read.
     */
    private int uiHasRead = 1;
    /**
     * 打招呼文本
     */
    private MsgHiText mMsgHiText;
    /**
     * 打招呼图片
     */
    private MsgHiGif mMsgHiGif;
    private MsgFaceTimeText mMsgFaceTimeText;
    /**
     * 赠送礼物
     */
    private MsgGift mMsgGift;
    /**
     * 打撕卡提示文本
     */
    private MsgPunch mMsgPunch;
    /**
     * 真心话邀请消息
     */
    private MsgTruthInvite mMsgTruthInvite;
    /**
     * 真心话问题详情
     */
    private MsgTruthQuestion mMsgTruthQuestion;

    /**
     * 添加好友提示
     */
    private MsgAddFriendTip msgAddFriendTip;

    /**
     * 活动入口
     */
    private MsgActivity mMsgActivity;

    /**
     * Supplies the host message id returned by getHostId.
     */
    private MsgChatPoint mMsgChatPoint;

    /**
     * 消息接收者打开消息内容
     */
    private MsgChatOpen mMsgChatOpen;


    /**
     * 新的频道
     */
    private MsgTopic mMsgTopic;

    private MsgOfficeTip mMsgOfficeTip;

    /**
     * 频道消息点赞
     */
    private MsgTopicLike mMsgTopicLike;

    public MsgGift getMsgGift() {
        return mMsgGift;
    }

    public void setMsgGift(MsgGift mMsgGift) {
        this.mMsgGift = mMsgGift;
    }

    public MsgFaceTimeText getMsgFaceTimeText() {
        return mMsgFaceTimeText;
    }

    public void setMsgFaceTimeText(MsgFaceTimeText mMsgFaceTimeText) {
        this.mMsgFaceTimeText = mMsgFaceTimeText;
    }

    public MsgPunch getMsgPunch() {
        return mMsgPunch;
    }

    public void setMsgPunch(MsgPunch msgPunch) {
        mMsgPunch = msgPunch;
    }

    public MsgTruthInvite getMsgTruthInvite() {
        return mMsgTruthInvite;
    }

    public void setMsgTruthInvite(MsgTruthInvite msgTruthInvite) {
        mMsgTruthInvite = msgTruthInvite;
    }

    public MsgTruthQuestion getMsgTruthQuestion() {
        return mMsgTruthQuestion;
    }

    public void setMsgTruthQuestion(MsgTruthQuestion msgTruthQuestion) {
        mMsgTruthQuestion = msgTruthQuestion;
    }

    public MsgDeclaration getMsgDeclaration() {
        return mMsgDeclaration;
    }

    public void setMsgDeclaration(MsgDeclaration mMsgDeclaration) {
        this.mMsgDeclaration = mMsgDeclaration;
    }

    public MsgAddFriendTip getMsgAddFriendTip() {
        return msgAddFriendTip;
    }

    public void setMsgAddFriendTip(MsgAddFriendTip msgAddFriendTip) {
        this.msgAddFriendTip = msgAddFriendTip;
    }

    public MsgHiText getMsgHiText() {
        return mMsgHiText;
    }

    public void setMsgHiText(MsgHiText mMsgHiText) {
        this.mMsgHiText = mMsgHiText;
    }

    public MsgHiGif getMsgHiGif() {
        return mMsgHiGif;
    }

    public void setMsgHiGif(MsgHiGif mMsgHiGif) {
        this.mMsgHiGif = mMsgHiGif;
    }

    public MsgGif getMsgGif() {
        return mMsgGif;
    }

    public MsgActivity getMsgActivity() {
        return mMsgActivity;
    }

    public void setMsgActivity(MsgActivity msgActivity) {
        mMsgActivity = msgActivity;
    }

    public MsgTopic getMsgTopic() {
        return mMsgTopic;
    }

    public void setMsgTopic(MsgTopic mMsgTopic) {
        this.mMsgTopic = mMsgTopic;
    }

    public MsgTopicLike getMsgTopicLike() {
        return mMsgTopicLike;
    }

    public void setMsgTopicLike(MsgTopicLike msgTopicLikeMsg) {
        mMsgTopicLike = msgTopicLikeMsg;
    }

    public MsgOfficeTip getMsgOfficeTip() {
        return mMsgOfficeTip;
    }

    public void setMsgOfficeTip(MsgOfficeTip msgOfficeTip) {
        mMsgOfficeTip = msgOfficeTip;
    }

    public MsgChatOpen getMsgChatOpen() {
        return mMsgChatOpen;
    }

    public void setMsgChatOpen(MsgChatOpen msgChatOpen) {
        mMsgChatOpen = msgChatOpen;
    }

    public MsgChatPoint getMsgChatPoint() {
        return mMsgChatPoint;
    }

    public void setMsgChatPoint(MsgChatPoint chatPoint) {
        mMsgChatPoint = chatPoint;
    }

    /**
     * Leaves uiHasRead at its default 1 and every payload field null; content is attached
     * afterwards through the setters.
     */
    public UiMessageEntity(String uiId, long uiSeqId, ChatUserEntity uiUser,
                           String uiText, Date uiCreatedAt, int uiStatus) {
        this.uiId = uiId;
        this.uiSeqId = uiSeqId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = uiCreatedAt;
        this.uiStatus = uiStatus;
    }

    /**
     * Same as the six-argument form but lets the caller mark the message unread by passing any
     * value other than 1.
     */
    public UiMessageEntity(String uiId, long uiSeqId, ChatUserEntity uiUser,
                           String uiText, Date uiCreatedAt, int uiStatus, int uiHasRead) {
        this.uiId = uiId;
        this.uiSeqId = uiSeqId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = uiCreatedAt;
        this.uiStatus = uiStatus;
        this.uiHasRead = uiHasRead;
    }

    /**
     * Everything starts null or zero except uiHasRead, which is 1; fill it through initUIMessage
     * and the setters.
     */
    public UiMessageEntity() {

    }

    public UiMessageEntity(String uiId, ChatUserEntity uiUser,
                           String uiText) {
        // Delegates with the current time in milliseconds as seq id, a new Date as creation time,
        // status 0 and hasRead 1; for instance, a message made when the clock reads 1000 ms gets
        // seq id 1000.
        this(uiId, System.currentTimeMillis(), uiUser, uiText, new Date(), 0, 1);
    }

    /**
     * Overwrites only id, text, sender and creation time; seq id, status, read flag and payloads
     * keep their earlier values, and this is returned so setters can be chained.
     */
    public UiMessageEntity initUIMessage(String uiId, ChatUserEntity uiUser,
                                         String uiText, Date uiCreatedAt) {
        this.uiId = uiId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = uiCreatedAt;
        return this;
    }

    /**
     * Like the four-argument form, but stamps the creation time with the current Date.
     */
    public UiMessageEntity initUIMessage(String uiId, ChatUserEntity uiUser,
                                         String uiText) {
        // If a patch handles this call, its result replaces the body below entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uiId, uiUser, uiText}, this,
                changeQuickRedirect, false, 797, new Class[]{String.class, ChatUserEntity.class, String.class}, UiMessageEntity.class);
        if (result.isSupported) {
            return (UiMessageEntity) result.result;
        }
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
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 798, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With no image attached the result is an empty string rather than null, so callers need
        // no null check.
        return uiImage == null ? "" : uiImage.url;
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
        // Only exactly 1 counts as read; 0, 2 or any other stored value reports unread.
        return uiHasRead == 1;
    }

    /**
     * No range check: any int is stored and later read through isHasRead's == 1 test.
     */
    public void setUiHasRead(int hasRead) {
        uiHasRead = hasRead;
    }

    /**
     * Changing the seq id changes how isEquals judges this message against others, both in its
     * fast path and for status-5 pairs.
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

    public void setImage(Image image) {
        uiImage = image;
    }

    public void setVoice(Voice voice) {
        uiVoice = voice;
    }

    public void setMsgGif(MsgGif gif) {
        mMsgGif = gif;
    }

    public void setMsgCallText(MsgCallText msgCallText) {
        mMsgCallText = msgCallText;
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

    public void setUiCard(Card uiCard) {
        this.uiCard = uiCard;
    }

    public UiWithLink getUiWithLink() {
        return mUiWithLink;
    }

    public void setUiWithLink(UiWithLink uiWithLink) {
        mUiWithLink = uiWithLink;
    }

    public Voice getUiVoice() {
        return uiVoice;
    }


    /**
     * Only another UiMessageEntity can match. A full key match returns true at once; otherwise a
     * chain of rejection checks runs, and the first payload kind both messages carry decides the
     * answer.
     */
    @Override
    public boolean isEquals(IMessage other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this,
                changeQuickRedirect, false, 799, new Class[]{IMessage.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (other instanceof UiMessageEntity) {
            UiMessageEntity tmp = (UiMessageEntity) other;
            // Fast path: equal ids (TextUtils.equals also treats two null ids as equal), equal
            // status, equal seq id and non-null senders with equal user ids mean the same message,
            // even at status 4.
            if (TextUtils.equals(tmp.getMsgUiId(), getMsgUiId())
                    && getMsgUiStatus() == other.getMsgUiStatus()
                    && getMsgUiSeqId() == other.getMsgUiSeqId()
                    && getMsgUiUser() != null && other.getMsgUiUser() != null
                    && TextUtils.equals(getMsgUiUser().getUserId(), other.getMsgUiUser().getUserId())) {
                return true;
            }
            // Past this point the fast path failed, so status, seq id or sender differed, or a
            // sender was null.
            if (!TextUtils.equals(tmp.getMsgUiId(), getMsgUiId())) {
                return false;
            }
            // When other has status 4, only the fast path above can return true.
            if (other.getMsgUiStatus() == 4) {
                return false;
            }
            if (getMsgUiStatus() != other.getMsgUiStatus()) {
                return false;
            }
            // Example: both at status 5 with seq ids 10 and 11 return false here, while both at
            // status 2 with seq ids 10 and 11 go on to the content checks below.
            if (getMsgUiStatus() == 5
                    && other.getMsgUiStatus() == 5
                    && getMsgUiSeqId() != other.getMsgUiSeqId()) {
                return false;
            }
            // Senders reject only when both are present; a null sender on either side skips this
            // check.
            if (getMsgUiUser() != null && other.getMsgUiUser() != null
                    && !TextUtils.equals(getMsgUiUser().getUserId(), other.getMsgUiUser().getUserId())) {
                return false;
            }
            // Texts decide only when both are non-empty: ids "a", status 2, seq ids 10 and 11,
            // same sender and texts "hi" and "hi" give true; "hi" and "ok" give false.
            if (!TextUtils.isEmpty(tmp.getMsgUiText()) && !TextUtils.isEmpty(getMsgUiText())) {
                return TextUtils.equals(tmp.getMsgUiText(), getMsgUiText());
            }
            // Without comparable text, image URLs decide next, then card content, then greeting
            // text content; the first kind both messages have settles the result.
            if (uiImage != null && tmp.uiImage != null) {
                return TextUtils.equals(uiImage.url, tmp.uiImage.url);
            }
            if (uiCard != null && tmp.uiCard != null) {
                return TextUtils.equals(uiCard.content, tmp.uiCard.content);
            }
            if (mMsgHiText != null && tmp.getMsgHiText() != null) {
                return TextUtils.equals(mMsgHiText.content, tmp.getMsgHiText().content);
            }
        }
        // Reached when other is not a UiMessageEntity or when no text, image, card or greeting
        // text is present on both sides.
        return false;
    }

    @Override
    public String getHostId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 800, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null when no MsgChatPoint is attached; otherwise its host_msg_id.
        return this.getMsgChatPoint() != null ? this.getMsgChatPoint().host_msg_id : null;
    }

    /**
     * url is private with no getter; inside UiMessageEntity it is read by getImageUrl and
     * isEquals.
     */
    public static class Image implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String url;

        public Image(String url) {
            this.url = url;
        }
    }

    /**
     * url and duration are private and exposed only through getters, so they stay as constructed.
     */
    public static class Voice implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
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
     * content is public and mutable; isEquals compares two messages' cards by content alone,
     * ignoring peer_id.
     */
    public static class Card implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public int peer_id; //名片的id

        public Card(String content, int peer_id) {
            this.content = content;
            this.peer_id = peer_id;
        }
    }

    /**
     * NORMAL_TIP and PICK_ALTER_TIP are the named tip_type values; the constructor stores whatever
     * int it gets without checking it against them.
     */
    public static class UiTip implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int NORMAL_TIP = 0;//普通

        public static final int PICK_ALTER_TIP = 1; //换人

        /**
         * A SpannableStringBuilder is mutable, so styling changes made through this reference
         * after construction show up in the tip.
         */
        public SpannableStringBuilder uiTip;
        public long bindSeqId;
        public int tip_type;

        public UiTip(SpannableStringBuilder uiTip, long bindSeqId, int tip_type) {
            this.uiTip = uiTip;
            this.bindSeqId = bindSeqId;
            this.tip_type = tip_type;
        }
    }


    /**
     * Pairs a portrait with content text; both are public and can be reassigned after
     * construction.
     */
    public static class UiWithLink implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String portrait;
        public String content;

        public UiWithLink(String portrait, String content) {
            this.portrait = portrait;
            this.content = content;
        }
    }

    public static class UiActivity implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String img_url;
        public String link_url;
        public String title;
        public String sub_title;

        public UiActivity(String img_url, String link_url, String title,
                          String sub_title) {
            this.img_url = img_url;
            this.link_url = link_url;
            this.title = title;
            this.sub_title = sub_title;
        }
    }

    public static class UiTopicContent implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class UiTopicVoice implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
