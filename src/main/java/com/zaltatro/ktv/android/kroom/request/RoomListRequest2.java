/*
 * Loads a page of the room list, attaches an optional birthday-derived value, and times the load
 * with ApmManager. loadRoomList parses a stored birthday preference, records the page index in a
 * field that needsCache reads, sets parameters, starts an APM mark, then dispatches either through
 * setListener plus request3 or through requestInternal, depending on isAsync. On success the
 * handler flags and ends the APM mark before forwarding the RoomList to the caller's
 * RoomListCallback.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.android.kroom.entity.RoomList;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class RoomListRequest2 extends BaseRoomRequest {

    /**
     * Adds onLoadingStateChanged to the typed listener, although loadRoomList itself never calls
     * it.
     */
    public interface RoomListCallback extends ResponseListener<RoomList> {
        void onLoadingStateChanged(boolean started);
    }

    public RoomListRequest2(Context context) {
        super(context, 0);
    }

    /**
     * Written by loadRoomList before dispatch so that needsCache sees the page currently being
     * requested.
     */
    private int pageIndex = 0;

    @Override
    protected boolean needsCache() {
        // Only the first page is cacheable: pageIndex 0 gives true, and any later page gives
        // false.
        return pageIndex == 0;
    }

    public void loadRoomList(final RoomListCallback listener, boolean isAsync, int pageIndex, int pageSize) {
        // Stays 0 unless a birthday string parses; a value of 0 or below leaves out the birthday
        // parameter.
        int age = 0;
        String birthday = KtvPreferences.getString("kroom_player_birthday_info", "");
        try{
            if(!TextUtils.isEmpty(birthday)){
                // Takes the text before the first dash, so "1995-03-12" yields 1995, and that
                // number is what gets sent as birthday.
                age = Integer.parseInt(birthday.split("-")[0]);
            }
        }catch (Exception e){}
        // Must be set before the request is dispatched, or needsCache would answer for the
        // previous page.
        this.pageIndex = pageIndex;
        putParam("page_size", pageSize);
        putParam("page_index", pageIndex);
        putParam("is_grabmic", "1");
        if(age > 0) {
            putParam("birthday",age);
        }
        final ConfigKey key = KtvConfigKeys.kroomRoomList;
        final String roomListUrl = ConfigUrls.getBaseUrl(key);
        // The APM mark starts before dispatch; the matching markEnd happens only on the success
        // path below.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_CENTER_CENTER_LIST, -2);
        // The page index is attached as a string, for example page 2 becomes "2".
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_CENTER_CENTER_LIST, "para",pageIndex+"");
        ResponseHandler<RoomList> handler = new ResponseHandler<RoomList>(RoomList.class) {
                    @Override
                    public void onSuccess(RoomList response, boolean isFullData) {
                        // Marks the measured load as successful before closing the timing.
                        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_CENTER_CENTER_LIST, true);
                        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_CENTER_CENTER_LIST, -2);
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        // The failure path forwards the error without touching the APM mark.
                        if (listener != null) {
                            listener.onFailure(errorCode, error, protocolError);
                        }
                    }
        };
        // The async path registers the handler first, because request3 receives only the key.
        if (isAsync) {
            super.setListener(handler);
            super.request3(key);

        } else {
            // The synchronous path hands over the pre-resolved URL and handler directly.
            super.requestInternal(key, roomListUrl,false, handler);
        }
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        // Ties this request to the same APM entry that loadRoomList marks.
        return ApmDataEnum.APM_KTV_KROOM_CENTER_CENTER_LIST;
    }
}
