package com.ralmevia.chatdata.model;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;

/**
 * A message to send: a new one from type and content (msgUiId is its local seq id), or a stored
 * message to send again.
 */
public class MessageDraft {
    /**
     * msgUiId is only meaningful for a new message; for a resend, message carries the stored one.
     */
    public int peerId;
    public long msgUiId;
    public int type;
    public String content;
    public String contactUser;
    public ChatContact contact;
    public IChatMessage message;
}
