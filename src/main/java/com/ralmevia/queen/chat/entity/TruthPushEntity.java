/*
 * Holds a string msg_id and two int statuses, peer_status and owner_status, with no behavior.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TruthPushEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String msg_id;
    public int peer_status;
    public int owner_status;
}
