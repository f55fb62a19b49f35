/*
 * Callback that receives a PositionEvent for a tab event.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import com.zaltatro.ktv.android.events.PositionEvent;

public interface TabEventListener {
	public void onTabEvent(PositionEvent event);
}
