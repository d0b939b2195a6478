/*
 * Holds a game invite: game id, inviting uid and an int status code.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 大冒险游戏Invite消息
 */
public class MsgTruthInvite implements ProguardKeep {
    public long game_id;
    public int invite_uid;
    public int status;
}
