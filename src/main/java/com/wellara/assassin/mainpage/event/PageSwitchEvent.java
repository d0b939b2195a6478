package com.wellara.assassin.mainpage.event;

/**
 * Asks the main page to show the page at pageIndex; showBoomInfo also asks for the one-time info
 * dialog.
 */
public class PageSwitchEvent {
    public int pageIndex;
    public boolean showBoomInfo;

    /**
     * Without the second argument, showBoomInfo stays false and no dialog is asked for.
     */
    public PageSwitchEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public PageSwitchEvent(int pageIndex, boolean showBoomInfo) {
        this.pageIndex = pageIndex;
        this.showBoomInfo = showBoomInfo;
    }
}
