package com.zaltatro.ktv.android.protocol.event;

import android.content.Context;

import com.zaltatro.dto.sing.event.EventDynamicNearbyInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 附近的动态：以经纬度（先经度后纬度，页面这样传）为中心按页取，lastRowKey 为上一页最后一条的位置（第一页为空）。
 */
public class NearbyEventProtocol extends BaseProtocol {

    public interface NearbyEventCallback {
        void onSuccess(EventDynamicNearbyInfo eventDynamicNearbyInfo);

        void onError(int errorCode, String errorMessage, ProtocolError error);
    }

    private int cacheType;
    private boolean cacheOnly;

    public NearbyEventProtocol(Context context) {
        super(context);
    }

    /** 只读缓存（页面先显示的那一页）：读不到时以 ProtocolError.cache 回调，页面再从网络取 */
    public void loadNearbyEvents(int cacheType, String lastRowKey, double longitude, double latitude, int queryTile,
                                 int pageSize, int channelId, int sliceSize, NearbyEventCallback callback) {
        cacheOnly = true;
        loadNearbyEvents(cacheType, lastRowKey, longitude, latitude, queryTile, pageSize, channelId, 0, sliceSize, callback);
    }

    /** cacheType 非 0 时这一页写进缓存 */
    public void loadNearbyEvents(int cacheType, String lastRowKey, double longitude, double latitude, int queryTile,
                                 int pageSize, int channelId, int eventType, int sliceSize, final NearbyEventCallback callback) {
        this.cacheType = cacheType;
        putParam("playerId", GlobalUser.getUserId());
        putParam("lastRowKey", lastRowKey == null ? "" : lastRowKey);
        putParam("latitude", latitude);
        putParam("longitude", longitude);
        putParam("queryTile", queryTile);
        putParam("pageSize", pageSize);
        putParam("channelId", channelId);
        putParam("eventType", eventType);
        putParam("sliceSize", sliceSize);
        ResponseHandler<EventDynamicNearbyInfo> handler = new ResponseHandler<EventDynamicNearbyInfo>(EventDynamicNearbyInfo.class) {
            @Override
            public void onSuccess(EventDynamicNearbyInfo result, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                if (callback != null) {
                    callback.onError(code, reason, protocolErr);
                }
            }
        };
        if (cacheOnly) {
            cacheOnly = false;
            setListener(handler);
            requestByKey(KtvConfigKeys.friendNearbyInfoV02);
            return;
        }
        super.request(KtvConfigKeys.friendNearbyInfoV02, ConfigUrls.getApiUrl(KtvConfigKeys.friendNearbyInfoV02), handler);
    }

    @Override
    protected boolean needsCache() {
        return cacheType != 0;
    }
}
