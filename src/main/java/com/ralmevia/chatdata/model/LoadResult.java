package com.ralmevia.chatdata.model;

import com.ralmevia.chatdata.entity.ChatMessage;

import java.util.List;

/**
 * What the local store had for a history page; needRemote, fromMsgId and count tell the loader
 * whether and from where to ask the server.
 */
public class LoadResult {
    /**
     * A plain result holder with no logic of its own; nothing here ties needRemote to fromMsgId or
     * count.
     */
    public boolean isHead;
    public long lastMsgId;
    public long lastVersionId;
    public long firstVersionId;
    public List<ChatMessage> messages;
    public boolean needRemote;
    public long fromMsgId;
    public int count;
}
