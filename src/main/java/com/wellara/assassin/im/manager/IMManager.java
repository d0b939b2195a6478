/*
 * Gathers the chat layer's outgoing operations behind one lazily created singleton. Four methods
 * forward their arguments to IMSender. sendTextMessageWithExpiry, sendGreetMessage and
 * sendScreenshotMessage build their own message instead: each attaches a JSON extra with message
 * type, friend relation, create time and expiry, then sends it through RongIM. The remaining
 * methods build ParamEntity requests for the token, feed details, friend list, friend deletion,
 * remarks and reporting, and return the Observable from HttpWorkerWrapper.get. Apart from the
 * singleton the class holds no state, and friend status is read from FriendManager on each send.
 */
package com.wellara.assassin.im.manager;

import android.net.Uri;

import com.google.gson.Gson;
import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.wellara.assassin.discovery.model.FeedListInfo;
import com.wellara.assassin.im.helper.EmojiResourceManager;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.model.FriendListModel;
import com.wellara.assassin.im.model.GreetSendModel;
import com.wellara.assassin.im.model.IMTokenModel;
import com.quavatro.ingkee.network.builder.annotation.ParamUrl;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import io.rong.imkit.BOOMConstant;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 聊天类网络请求
 */
public class IMManager {
    static class InstanceHolder {
        static IMManager INSTANCE = new IMManager();
    }

    public static IMManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /*-------------------------- IMKit -------------------------*/
    public void sendTextMessage(Conversation.ConversationType type, String uid, String content, int msgType,
                                String resourceId, String groupId, BOOMConstant.MsgType subType, String extra,
                                long createTime, long expireInterval) {
        // Passes every argument unchanged to the IMSender singleton; this method and the next two
        // add no logic of their own.
        IMSender.getInstance().sendTextMessage(type, uid, content, msgType, resourceId, groupId, subType, extra,
                createTime, expireInterval);
    }

    public void sendMediaMessage(Conversation.ConversationType type, String uid, Uri mediaUri, String content,
                                 int msgType, String resourceId, String groupId, BOOMConstant.MsgType subType,
                                 long createTime, long expireInterval) {
        IMSender.getInstance().sendMediaMessage(type, uid, mediaUri, content, msgType, resourceId, groupId, subType,
                createTime, expireInterval);
    }

    public void sendMediaMessageWithCallback(Conversation.ConversationType type, String uid, Uri mediaUri,
                                             BOOMConstant.MsgType subType, RongIMClient.ResultCallback callback) {
        IMSender.getInstance().sendMediaMessageWithCallback(type, uid, mediaUri, subType, callback);
    }

    // 用于聊天室进房的消息传递
    public void sendChatRoomInfo(Conversation.ConversationType type, String uid, String userInfo,
                                 String nickname, String resourceId, String grade) {
        // Unlike the other wrappers, this one fixes the message subtype to
        // ASIM_MESSAGE_CHATROOM_INFO rather than taking it from the caller.
        IMSender.getInstance().sendChatRoomInfo(type, uid, userInfo, nickname,
                BOOMConstant.MsgType.ASIM_MESSAGE_CHATROOM_INFO, resourceId, grade);
    }

