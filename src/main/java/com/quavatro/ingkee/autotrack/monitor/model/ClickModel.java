package com.quavatro.ingkee.autotrack.monitor.model;

/**
 * A click on a view: when, and the view's path in its page.
 */
public class ClickModel {
    public long clickTime;
    /**
     * Set from XPathFinder.getXpath of the clicked view.
     */
    public String simplePath;

    public ClickModel(long clickTime, String simplePath) {
        this.clickTime = clickTime;
        this.simplePath = simplePath;
    }
}
