package com.wellara.assassin.message;

import com.wellara.conn.broadcast.BroadcastConnection;
import com.wellara.conn.broadcast.BroadcastConnectionManager;

/**
 * Tells the room's broadcast channel that the user is still in the room.
 */
public class MessageHeartbeat {

    public static void send() {
        BroadcastConnection connection = BroadcastConnectionManager.getConnection();
        if (connection != null) {
            connection.sendWithLiveId(null);
        }
    }
}
