/*
 * Subclasses BaseEvent without adding fields or methods of its own.
 */
package com.zaltatro.common.listener;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class KtvCallbackBase extends BaseEvent {

}
