package com.ralmevia.queen.event;

/**
 * Asks the main screen to open the system page where the location permission is granted.
 */
public class OpenLocationSettingEvent {
}
