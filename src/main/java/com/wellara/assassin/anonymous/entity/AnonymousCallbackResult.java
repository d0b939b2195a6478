/*
 * Response body for the polling request; the presenter treats a data.peer_id above 0 as a found
 * match.
 */
package com.wellara.assassin.anonymous.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class AnonymousCallbackResult extends BaseEntity implements ProguardKeep{

    public AnonymousPeer data;


    public static class AnonymousPeer implements ProguardKeep {
        public int peer_id;
        public String tip;
    }
}
