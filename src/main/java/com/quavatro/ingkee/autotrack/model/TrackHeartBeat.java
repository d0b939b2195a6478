package com.quavatro.ingkee.autotrack.model;

import java.io.Serializable;

/**
 * time is held as a string and starts empty rather than null.
 */
public class TrackHeartBeat implements Serializable {
    public String time = "";
}
