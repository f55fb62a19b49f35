/*
 * Searches rooms by a name-or-id string and returns a page of RoomList to an untyped
 * ResponseListener. searchRooms sends the first array element as the search string along with
 * paging and the grab-mic flag, then calls request2 with the roomSearchUrl key and its resolved
 * base URL. needsCache returns false, so search results are never requested as cacheable.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RoomList;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SearchRoomRequest extends BaseRoomRequest {

    public SearchRoomRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean needsCache() {
        return false;
    }

    /**
     * Only roomNameOrId[0] is read; an empty array throws ArrayIndexOutOfBoundsException before
     * any request is made, and extra elements are ignored.
     */
    public void searchRooms(final ResponseListener listener, String[] roomNameOrId, int pageIndex, int pageSize) {
        putParam("search_str", roomNameOrId[0]);
        putParam("page_index", pageIndex);
        putParam("page_size", pageSize);
        // The grab-mic flag is always the string "1", the same value the room list requests send.
        putParam("is_grabmic", "1");

        super.request2(KtvUrlConfigKeys.roomSearchUrl,
                ConfigUrls.getBaseUrl(KtvUrlConfigKeys.roomSearchUrl),
                new ResponseHandler<RoomList>(RoomList.class) {
                    @Override
                    public void onSuccess(RoomList response, boolean isFullData) {
                        // The listener is raw, so it receives the RoomList as an Object; a null
                        // listener drops the result.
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
                });
    }
}
