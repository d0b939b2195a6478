package com.quavatro.ingkee.autotrack.model;

import java.io.Serializable;

/**
 * The last_ fields start empty and stay so unless the caller fills them.
 */
public class TrackAppViewScreenIn implements Serializable {
    public String screen_name = "";
    public String screen_time = "";
    public String last_screen_name = "";
    public String last_screen_time = "";
}
