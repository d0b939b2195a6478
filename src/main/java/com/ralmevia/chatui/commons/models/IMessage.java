package com.ralmevia.chatui.commons.models;

import java.util.Date;

/**
 * One message of the chat list. The seq id identifies a message locally (also before the server
 * gave it an id); the status is the send status shown by MessageStatusView.
 */
public interface IMessage {

    /**
     * A string compared with equals in MessagesListAdapter.query; a null or empty lookup id never
     * matches.
     */
    String getMsgUiId();

    String getMsgUiText();

    Date getMsgUiCreatedAt();

    IUser getMsgUiUser();

    /**
     * Should be unique within one list: the adapter's seq id lookups act on the first match only.
     */
    long getMsgUiSeqId();

    int getMsgUiStatus();

    boolean isHasRead();

    /**
     * MessagesListAdapter.update checks identity first and then this method to find the item to
     * replace.
     */
    boolean isEquals(IMessage other);

    String getHostId();
}
