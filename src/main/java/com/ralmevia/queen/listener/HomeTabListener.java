/*
 * Callback for switching the home tab, taking showMail and forceSelect flags.
 */
package com.ralmevia.queen.listener;

public interface HomeTabListener {
    void homeChangeTab(boolean showMail, boolean forceSelect);
}
