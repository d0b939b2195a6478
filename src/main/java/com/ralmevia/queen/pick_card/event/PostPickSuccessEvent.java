/*
 * Event carrying one user id; the presenter below posts it one second after a successful pick
 * send.
 */
package com.ralmevia.queen.pick_card.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class PostPickSuccessEvent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int uid;

    public PostPickSuccessEvent(int uid) {
        this.uid = uid;
    }
}
