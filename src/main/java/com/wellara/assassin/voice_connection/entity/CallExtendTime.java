/*
 * Plain holder of three int fields for a voice call extension: relation, extend type and extend
 * time.
 */
package com.wellara.assassin.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class CallExtendTime implements ProguardKeep {

    /**
     * 语音连麦续费卡关系
     */
    public int relation;
    public int extend_type;
    public int extend_time;
}
