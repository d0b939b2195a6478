package com.quavatro.ingkee.autotrack.monitor.model;

/**
 * One visit to a page (activity): its name and when it was shown and left, in milliseconds.
 */
public class PageModel {
    public String pageName;
    public long startTime;
    /**
     * Both stay 0 until the page is closed; then stayTime is endTime minus startTime.
     */
    public long endTime;
    public long stayTime;

    public PageModel(String pageName, long startTime) {
        this.pageName = pageName;
        this.startTime = startTime;
    }
}
