package com.wellara.assassin.discovery.event;

/**
 * Posted when the discovery data changed.
 */
public class DiscoveryEvent {
}
