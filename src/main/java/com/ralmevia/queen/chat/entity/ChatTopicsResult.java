/*
 * Carries a list of chat topic strings in chat_topics, with no other state.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ChatTopicsResult implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> chat_topics;
}
