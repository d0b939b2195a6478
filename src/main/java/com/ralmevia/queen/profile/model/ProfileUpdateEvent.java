package com.ralmevia.queen.profile.model;

/**
 * Posted on the event bus after the user's own profile was saved, so open screens reload it.
 */
public class ProfileUpdateEvent {
}
