/*
 * Requests a page of the waterfall recommendation list as a DougeMasonryRecommendList.
 * requestMasonryRecommend writes playerId, lastId and lastRepId as parameters, plus reqIds when
 * that list is non-empty. It stores lastRepId in a field and then sends the request. needsCache
 * and isSilentError both read that field, so both return true only when the latest lastRepId is
 * the empty string.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeMasonryRecommendList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

/**
 * 瀑布流推荐列表请求
 */
public class MasonryRecommendRequest extends BaseProtocol {

    /**
     * Holds the lastRepId of the most recent call. It starts as "", so both overrides return true
     * before any request has been made.
     */
    private String lastRepId = "";

    public MasonryRecommendRequest(Context context) {
        super(context);
    }

    public void requestMasonryRecommend(final long playerId, final List<String> reqIds, final long lastId, final String lastRepId, final MasonryRecommendCallback callback) {
        final ConfigKey configUrlKey = KtvUrlConfigKeys.masonryRecommendListUrl;

        putParam("playerId", playerId);
        putParam("lastId", lastId);
        putParam("lastRepId", (Object) lastRepId);
        // reqIds is sent only when CollectionUtils.isNotEmpty accepts it, while lastId and
        // lastRepId are sent on every call.
        if (CollectionUtils.isNotEmpty(reqIds)) {
            putParam("reqIds", reqIds);
        }

        // The field is reassigned on every call, before requestWithCallback is invoked, so the
        // overrides reflect only the latest request.
        this.lastRepId = lastRepId;
        String url = ConfigUrls.getApiUrl(configUrlKey);
        super.requestWithCallback(configUrlKey, url, new ResponseHandler<DougeMasonryRecommendList>(DougeMasonryRecommendList.class) {
            @Override
            public void onSuccess(DougeMasonryRecommendList dougeMasonryRecommendList, boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(dougeMasonryRecommendList);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    @Override
    protected boolean isSilentError() {
        // Returns true only on an exact match with "": a lastRepId of "" gives true, while "r1" or
        // null give false, because "".equals(null) is false.
        return "".equals(lastRepId);
    }

    @Override
    protected boolean needsCache() {
        // Uses the same test as isSilentError, so caching and silent errors always switch on and
        // off together.
        return "".equals(lastRepId);
    }

    public interface MasonryRecommendCallback extends ResponseListener<DougeMasonryRecommendList> {
    }

}
