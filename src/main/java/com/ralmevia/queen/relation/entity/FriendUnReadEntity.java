/*
 * Response wrapper that carries an unread count entity under data, beside the shared BaseEntity
 * response fields.
 */
package com.ralmevia.queen.relation.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class FriendUnReadEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnReadNumEntity data;
}
