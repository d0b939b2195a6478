/*
 * Holds public fields (peer id, type, letter id, content, portrait) with no behaviour.
 */
package com.wellara.assassin.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MatchLikeEntity implements ProguardKeep {
    public int peer_id;
    public String type;
    public long letter_id;
    public String content;
    public String portrait;
}
