/*
 * Declares an abstract list adapter over LBSOpus items built on BaseListAdapter2. Subclasses
 * implement the selectable mode, the refreshing state and the handling of an opus click, which
 * receives a KRoomUserStatusDelegate.
 */
package com.zaltatro.ktv.avatar;

import android.content.Context;

import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;

/**
 * 同城LBSOpus的adapter
 */
public abstract class LbsOpusAdapter extends BaseListAdapter2<LBSOpus>{

    public LbsOpusAdapter(Context context) {
        super(context);
    }


    public abstract void setSelectable(boolean selected);

    public abstract void setRefreshing(boolean onRefresh);

    public abstract void onOpusClick(KRoomUserStatusDelegate lbsOpus);

}
