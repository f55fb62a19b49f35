/*
 * BaseEvent subclass with no fields; posting it carries only its type.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class DougeTourRankStatusChangedEvent extends BaseEvent {
}
