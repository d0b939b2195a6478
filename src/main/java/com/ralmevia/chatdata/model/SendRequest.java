package com.ralmevia.chatdata.model;

import com.ralmevia.chatdata.entity.ChatContact;

/**
 * A resend of a stored message, found by its msg id and seq id.
 */
public class SendRequest {
    /**
     * Both msgUiId and msgUiSeqId are needed to find the stored message; newSeqId is kept
     * separately.
     */
    public int peerId;
    public long msgUiId;
    public long msgUiSeqId;
    public long newSeqId;
    public String contactUser;
    public ChatContact contact;
}
