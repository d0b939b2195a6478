package com.quavatro.ingkee.autotrack.model;

import java.io.Serializable;

/**
 * Fields start as empty strings, so they are not null unless set so.
 */
public class TrackAppClick implements Serializable {
    public String screen_name = "";
    public String xpath = "";
    public String key_id = "";
}
