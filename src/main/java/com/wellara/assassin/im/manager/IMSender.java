package com.wellara.assassin.im.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.wellara.assassin.im.helper.EmojiResourceManager;

import io.rong.imkit.BOOMConstant;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's IM messages. Each carries its BOOM type, the friend relation, its creation time
 * and validity in the JSON extra, as IMManager's own sends do.
 */
public class IMSender {
    private static final IMSender INSTANCE = new IMSender();

    public static IMSender getInstance() {
        return INSTANCE;
    }

    public void sendTextMessage(Conversation.ConversationType type, String uid, String content, int msgType,
                                String resourceId, String groupId, BOOMConstant.MsgType subType, String extra,
                                long createTime, long expireInterval) {
        TextMessage textMessage = TextMessage.obtain(content);
        // The common keys go in first, then the keys of this message kind.
        JSONObject obj = buildExtra(uid, subType, createTime, expireInterval);
        try {
            // Values are stored as text: msgType 3 is written as "3".
            obj.put(BOOMConstant.MSG_SOURCE_TYPE, String.valueOf(msgType));
            // Null or empty values leave the key out, so receivers see no key rather than an empty
            // string.
            putIfNotEmpty(obj, BOOMConstant.MSG_SOURCE_ID, resourceId);
            // The group id key is a literal, not a BOOMConstant.
            putIfNotEmpty(obj, "MSG_GROUP_ID", groupId);
            putIfNotEmpty(obj, BOOMConstant.MSG_SOURCE_CONTENT, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        textMessage.setExtra(obj.toString());
        send(Message.obtain(uid, type, textMessage), null);
    }

    public void sendMediaMessage(Conversation.ConversationType type, String uid, Uri mediaUri, String content,
                                 int msgType, String resourceId, String groupId, BOOMConstant.MsgType subType,
                                 long createTime, long expireInterval) {
        // A null uri is written as the text "null", here and in MSG_SOURCE_MEDURL.
        RichContentMessage mediaMessage = RichContentMessage.obtain(subType.getName(), content, String.valueOf(mediaUri));
        JSONObject obj = buildExtra(uid, subType, createTime, expireInterval);
        try {
            obj.put(BOOMConstant.MSG_SOURCE_TYPE, String.valueOf(msgType));
            obj.put(BOOMConstant.MSG_SOURCE_MEDURL, String.valueOf(mediaUri));
            putIfNotEmpty(obj, BOOMConstant.MSG_SOURCE_ID, resourceId);
            putIfNotEmpty(obj, "MSG_GROUP_ID", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mediaMessage.setExtra(obj.toString());
        send(Message.obtain(uid, type, mediaMessage), null);
    }

    public void sendMediaMessageWithCallback(Conversation.ConversationType type, String uid, Uri mediaUri,
                                             BOOMConstant.MsgType subType, RongIMClient.ResultCallback callback) {
        // Sent with empty content. The creation time is now and the validity is
        // BOOMConstant.VALIDITY_PERIOD.
        RichContentMessage mediaMessage = RichContentMessage.obtain(subType.getName(), "", String.valueOf(mediaUri));
        JSONObject obj = buildExtra(uid, subType, EmojiResourceManager.getInstance().getCurrentTime(), BOOMConstant.VALIDITY_PERIOD);
        try {
            obj.put(BOOMConstant.MSG_SOURCE_MEDURL, String.valueOf(mediaUri));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mediaMessage.setExtra(obj.toString());
        send(Message.obtain(uid, type, mediaMessage), callback);
    }

    public void sendChatRoomInfo(Conversation.ConversationType type, String uid, String userInfo, String nickname,
                                 BOOMConstant.MsgType subType, String resourceId, String grade) {
        TextMessage textMessage = TextMessage.obtain(userInfo);
        JSONObject obj = buildExtra(uid, subType, EmojiResourceManager.getInstance().getCurrentTime(), BOOMConstant.VALIDITY_PERIOD);
        try {
            putIfNotEmpty(obj, BOOMConstant.MSG_CHATROOM_TITLE, nickname);
            putIfNotEmpty(obj, BOOMConstant.MSG_SOURCE_ID, resourceId);
            putIfNotEmpty(obj, BOOMConstant.MSG_CHATROOM_BG, grade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        textMessage.setExtra(obj.toString());
        send(Message.obtain(uid, type, textMessage), null);
    }

    private JSONObject buildExtra(String uid, BOOMConstant.MsgType subType, long createTime, long expireInterval) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(BOOMConstant.MSG_TYPE, String.valueOf(subType.getValue()));
            // The relation is read from FriendManager's cache at send time; before the friend list
            // is synced every uid counts as "0".
            obj.put(BOOMConstant.MSG_RELATION, FriendManager.getInstance().isFriend(uid) ? "1" : "0");
            // createTime is in seconds when it comes from EmojiResourceManager.getCurrentTime.
            obj.put(BOOMConstant.MSG_CREATETIME, String.valueOf(createTime));
            obj.put(BOOMConstant.MSG_EXPIREINTERVAL, String.valueOf(expireInterval));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Declared to throw, so callers can group several puts in one try.
     */
    private static void putIfNotEmpty(JSONObject obj, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            obj.put(key, value);
        }
    }

    /**
     * The callback gets the message once it was sent, or the error.
     */
    private void send(Message message, final RongIMClient.ResultCallback callback) {
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Message message) {
                // The callback is optional; the other sends pass null and ignore the outcome.
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }
}
