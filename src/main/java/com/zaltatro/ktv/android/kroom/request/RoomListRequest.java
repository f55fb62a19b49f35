/*
 * Loads one page of the make-friends room list and delivers a RoomList to a callback declared in
 * RoomListRequest2. The needCache flag picks the path. With it set, the handler is installed with
 * setListener and request3 is called with only the config key. Without it, requestInternal
 * receives the resolved URL and the handler directly.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.RoomList;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 直播间列表
 */
public class RoomListRequest extends BaseRoomRequest {

    public RoomListRequest(Context context) {
        super(context, 0);
    }


    public void fetchRoomList(final RoomListRequest2.RoomListCallback callback, final boolean needCache, int pageIndex, int pageSize, int roomType) {

        addParam("page_size", Integer.valueOf(pageSize));
        addParam("page_index", Integer.valueOf(pageIndex));
        addParam("tag_type", Integer.valueOf(roomType));
        // is_grabmic is always "1"; gender comes from GlobalUser.getSexOrDefault, called with 2 as
        // its default argument.
        addParam("is_grabmic", (Object) "1");
        addParam("gender", Integer.valueOf(GlobalUser.getSexOrDefault(2)));
        // This key comes from KtvConfigKeys, not from KtvUrlConfigKeys as in the other requests
        // here.
        final ConfigKey urlKey = KtvConfigKeys.kroomMakeFriends;
        final String url = ConfigUrls.getUrl(urlKey);
        final ResponseHandler<RoomList> responseHandler = new ResponseHandler<RoomList>(RoomList.class) {
            @Override
            public void onSuccess(RoomList result, boolean cache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, error);
                }
            }
        };

        if (needCache) {
            // setListener must come first, because request3 takes only the key and no handler, so
            // the handler has to be attached before it runs.
            setListener(responseHandler);
            this.request3(urlKey);
        } else {
            super.requestInternal(urlKey, url, false, responseHandler);
        }
    }

    @Override
    protected boolean needsCache() {
        return true;
    }


}