    public void sendTextMessageWithExpiry(Conversation.ConversationType type, String uid, String content,
                                          long createTime, long expireInterval) {
        // MSG_RELATION is decided from FriendManager at send time: "1" when uid is currently a
        // friend, "0" otherwise.
        boolean relation = FriendManager.getInstance().isFriend(uid);
        TextMessage textMessage = TextMessage.obtain(content);

        try {
            JSONObject obj = new JSONObject();
            obj.put("MSG_TYPE", String.valueOf(BOOMConstant.MsgType.ASIM_MESSAGE_TEXT.getValue()));
            obj.put("MSG_RELATION", relation ? "1" : "0");

            // The extra takes the createTime and expireInterval passed by the caller.
            obj.put("MSG_CREATETIME", createTime);
            // createTime is stored as a JSON number while expireInterval is converted to a string,
            // so the extra carries these two fields as different JSON types.
            obj.put("MSG_EXPIREINTERVAL", String.valueOf(expireInterval));
            textMessage.setExtra(obj.toString());
        } catch (JSONException e) {
            // If building the JSON fails, the exception is only logged and the message is still
            // sent, without an extra if setExtra was not reached.
            e.printStackTrace();
        }

        Message message = Message.obtain(uid, type, textMessage);

        // All the send callbacks are empty, so the caller gets no signal about whether the send
        // succeeded or failed.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public void sendGreetMessage(Conversation.ConversationType type, String uid, List<GreetSendModel> sendList,
                                 final RongIMClient.ResultCallback<Message> callback) {
        boolean relation = FriendManager.getInstance().isFriend(uid);
        // The RichContentMessage title, content and url are fixed strings; the greet payload
        // travels only in the extra.
        RichContentMessage richContentMessage = RichContentMessage.obtain("greet", "greet emoji list", "uri");
        try {
            JSONObject obj = new JSONObject();
            obj.put("MSG_TYPE", String.valueOf(BOOMConstant.MsgType.ASIM_MESSAGE_GREET.getValue()));
            obj.put("MSG_RELATION", relation ? "1" : "0");
            // The list goes through Gson first, and the resulting string is parsed into a
            // JSONArray so it nests as a real array rather than a quoted string. For example, two
            // GreetSendModel items become a two-element array under MSG_SOURCE_CONTENT. A null or
            // empty list leaves that key out entirely.
            if (sendList != null && sendList.size() > 0) {
                Gson gson = new Gson();
                String array = gson.toJson(sendList);
                JSONArray jsonArray = new JSONArray(array);
                obj.put("MSG_SOURCE_CONTENT", jsonArray);
            }

            // Unlike sendTextMessageWithExpiry, create time and expiry here come from
            // EmojiResourceManager's current time and BOOMConstant's validity period, not from the
            // caller.
            obj.put("MSG_CREATETIME", EmojiResourceManager.getInstance().getCurrentTime());
            obj.put("MSG_EXPIREINTERVAL", BOOMConstant.getValidityPeriod());

            richContentMessage.setExtra(obj.toString());
        } catch (JSONException e) {
            // As in the text send, a JSON failure is only logged and the greet is still sent,
            // possibly without its extra.
            e.printStackTrace();
        }

        Message message = Message.obtain(uid, type, richContentMessage);

        // "[打招呼]" is passed as the push content argument. The caller's onSuccess fires from
        // onAttached, before the send result is known, and onSuccess here does nothing. A failed
        // send then also reaches onError, so one message can produce onSuccess followed by
        // onError.
        RongIM.getInstance().sendMessage(message, "[打招呼]", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                // A null callback is allowed because each call is guarded, so the greet is still
                // sent without one.
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    public void sendScreenshotMessage(Conversation.ConversationType type, String uid, String content) {
        // Uses the same extra layout as the greet message, minus the content list and with the
        // screenshot message type. Create time and expiry come from the same shared sources, and
        // all the send callbacks are empty.
        boolean relation = FriendManager.getInstance().isFriend(uid);
        TextMessage textMessage = TextMessage.obtain(content);

        try {
            JSONObject obj = new JSONObject();
            obj.put("MSG_TYPE", String.valueOf(BOOMConstant.MsgType.ASIM_MESSAGE_SCREENSHOT.getValue()));
            obj.put("MSG_RELATION", relation ? "1" : "0");

            obj.put("MSG_CREATETIME", EmojiResourceManager.getInstance().getCurrentTime());
            obj.put("MSG_EXPIREINTERVAL", BOOMConstant.getValidityPeriod());
            textMessage.setExtra(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Message message = Message.obtain(uid, type, textMessage);

        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }
    /*------------------------ IMKit END ------------------------*/

    /*------------------------- IM Server Net -------------------------*/
    /**
     * 获取im token
     */
    public Observable<HttpResponse<IMTokenModel>> requestImToken(String name, String portrait) {
        // The token request carries the display name and portrait, and its result is parsed as
        // IMTokenModel.
        ReqTokenParam req=new ReqTokenParam();
        req.name=name;
        req.portrait=portrait;
        return HttpWorkerWrapper.get(req, new HttpResponse<>(IMTokenModel.class), (byte) 0);
    }

    /**
     * 根据多个feed_id，一次性获取其feed详情
     */
    public Observable<HttpResponse<FeedListInfo>> requestFeedInfo(String feed_ids) {
        // feed_ids is sent as one string, unchanged, and all matching feeds come back in a single
        // FeedListInfo.
        ReqFeedInfoParam req=new ReqFeedInfoParam();
        req.feed_ids=feed_ids;
        return HttpWorkerWrapper.get(req, new HttpResponse<>(FeedListInfo.class), (byte) 0);
    }
    /*------------------------ IM Server Net END------------------------*/

    /*-------------------------- 好友相关 -----------------------------*/
    /**
     * 获取好友列表
     */
    public Observable<HttpResponse<FriendListModel>> requestFriendList(int offset, int limit) {
        ReqFriendListParam req = new ReqFriendListParam();
        req.offset = offset;
        req.limit = limit;
        return HttpWorkerWrapper.get(req, new HttpResponse<>(FriendListModel.class), (byte) 0);
    }

    /**
     * 获取全部好友列表
     */
    public Observable<HttpResponse<FriendListModel>> getFriendList() {
        // Passes 0 for both offset and limit rather than a page, so paged loading goes through
        // requestFriendList.
        return requestFriendList(0, 0);
    }

    /**
     * 删除好友
     */
    public Observable<HttpResponse<BaseModel>> deleteFriend(int friend_uid) {
        // Deletion, remark and report requests parse their response into BaseModel, like the block
        // requests.
        ReqDelFriendParam req = new ReqDelFriendParam();
        req.friend_uid = friend_uid;
        return HttpWorkerWrapper.get(req, new HttpResponse<>(BaseModel.class), (byte) 0);
    }

    /**
     * 添加好友备注
     */
    public Observable<HttpResponse<BaseModel>> addRemarkFriend(int friend_uid, String remark_name) {
        AddRemarkFriendParam req = new AddRemarkFriendParam();
        req.friend_uid = friend_uid;
        // remark_name is sent as given, with no null or empty check here.
        req.remark_name = remark_name;
        return HttpWorkerWrapper.get(req, new HttpResponse<>(BaseModel.class), (byte) 0);
    }
    /*-------------------------- 好友相关 END-----------------------------*/

    /*-------------------------- 敏感信息举报 ------------------------------*/
    /**
     * 举报好友
     */
    public Observable<HttpResponse<BaseModel>> reportFriend(int target_id, String feed_id) {
        ReportFriendParam req = new ReportFriendParam();
        req.target_id = target_id;
        req.feed_id = feed_id;
        return HttpWorkerWrapper.get(req, new HttpResponse<>(BaseModel.class), (byte) 0);
    }

    /*-------------------------- 敏感信息举报 END--------------------------*/

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "SENSITIVE_REPORT")
    private class ReportFriendParam extends ParamEntity {
        public int target_id;
        public String feed_id;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RELATION_FRIEND_REAMRK_NAME_ADD")
    private class AddRemarkFriendParam extends ParamEntity {
        public int friend_uid;
        public String remark_name;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RELATION_FRIEND_DELETE")
    private class ReqDelFriendParam extends ParamEntity {
        public int friend_uid;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RELATION_FRIEND_APPLY")
    private static class ReqAddFriendParam extends ParamEntity {
        public int friend_uid;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "RELATION_FRIEND_LIST")
    private static class ReqFriendListParam extends ParamEntity {
        public int offset;
        public int limit;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "FEED_INFOS")
    private class ReqFeedInfoParam extends ParamEntity {
        public String feed_ids;
    }

    @ParamUrl(builder = InkeDefaultURLBuilder.class, name = "USER_IM_TOKEN_GET")
    private class ReqTokenParam extends ParamEntity {
        public String name;
        public String portrait;
    }
}
