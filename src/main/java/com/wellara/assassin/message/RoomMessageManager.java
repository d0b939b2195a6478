package com.wellara.assassin.message;

import com.ralmevia.common.user.UserManager;
import com.wellara.assassin.message.publicChat.PublicMessage;
import com.wellara.conn.broadcast.BroadcastConnectionManager;
import com.wellara.conn.broadcast.BroadcastEventHub;
import com.wellara.conn.core.dispatch.MsgObserver;
import com.wellara.conn.core.uint.UInt32;

import io.rong.eventbus.EventBus;

import org.json.JSONObject;

/**
 * The message channel of the room the user is in: joining subscribes to the room's broadcast on
 * the long connection, and each message of it is posted as a PublicMessage.
 */
public class RoomMessageManager {
    /**
     * The room of the latest joinRoom. It is volatile because the observer may read it on another
     * thread.
     */
    private static volatile String liveId;

    private static final MsgObserver observer = new MsgObserver() {
        @Override
        public void onNewMsg(JSONObject msg) {
            // Each message is tagged with the current liveId, so after a rejoin it carries the new
            // room's id.
            PublicMessage message = PublicMessage.parse(liveId, msg);
            if (message != null) {
                EventBus.getDefault().post(message);
            }
        }
    };

    /**
     * password and creator are not needed by the subscription; source only tells where the user
     * came from.
     */
    public static void joinRoom(String roomLiveId, String password, int slot, boolean creator, String source) {
        liveId = roomLiveId;
        // Removing first keeps the observer registered only once when joinRoom is called again.
        BroadcastEventHub.getInstance().removeListener(observer);
        BroadcastEventHub.getInstance().addListener(observer);
        BroadcastConnectionManager.subscribe(UInt32.valueOf(UserManager.getInstance().getUid()), roomLiveId, slot);
    }

    /**
     * false leaves the room's channel.
     */
    public static void subscribe(boolean subscribed) {
        // true does nothing; only joinRoom subscribes.
        if (!subscribed) {
            BroadcastEventHub.getInstance().removeListener(observer);
            BroadcastConnectionManager.unsubscribe();
        }
    }
}
