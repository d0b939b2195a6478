/*
 * Plain data holder for one bag item: its count, expiry description, gift id and goods id, with no
 * behavior.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class BagGiftEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int count;
    public String expire_time_desc;
    public int gift_id;
    public int goods_id;
}
