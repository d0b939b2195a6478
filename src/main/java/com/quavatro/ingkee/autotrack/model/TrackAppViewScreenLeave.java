package com.quavatro.ingkee.autotrack.model;

import java.io.Serializable;

/**
 * Both fields start empty, including leave_screen_time, which is a string.
 */
public class TrackAppViewScreenLeave implements Serializable {
    public String screen_name = "";
    public String leave_screen_time = "";
}
