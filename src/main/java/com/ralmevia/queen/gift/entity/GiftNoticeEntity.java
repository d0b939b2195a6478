/*
 * Carries one gift event between two user ids: buz_type, call_id, gift_id and a point amount held
 * as a string.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class GiftNoticeEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int buz_type;
    public long call_id;
    public int from_uid;
    public long gift_id;
    public String point_num;
    public int to_uid;
}
