/*
 * Wraps a list of GiftEntity records in its data field, with no behavior.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GiftListEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<GiftEntity> data;
}
