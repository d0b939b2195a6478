/*
 * Process-wide holder, created eagerly when the class loads, through which one part of the app can
 * leave a ContactBreakIceEvent for another part to read.
 */
package com.ralmevia.queen.topic;

import com.ralmevia.queen.chat.event.ContactBreakIceEvent;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicBreakIceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static TopicBreakIceHolder instance = new TopicBreakIceHolder();

    public static TopicBreakIceHolder getInstance(){
        return instance;
    }
    public ContactBreakIceEvent contactBreakIceEvent;
}
