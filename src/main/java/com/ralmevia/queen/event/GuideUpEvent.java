package com.ralmevia.queen.event;

/**
 * The user was shown the swipe-up guide on a profile picture.
 */
public class GuideUpEvent {
}
