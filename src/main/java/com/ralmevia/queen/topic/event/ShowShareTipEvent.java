/*
 * Event object holding one title string, set by the constructor and exposed as a public, mutable
 * field.
 */
package com.ralmevia.queen.topic.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ShowShareTipEvent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;

    public ShowShareTipEvent(String tipsTitle) {
        this.title = tipsTitle;
    }
}
