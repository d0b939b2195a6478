/*
 * Holds one public title string, set at construction, as a small event payload.
 */
package com.wellara.assassin.topic.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShowShareTipEvent implements ProguardKeep {
    public String title;

    public ShowShareTipEvent(String title) {
        this.title = title;
    }
}
