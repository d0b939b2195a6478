/*
 * Parsed unread count, held in unread_count and carried as the data of FriendUnReadEntity.
 */
package com.ralmevia.queen.relation.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class UnReadNumEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int unread_count;
}
