/*
 * Heartbeat payload for an ongoing voice link: the follow relation, the time remaining, the call
 * status and the seconds elapsed.
 */
package com.wellara.assassin.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LinkHeartEntity implements ProguardKeep {
    /**
     * 语音连麦关系 0 未关注 1 单向关注(我关注你) 2 互相关注
     */
    public int relation;

    /**
     * 通话剩余时间
     */
    public int remain_time;
    /**
     * 通话状态
     */
    public int call_status;
    /**
     * 通话时长s
     */
    public int call_time;
}
