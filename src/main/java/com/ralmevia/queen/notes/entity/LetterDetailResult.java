/*
 * Wraps one SmallLetterEntity as the data payload of a BaseEntity response, with no parceling of
 * its own.
 */
package com.ralmevia.queen.notes.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class LetterDetailResult extends BaseEntity implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;
    public SmallLetterEntity data;
}
