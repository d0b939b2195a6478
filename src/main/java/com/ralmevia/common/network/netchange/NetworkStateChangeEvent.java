package com.ralmevia.common.network.netchange;

/**
 * Posted right after NetworkChangeEvent, with no payload, so subscribers re-read state themselves.
 */
public class NetworkStateChangeEvent {
}
