package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 直播间分享动作上报（share_liveroom）：成功时回调服务器是否记下了这次分享（result 为 1）。
 */
public class RoomActionProtocol extends BaseProtocol {

    public RoomActionProtocol(Context context) {
        super(context);
    }

    public void request(long anchorId, final Callback callback) {
        putParam("anchorId", anchorId);
        super.request(KtvUrlConfigKeys.shareLiveroomUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.shareLiveroomUrl),
                new ResponseHandler<ResultEntity>(ResultEntity.class) {
                    @Override
                    public void onSuccess(ResultEntity data, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(data != null && data.getResult() == 1);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg, protocolError);
                        }
                    }
                });
    }

    public interface Callback {
        void onFail(int errorCode, String errorMessage, ProtocolError protocolError);

        void onSuccess(Boolean isSuccess);
    }
}
