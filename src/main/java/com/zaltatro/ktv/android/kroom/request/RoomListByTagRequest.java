/*
 * Fetches a page of rooms filtered by a tag type and returns the RoomList through a
 * RoomListRequest2.RoomListCallback. loadRoomListByTag sets paging, tag and grab-mic parameters,
 * builds one handler, and then takes one of two dispatch paths chosen by isAsync. needsCache
 * returns true, so this request always asks for caching.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RoomList;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class RoomListByTagRequest extends BaseRoomRequest{
    public RoomListByTagRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    /**
     * Borrows RoomListRequest2's callback type, but only onSuccess and onFailure are called here;
     * onLoadingStateChanged is never invoked.
     */
    public void loadRoomListByTag(final RoomListRequest2.RoomListCallback listener, boolean isAsync, int pageIndex, int pageSize, int tagType) {
        putParam("page_size", pageSize);
        putParam("page_index", pageIndex);
        putParam("tag_type", tagType);
        // The grab-mic flag is sent as the string "1" on every call.
        putParam("is_grabmic", "1");
        final ConfigKey key = KtvConfigKeys.kroomTagRoom;
        // The URL is resolved up front, but only the non-async branch uses it.
        final String roomListUrl = ConfigUrls.getBaseUrl(key);
        ResponseHandler<RoomList> handler = new ResponseHandler<RoomList>(RoomList.class) {
            @Override
            public void onSuccess(RoomList response, boolean isFullData) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                if (listener != null) {
                    listener.onFailure(errorCode, error, protocolError);
                }
            }
        };
        // When isAsync is true the handler is registered first, because request3 takes only the
        // key and has no other way to receive it.
        if (isAsync) {
            super.setListener(handler);
            super.request3(key);
        } else {
            // Otherwise the key, the pre-resolved URL, false and the handler are passed to
            // requestInternal in a single call.
            super.requestInternal(key, roomListUrl,false, handler);
        }
    }
}
