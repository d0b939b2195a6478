/*
 * Holds a rock-paper-scissors game message: game id, inviter uid, peer user info, and each side's
 * result and state kept in its own nested holder.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 猜拳游戏消息体
 */
public class MsgPunch implements ProguardKeep {

    /**
     * Gesture codes 0 to 2; an unset int is also 0, which equals SCISSORS, so 0 alone cannot mark
     * a missing choice.
     */
    public static final int SCISSORS = 0;
    public static final int STONE = 1;
    public static final int CLOTH = 2;

    public long game_id;
    public int invite_uid;
    public UserInfoEntity peerUser;
    public OwnerData owner_data;
    public PeerData peer_data;

    public static class OwnerData implements ProguardKeep {
        public int owner_res;
        public int owner_stat;
    }

    public static class PeerData implements ProguardKeep {
        public int peer_res;
        public int peer_stat;
    }
}
