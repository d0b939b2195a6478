/*
 * Plain holder for one activity label's id, name and description, together with an isSelect flag
 * that is cleared in each newly constructed label.
 */
package com.ralmevia.queen.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicActivityLabel implements ProguardKeep {

    public long id;
    public String label_name;
    public String desc;
    public boolean isSelect;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TopicActivityLabel() {
        this.isSelect = false;
    }
}
