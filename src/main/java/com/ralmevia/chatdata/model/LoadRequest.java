package com.ralmevia.chatdata.model;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;

/**
 * A request for newer messages of one conversation.
 */
public class LoadRequest {
    /**
     * All fields are public and unchecked; a new instance has peerId and type 0 and the rest null.
     */
    public int peerId;
    public int type;
    public String contactUser;
    public ChatContact contact;
    public IChatMessage localMessage;
}
