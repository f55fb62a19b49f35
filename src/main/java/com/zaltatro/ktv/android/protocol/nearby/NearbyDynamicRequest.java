/*
 * Loads a page of nearby feed entries from the neighborLbsEventListV02 endpoint and hands the
 * unwrapped entry list to a NearbyDynamicCallback. One fetch overload sends coordinates, records
 * the page for cache decisions and, on success, flags and ends the nearby-feed APM metric. The
 * other omits coordinates and goes through setListener and request3. Only page 1 is cached, and
 * the cache key leaves out longitude and latitude, so a first page fetched at one position gets
 * the same key as at any other.
 */
package com.zaltatro.ktv.android.protocol.nearby;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.dto.sing.nearby.GetNearbyDynamicList;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NearbyDynamicRequest extends BaseProtocol {

    /**
     * Page of the last five-argument fetch, read by needsCache; it starts at 0, which turns
     * caching off.
     */
    private int page;

    public NearbyDynamicRequest(Context context) {
        super(context);
    }

    public void fetch(long playerId, int page, int pageSize, double longitude, double latitude,
            final NearbyDynamicCallback callback) {
        // Stored before the request call so needsCache, which reads this field, reflects the page
        // of this call.
        this.page = page;

        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("longitude", longitude);
        putParam("latitude", latitude);
        request(KtvConfigKeys.neighborLbsEventListV02, ConfigUrls.getUrlM(KtvConfigKeys.neighborLbsEventListV02),
                new ResponseHandler<GetNearbyDynamicList>(GetNearbyDynamicList.class) {

                    @Override
                    public void onSuccess(GetNearbyDynamicList data, boolean fromCache) {
                        // On each successful response, flags the nearby-feed metric and then ends
                        // its measurement, before the callback runs.
                        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_LBS_NEARBY_DYNAMIC, true);
                        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_LBS_NEARBY_DYNAMIC, -2L);

                        List<NearbyDynamicEntity> entityList = data.getTangFeedList();
                        if (callback != null) {
                            callback.onSuccess(entityList);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMessage, error);
                        }
                    }

                });
    }

    /**
     * Sends no coordinates and does not update the page field. needsCache therefore uses the page
     * of the last five-argument fetch, or 0 if there was none.
     */
    public void fetch(long playerId, int page, int pageSize, final NearbyDynamicCallback callback) {
        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);

        setListener(new ResponseHandler<GetNearbyDynamicList>(GetNearbyDynamicList.class) {

            @Override
            public void onSuccess(GetNearbyDynamicList data, boolean fromCache) {
                List<NearbyDynamicEntity> entityList = data.getTangFeedList();
                if (callback != null) {
                    callback.onSuccess(entityList);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage, error);
                }
            }
        });
        request3(KtvConfigKeys.neighborLbsEventListV02);
    }


    @Override
    protected boolean needsCache() {
        // True only for the first page: page 1 gives true, page 2 or later gives false.
        return page == 1;
    }

    @Override
    protected synchronized String buildCacheKey(String url, Map<String, Object> params) {
        // Copying into a TreeMap puts the keys in sorted order and keeps the removals below from
        // changing the map passed in.
        Map<String, Object> treeMap = new TreeMap<>(params);
        // Coordinates are dropped from the key. With playerId 7, page 1 and pageSize 20, a request
        // at any longitude and latitude gets the key built from {page=1, pageSize=20, playerId=7}.
        treeMap.remove("longitude");
        treeMap.remove("latitude");
        return super.buildCacheKey(url, treeMap);
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_LBS_NEARBY_DYNAMIC;
    }

    public interface NearbyDynamicCallback extends ResponseListener<List<NearbyDynamicEntity>> {

    }
}
