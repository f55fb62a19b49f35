package com.zaltatro.common.network.event;

/**
 * Posted when the network state changes.
 */
public class NetworkStateEvent {
}
