/*
 * Plain holder of three strings (type, portrait, content), an int peer_id and a long letter_id,
 * with no behaviour.
 */
package com.ralmevia.queen.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class MatchLikeEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public String portrait;
    public String content;
    public int peer_id;
    public long letter_id;
}
