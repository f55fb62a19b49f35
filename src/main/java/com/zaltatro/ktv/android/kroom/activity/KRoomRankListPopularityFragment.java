/*
 * Fills one ranking page from UserTotalRankRequest for the given data_type, with no room id, and
 * hands the result or error to the base list class.
 */
package com.zaltatro.ktv.android.kroom.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.ktv.android.kroom.entity.TotalRankResponse;
import com.zaltatro.ktv.android.kroom.request.UserTotalRankRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

@FragmentId(id = 366534297)
public class KRoomRankListPopularityFragment extends KRoomRankListBaseFragment {

    @Override
    protected void loadRankData(int dataType) {
        UserTotalRankRequest helper = new UserTotalRankRequest(activity);
        helper.loadUserTotalRank(new UserTotalRankRequest.UserTotalRankCallback() {
            @Override
            public void onSuccess(TotalRankResponse response) {
                // applyShowVal2List is applied to the response before the base class sees
                // rank_data.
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
