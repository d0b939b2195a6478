package com.ralmevia.queen.event;

/**
 * The user asked to report the user uid, whose portrait the report screen shows.
 */
public class ReportEvent {
    public int uid;
    public String portrait;

    public ReportEvent(int uid, String portrait) {
        // Stored as given; a null portrait is not replaced here.
        this.uid = uid;
        this.portrait = portrait;
    }
}
