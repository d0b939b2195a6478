package com.quavatro.ingkee.autotrack.model;

import java.io.Serializable;

/**
 * end_time is a string, not a number, and starts empty.
 */
public class TrackAppEnd implements Serializable {
    public String end_time = "";
}
