/*
 * Plain data holder with three public int fields about extending a call, all 0 until assigned,
 * plus the static patch hook field.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 交友中心 可延长时间
 */

public class CallExtendTime implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;

    public int extend_time;
    public int extend_type;
    public int relation;
}
