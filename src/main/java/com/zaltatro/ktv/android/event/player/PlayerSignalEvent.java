/*
 * Marker event with no data, matched by subscribers on its type.
 */
package com.zaltatro.ktv.android.event.player;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class PlayerSignalEvent extends BaseEvent {
}
