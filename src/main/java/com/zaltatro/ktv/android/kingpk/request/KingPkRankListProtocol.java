/*
 * Loads a ranking list for a rank type and city and passes the parsed KingPkRankList to a
 * Callback2. fetchRankList sends the user id, type, city code, a second city code from LbsLocator,
 * and two fixed flags to levelRankUrl. On success the handler closes the main-page APM measurement
 * for non-cached data and stamps rankType onto the result before forwarding it. Both protocol
 * hooks are overridden to true.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 排行榜
 *
 *
 */
public class KingPkRankListProtocol extends BaseProtocol {

    public interface Callback2 extends ResponseListener<KingPkRankList> {

    }

    public KingPkRankListProtocol(Context context) {
        super(context);
    }

    /**
     * @param rankType
     * @param cityCode
     *            地区码
     * @param callback
     */
    public void fetchRankList(int rankType, int cityCode, final Callback2 callback) {
        // The rankType and cityCode are sent unchecked. Their meaning is left to the server.
        putParam("playerId", GlobalUser.getUserId());
        putParam("type", rankType);
        putParam("cityCode", cityCode);
        // 额外城市码
        putParam("extraCityCode", (Object) LbsLocator.getInstance(KGCommonApplication.getContext()).getGdCode());
        // 是否需要返回点赞信息
        putParam("isNeedPraise", 1);
        // 是否需要在线状态信息
        putParam("isNeedOnline", 1);

        ConfigKey key = KtvUrlConfigKeys.levelRankUrl;
        String url = ConfigUrls.getApiUrl(key);
        ResponseHandler<KingPkRankList> handler = new ResponseHandler<KingPkRankList>(KingPkRankList.class) {

            @Override
            public void onSuccess(KingPkRankList observable, boolean isCacheData) {
                // Only a response with isCacheData false sets the flag and ends the
                // APM_KTV_KING_PK_MAIN_PAGE mark, so a cached delivery leaves the measurement
                // open.
                if (!isCacheData) {
                    ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KING_PK_MAIN_PAGE, true);
                    ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KING_PK_MAIN_PAGE, -2L);
                }
                // The result is tagged with the requested rankType so consumers can tell which
                // ranking it holds. A null result skips tagging but is still passed to the
                // callback.
                if(observable!=null) {
                    observable.setRankType(rankType);
                }
                if (callback != null) {
                    callback.onSuccess(observable);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, callback);
    }

    /**
     * Returns the same APM enum that onSuccess closes directly, so the base class and the handler
     * refer to one measurement.
     */
    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KING_PK_MAIN_PAGE;
    }

    /**
     * Answers true to the needsCache hook; rank results may therefore come back with isCacheData
     * set.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    /**
     * Answers true to the isSilentError hook for rank requests.
     */
    @Override
    protected boolean isSilentError() {
        return true;
    }
}
