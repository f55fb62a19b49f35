/*
 * Abstract swipe fragment base for zone screens; each subclass must implement onTimeUpdated(long).
 */
package com.zaltatro.ktv.android.zone.activity;

import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

public abstract class KtvZoneBaseFragment extends KtvSwipeBaseFragment{

    public abstract void onTimeUpdated(long time);
}
