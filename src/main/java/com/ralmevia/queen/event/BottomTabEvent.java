package com.ralmevia.queen.event;

/**
 * Asks the main screen to select the tab named tabName.
 */
public class BottomTabEvent {
    public String tabName;

    public BottomTabEvent(String tabName) {
        // Stored as given; nothing here checks that such a tab exists.
        this.tabName = tabName;
    }
}
