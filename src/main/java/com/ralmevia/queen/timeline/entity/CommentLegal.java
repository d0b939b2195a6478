/*
 * A plain holder for one boolean flag, legal, with no methods of its own.
 */
package com.ralmevia.queen.timeline.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class CommentLegal implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean legal;

}
