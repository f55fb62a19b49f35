package com.zaltatro.ktv.android.protocol.event;

import android.content.Context;

import com.zaltatro.dto.sing.event.EventDynamicHotInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.List;

/**
 * 热门动态：load 可以先读本地缓存的一页，refresh 总是向服务器要最新的一页。
 */
public class HotEventProtocol extends BaseProtocol {

    public interface HotEventCallback {
        void onSuccess(EventDynamicHotInfo eventDynamicHotInfo);

        void onError(int errorCode, String errorMessage, ProtocolError error);
    }

    private boolean fromCache;

    public HotEventProtocol(Context context) {
        super(context);
    }

    public void loadHotEvents(long ownerId, List<Long> hotIds, List<Long> musicHotIds, int roleType,
                              int sliceCount, int pageSize, List<Long> filterOwnerIds, HotEventCallback callback) {
        fromCache = true;
        request(ownerId, hotIds, musicHotIds, roleType, sliceCount, pageSize, filterOwnerIds, callback);
    }

    public void refreshHotEvents(long ownerId, List<Long> hotIds, List<Long> musicHotIds, int roleType,
                                 int sliceCount, int pageSize, List<Long> filterOwnerIds, HotEventCallback callback) {
        fromCache = false;
        request(ownerId, hotIds, musicHotIds, roleType, sliceCount, pageSize, filterOwnerIds, callback);
    }

    private void request(long ownerId, List<Long> hotIds, List<Long> musicHotIds, int roleType, int sliceCount,
                         int pageSize, List<Long> filterOwnerIds, final HotEventCallback callback) {
        putParam("playerId", ownerId);
        if (hotIds != null) {
            addListParam("hotIds", hotIds);
        }
        if (musicHotIds != null) {
            addListParam("musicHotIds", musicHotIds);
        }
        if (filterOwnerIds != null) {
            addListParam("filterPlayerIds", filterOwnerIds);
        }
        putParam("roleType", roleType);
        putParam("sliceCount", sliceCount);
        putParam("pageSize", pageSize);
        ResponseHandler<EventDynamicHotInfo> handler = new ResponseHandler<EventDynamicHotInfo>(EventDynamicHotInfo.class) {
            @Override
            public void onSuccess(EventDynamicHotInfo result, boolean isCache) {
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
        super.request(KtvConfigKeys.eventFriendEventHotListV04, ConfigUrls.getApiUrl(KtvConfigKeys.eventFriendEventHotListV04), handler);
    }

    /** 只有 load 的那一页写进缓存 */
    @Override
    protected boolean needsCache() {
        return fromCache;
    }
}
