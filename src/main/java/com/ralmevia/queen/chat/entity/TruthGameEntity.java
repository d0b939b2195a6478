/*
 * Holds a single long game_id, with no other state or behavior.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TruthGameEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long game_id;
}
