/*
 * Holds a single public int uid, set from the constructor argument.
 */
package com.wellara.assassin.pick_card.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 打招呼用户的id
 */
public class PostPickSuccessEvent implements ProguardKeep {
    public int uid;

    public PostPickSuccessEvent(int uid) {
        this.uid = uid;
    }
}
