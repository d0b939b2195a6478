/*
 * Wraps a list of BagGiftEntity items; the list field stays null until something assigns it.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BagGiftListEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BagGiftEntity> list;
}
