/*
 * Describes one matcher entry returned with the contact list, keyed by peer_id with a category,
 * total, count_down and an is_pick flag.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description:matcher entry of the contact list
 *
 */
public class ChatContactMatcherEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int peer_id;

    public int category;

    public long total;

    public long count_down;

    public int is_pick;


    /**
     * True only when is_pick equals 1; any other value counts as not picked.
     */
    public boolean isPick() {
        return is_pick == 1;
    }


}
