package com.ralmevia.chatdata;

import com.ralmevia.chatdata.entity.IChatMessage;

/**
 * The text a contact keeps as its last message.
 */
public interface MessageSummaryFormatter {
    /**
     * The default implementation returns "" rather than null when a message has no text.
     */
    String format(IChatMessage message);
}
