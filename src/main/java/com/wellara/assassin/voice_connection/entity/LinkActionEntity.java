/*
 * Holds the peer id assigned for a voice link action.
 */
package com.wellara.assassin.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LinkActionEntity implements ProguardKeep {

    /**
     * 分配到的 peer id
     */
    public int peer_id;
}
