package com.wellara.assassin.profile.event;

/**
 * The current user's profile was updated.
 */
public class ProfileUpdateEvent {
}
