package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrls;
import com.zaltatro.ktv.android.live.enitity.LiveActivity;
import com.zaltatro.ktv.android.protocol.base.KtvBaseProtocol;
import com.zaltatro.ktv.android.protocol.base.RequestError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取直播间活动入口
 */
public class GetLiveRoomActivityProtocol extends KtvBaseProtocol {

    public GetLiveRoomActivityProtocol(Context context) {
        super(context);
    }

    /**
     * isAnchor is sent unchanged as the "isAnchor" parameter, and callers pass 1 or 0. Results are
     * forwarded only when callback is non-null.
     */
    public void request(int isAnchor, final GetLiveRoomActivityProtocol.Callback callback){
        addParam("isAnchor",isAnchor);
        super.execute(KtvConfigKeys.LIVE_ROOM_ACTIVITY,
                KtvUrls.getUrl(KtvConfigKeys.LIVE_ROOM_ACTIVITY),
                new ResponseHandler<LiveActivity>(LiveActivity.class) {
                    @Override
                    public void onSuccess(LiveActivity response, boolean isFromCache) {
                        // isFromCache is dropped, so callers cannot tell a cached response from a
                        // fresh one.
                        if(callback!=null){
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, RequestError error) {
                        if(callback!=null){
                            callback.onFail(errCode, errMsg, error);
                        }
                    }
                });
    }

    /**
     * Narrows ResponseListener to LiveActivity results.
     */
    public interface Callback extends ResponseListener<LiveActivity> {}
}
