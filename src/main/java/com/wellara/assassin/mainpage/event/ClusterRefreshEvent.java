package com.wellara.assassin.mainpage.event;

/**
 * Asks the map to redraw its user clusters.
 */
public class ClusterRefreshEvent {
}
