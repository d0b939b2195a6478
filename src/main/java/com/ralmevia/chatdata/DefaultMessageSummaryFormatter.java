package com.ralmevia.chatdata;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralmevia.chatdata.entity.IChatMessage;

/**
 * The last line of a contact is what the chat shows of the message as text: a text message's (type 1)
 * content {"content": text} gives its text; the other types show no text.
 */
public class DefaultMessageSummaryFormatter implements MessageSummaryFormatter {

    @Override
    public String format(IChatMessage message) {
        // A null message or any type other than 1 gives "".
        if (message == null || message.getType() != 1) {
            return "";
        }
        try {
            // Example: {"content":"hi"} gives "hi". Content that is not a JSON object throws and
            // is caught below.
            JsonElement text = new JsonParser().parse(message.getContent()).getAsJsonObject().get("content");
            return text == null || text.isJsonNull() ? "" : text.getAsString();
        } catch (RuntimeException e) {
            // Malformed JSON and null content also end here as empty text.
            return "";
        }
    }
}
