/*
 * Plain holder of a peer id and text content; content starts as an empty string rather than null.
 */
package com.ralmevia.queen.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicPushEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int peer_id;
    public String content = "";

}
