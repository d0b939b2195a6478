/*
 * Maps a numeric message type to the entity class for its JSON body and parses the body with
 * fastjson. Every value from 2 to 24 has its own case except 5. Types 7 and 12 share MsgTopic.
 * Every other value, such as 1, 5, 0 or anything above 24, is parsed as MsgText. A parse that
 * throws is printed and yields null, so callers get null rather than an exception and must cast
 * the Object result according to the type they passed.
 */
package com.ralmevia.queen.chat;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ralmevia.queen.chat.entity.msg_entity.MsgActivity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgAddFriendTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgCallText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgCard;
import com.ralmevia.queen.chat.entity.msg_entity.MsgChatOpen;
import com.ralmevia.queen.chat.entity.msg_entity.MsgChatPoint;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.entity.msg_entity.MsgFaceTimeText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGift;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiGif;
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgImage;
import com.ralmevia.queen.chat.entity.msg_entity.MsgOfficeTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgPunch;
import com.ralmevia.queen.chat.entity.msg_entity.MsgText;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopicLike;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthInvite;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthQuestion;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTxtLink;
import com.ralmevia.queen.chat.entity.msg_entity.MsgVoice;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MsgEntityParser {
    public static ChangeQuickRedirect patchRedirect;

    @Nullable
    public static Object parseMsgEntity(int entityType, String msgEntity) {

        // entityType is boxed for the argument array PatchProxy takes; if a patch handles the
        // call, its result is returned unchanged and no parsing happens here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(entityType), msgEntity}, null, patchRedirect, true, 1327, new Class[]{Integer.class, String.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Case order does not affect dispatch; the cases are listed out of numeric order (2, 6, 3,
        // 7 and 12, 8, 4, then 9 to 24), so search by number before adding a type.
        switch (entityType) {
            case 2: {
                // Starts as null so a failed parse falls through to returning null; every case
                // below repeats this pattern.
                MsgImage msgImage = null;
                try {
                    msgImage = JSON.parseObject(msgEntity, MsgImage.class);
                } catch (Exception e) {
                    // printStackTrace only writes the trace to standard error; the caller learns
                    // of the failure only through the null result.
                    e.printStackTrace();
                }
                return msgImage;
            }
            case 6: {
                MsgVoice msgVoice = null;
                try {
                    msgVoice = JSON.parseObject(msgEntity, MsgVoice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgVoice;
            }
            case 3: {
                MsgCard msgCard = null;
                try {
                    msgCard = JSON.parseObject(msgEntity, MsgCard.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgCard;
            }
            // 7 and 12 fall through to one block, so both yield a MsgTopic; a caller cannot tell
            // them apart from the result and must keep entityType.
            case 7:
            case 12: {
                MsgTopic msgTopic = null;
                try {
                    msgTopic = JSON.parseObject(msgEntity, MsgTopic.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgTopic;
            }
            case 8: {
                MsgActivity msgActivity = null;
                try {
                    msgActivity = JSON.parseObject(msgEntity, MsgActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgActivity;
            }
            case 4: {
                MsgTxtLink msgTxtLink = null;
                try {
                    msgTxtLink = JSON.parseObject(msgEntity, MsgTxtLink.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgTxtLink;
            }
            case 9: {
                MsgGif msgGif = null;
                try {
                    msgGif = JSON.parseObject(msgEntity, MsgGif.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgGif;
            }
            // 10 and 11 are separate classes, MsgHiText and MsgHiGif, unlike 7 and 12, which share
            // one.
            case 10: {
                MsgHiText msgHiText = null;
                try {
                    msgHiText = JSON.parseObject(msgEntity, MsgHiText.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgHiText;
            }
            case 11: {
                MsgHiGif msgHiGif = null;
                try {
                    msgHiGif = JSON.parseObject(msgEntity, MsgHiGif.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgHiGif;
            }
            // 13 to 24 each map to a distinct class, with one case per number and no gaps.
            case 13: {
                MsgTopicLike msgTopicLike = null;
                try {
                    msgTopicLike = JSON.parseObject(msgEntity, MsgTopicLike.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgTopicLike;
            }
            case 14: {
                MsgOfficeTip msgOfficeTip = null;
                try {
                    msgOfficeTip = JSON.parseObject(msgEntity, MsgOfficeTip.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgOfficeTip;
            }
            case 15: {
                MsgCallText msgCallText = null;
                try {
                    msgCallText = JSON.parseObject(msgEntity, MsgCallText.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgCallText;
            }
            case 16: {
                MsgAddFriendTip msgAddFriendTip = null;
                try {
                    msgAddFriendTip = JSON.parseObject(msgEntity, MsgAddFriendTip.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgAddFriendTip;
            }
            case 17: {
                MsgDeclaration msgDeclaration = null;
                try {
                    msgDeclaration = JSON.parseObject(msgEntity, MsgDeclaration.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgDeclaration;
            }
            case 18: {
                MsgTruthInvite msgTruthInvite = null;
                try {
                    msgTruthInvite = JSON.parseObject(msgEntity, MsgTruthInvite.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgTruthInvite;
            }
            case 19: {
                MsgTruthQuestion msgTruthQuestion = null;
                try {
                    msgTruthQuestion = JSON.parseObject(msgEntity, MsgTruthQuestion.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgTruthQuestion;
            }
            case 20: {
                MsgPunch msgPunch = null;
                try {
                    msgPunch = JSON.parseObject(msgEntity, MsgPunch.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgPunch;
            }
            case 21: {
                MsgChatOpen msgChatOpen = null;
                try {
                    msgChatOpen = JSON.parseObject(msgEntity, MsgChatOpen.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgChatOpen;
            }
            case 22: {
                MsgChatPoint msgChatPoint = null;
                try {
                    msgChatPoint = JSON.parseObject(msgEntity, MsgChatPoint.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgChatPoint;
            }
            case 23: {
                MsgFaceTimeText msgFaceTimeText = null;
                try {
                    msgFaceTimeText = JSON.parseObject(msgEntity, MsgFaceTimeText.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgFaceTimeText;
            }
            case 24: {
                MsgGift msgGift = null;
                try {
                    msgGift = JSON.parseObject(msgEntity, MsgGift.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgGift;
            }
            // Catch-all: 1, 5, 0, negative values and anything above 24 are read as MsgText, so a
            // new type added without a case will silently parse as text.
            default: {
                MsgText msgText = null;
                try {
                    msgText = JSON.parseObject(msgEntity, MsgText.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msgText;
            }
        }
    }
}
