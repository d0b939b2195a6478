/*
 * Serializable holder for an app start time string, which is empty by default.
 */
package com.quavatro.ingkee.autotrack.model;

import java.io.Serializable;

public class TrackAppStart implements Serializable {
    public String start_time = "";
}
