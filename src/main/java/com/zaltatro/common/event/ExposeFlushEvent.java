package com.zaltatro.common.event;

/**
 * Asks the pages to send the exposures they hold now.
 */
public class ExposeFlushEvent {
}
