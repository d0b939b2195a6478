package com.wellara.assassin.mainpage.event;

/**
 * Posted after the user logged out, so the main page can close and open the guide.
 */
public class LogoutEvent {
}
