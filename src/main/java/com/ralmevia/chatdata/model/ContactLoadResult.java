package com.ralmevia.chatdata.model;

/**
 * The newest version id among the locally stored contacts, for the contact sync.
 */
public class ContactLoadResult {
    /**
     * Java's default of 0 until it is set.
     */
    public long versionId;
}
