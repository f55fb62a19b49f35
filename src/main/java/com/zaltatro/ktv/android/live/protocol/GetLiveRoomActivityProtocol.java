/*
 * Requests the live room's activity entry and parses the reply as LiveActivity. The request goes
 * to the URL configured under roomActivityUrl and carries an isAnchor parameter. The response
 * handler forwards success and failure to the caller's Callback and drops the cache flag.
 */
package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.LiveActivity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取直播间活动入口
 */
public class GetLiveRoomActivityProtocol extends BaseProtocol {

    public GetLiveRoomActivityProtocol(Context context) {
        super(context);
    }

    public void request(int isAnchor, final GetLiveRoomActivityProtocol.Callback callback){
        // The parameter is added before the request starts. LiveActivityDelegate passes 1 for the
        // anchor and 0 otherwise.
        addParam("isAnchor",isAnchor);
        // The config key serves as the request's identifier and is also used to look up its URL.
        // The callback is handed over a second time as the listener argument.
        super.requestWithCallback(KtvUrlConfigKeys.roomActivityUrl,
                ConfigUrls.getUrl(KtvUrlConfigKeys.roomActivityUrl),
                new ResponseHandler<LiveActivity>(LiveActivity.class) {
                    @Override
                    public void onSuccess(LiveActivity response, boolean isFromCache) {
                        // A null callback is allowed; the response is then dropped without notice.
                        if(callback!=null){
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError error) {
                        if(callback!=null){
                            callback.onFailure(errCode, errMsg, error);
                        }
                    }
                }, callback);
    }

    /**
     * A ResponseListener fixed to LiveActivity, so implementers receive the parsed entry in
     * onSuccess.
     */
    public interface Callback extends ResponseListener<LiveActivity> {}
}
