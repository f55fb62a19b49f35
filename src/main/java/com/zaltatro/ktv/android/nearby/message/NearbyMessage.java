/*
 * Nearby event that passes an int code and payload to the base event.
 */
package com.zaltatro.ktv.android.nearby.message;

import com.zaltatro.ktv.android.common.event.KtvEvent;

public class NearbyMessage extends KtvEvent{
	
	public NearbyMessage(int t, Object o) {
		super(t, o);
	}
}
