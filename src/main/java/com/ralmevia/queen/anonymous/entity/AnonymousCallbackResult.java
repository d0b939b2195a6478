/*
 * Response entity extending BaseEntity whose data field holds an AnonymousPeer, a nested holder of
 * a tip string and an integer peer_id.
 */
package com.ralmevia.queen.anonymous.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class AnonymousCallbackResult extends BaseEntity implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AnonymousPeer data;

    public static class AnonymousPeer implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tip;
        public int peer_id;
    }

}
