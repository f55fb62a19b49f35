/*
 * Fills one ranking page from DateRankRequest for the given data_type, with no room id, and hands
 * the result or error to the base list class.
 */
package com.zaltatro.ktv.android.kroom.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.ktv.android.kroom.entity.TotalRankResponse;
import com.zaltatro.ktv.android.kroom.request.DateRankRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

@FragmentId(id = 366534297)
public class KRoomRankListWealthFragment extends KRoomRankListBaseFragment {

    @Override
    protected void loadRankData(int dataType) {
        DateRankRequest helper = new DateRankRequest(activity);
        helper.loadDateRank(new DateRankRequest.DateRankCallback() {
            @Override
            public void onSuccess(TotalRankResponse response) {
                // The response goes through applyShowVal2List before rank_data and count_down
                // reach the base class.
                TotalRankResponse.applyShowVal2List(response);
                onRankLoaded(response, response.rank_data, response.count_down);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                onRankLoadFailed(code, msg, protocolError);
            }
        }, dataType);
    }
}
