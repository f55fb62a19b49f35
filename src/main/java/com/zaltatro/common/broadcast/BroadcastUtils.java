package com.zaltatro.common.broadcast;

/**
 * The broadcasts of {@link IntentBroadcaster} under the name these callers use.
 */
public class BroadcastUtils extends IntentBroadcaster {
}
