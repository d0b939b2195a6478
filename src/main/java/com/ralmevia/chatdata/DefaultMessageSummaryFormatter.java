package com.ralmevia.chatdata;

import com.google.gson.Gson;
import com.ralmevia.chatdata.entity.IChatMessage;

/**
 * The last message of a contact is the message itself as JSON.
 */
public class DefaultMessageSummaryFormatter implements MessageSummaryFormatter {
    private final Gson gson = new Gson();

    @Override
    public String format(IChatMessage message) {
        return message == null ? "" : gson.toJson(message);
    }
}
