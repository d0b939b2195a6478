package com.wellara.assassin.message;

import com.wellara.conn.broadcast.BroadcastConnection;
import com.wellara.conn.broadcast.BroadcastConnectionManager;
import com.wellara.conn.core.AbstractConnection;

/**
 * Tells the room's broadcast channel that the user is still in the room.
 */
public class MessageHeartbeat {

    /**
     * Sends one beat. With no broadcast connection nothing is sent and nothing is kept for later.
     */
    public static void send() {
        BroadcastConnection connection = BroadcastConnectionManager.getConnection();
        if (connection != null) {
            // The outcome is ignored either way.
            connection.sendWithLiveId(new AbstractConnection.ResultCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int code, Throwable cause) {
                    // a lost beat is sent again with the next one
                }
            });
        }
    }
}
