package com.wellara.assassin.mainpage.event;

import io.rong.imlib.model.Message;

/**
 * An IM message that has just arrived.
 */
public class MessageReceivedEvent {
    public Message message;

    /**
     * Stores the passed message itself, so subscribers share that instance.
     */
    public MessageReceivedEvent(Message message) {
        this.message = message;
    }
}
