/*
 * Asks the server, through the address configured under songTopUrl, for a Boolean status of one
 * business item. The item is named by request id, user, room and type. The Boolean, or the failure
 * details, go to a BizStatusCallback if one is given.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class QueryBizStatus extends BaseRoomRequest {

    public QueryBizStatus(Context context) {
        super(context, 1);
    }

    /**
     * bizId is sent as req_id and userId as uid. All four parameters are put before request2
     * starts the call, and a null callback leaves the answer unobserved.
     */
    public void queryBizStatus(long roomId, long userId, long bizId, int bizType, final BizStatusCallback callback) {
        putParam("req_id", bizId);
        putParam("uid", userId);
        putParam("room_id", roomId);
        putParam("biz_type", bizType);
        super.request2(KtvUrlConfigKeys.songTopUrl, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.songTopUrl),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }
                });
    }

    public interface BizStatusCallback extends ResponseListener<Boolean> {

    }
}
