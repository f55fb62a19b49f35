/*
 * Loads the city score ranking for a rank page. requestRankList asks KingPkCityRankRequest for the
 * base class's rankType and region, passes a result to requestRank and a failure message to
 * onRankLoadFailed, and uses needReload as an in-flight flag. The tab position is ignored, and the
 * page index is fixed at 3.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.ktv.android.kingpk.request.KingPkCityRankRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

@FragmentId(value = 346295823)
public class KingPkScoreRankListFragment extends KingPkRankBaseFragment {

    @Override
    public void requestRankList() {
        // needReload is true while a request is out, so a second call returns at once; both
        // callbacks clear it before handing on.
        if (needReload) return;
        needReload = true;
        KingPkCityRankRequest request = new KingPkCityRankRequest(activity);
        KingPkCityRankRequest.KingPkCityRankCallback callback = new KingPkCityRankRequest.KingPkCityRankCallback() {
            @Override
            public void onSuccess(KingPkRankList result) {
                needReload = false;
                requestRank(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                needReload = false;
                onRankLoadFailed(errorMessage);
            }
        };
        request.fetchCityRank(rankType, getRegionId(), callback);
    }

    @Override
    public void setTabPosition(int index) {

    }

    @Override
    public int getPageIndex() {
        return 3;
    }

}
