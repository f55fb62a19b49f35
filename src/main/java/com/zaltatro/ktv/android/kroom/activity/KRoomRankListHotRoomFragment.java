/*
 * Fills one ranking page from RoomTotalRankRequest, keyed by data_type and the roomId field, and
 * hands success or failure to the base list class's onRankLoaded and onRankLoadFailed.
 */
package com.zaltatro.ktv.android.kroom.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.ktv.android.kroom.entity.TotalRankResponse;
import com.zaltatro.ktv.android.kroom.request.RoomTotalRankRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

@FragmentId(id = 366534297)
public class KRoomRankListHotRoomFragment extends KRoomRankListBaseFragment {

    @Override
    protected void loadRankData(int dataType) {
        RoomTotalRankRequest helper = new RoomTotalRankRequest(activity);
        helper.loadRoomTotalRank(new RoomTotalRankRequest.RoomTotalRankCallback() {
            @Override
            public void onSuccess(TotalRankResponse response) {
                // Passes the response on unchanged; unlike the popularity and wealth pages, it
                // does not call applyShowVal2List first.
                onRankLoaded(response, response.rank_data, response.count_down);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                onRankLoadFailed(code, msg, protocolError);
            }
        }, dataType, roomId);
    }
}
