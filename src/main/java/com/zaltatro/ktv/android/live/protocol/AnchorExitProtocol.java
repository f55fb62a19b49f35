package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 主播下播接口
 */
public class AnchorExitProtocol extends BaseProtocol {

    public AnchorExitProtocol(Context context) {
        super(context);
    }

    /**
     * A null callback is allowed.
     */
    public void exitRoom(long roomId, long anchorId, final Callback l) {
        putParam("roomId", roomId);
        putParam("playerId", anchorId);
        super.requestWithCallback(KtvUrlConfigKeys.anchorOffRoomUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.anchorOffRoomUrl),
                new ResponseHandler<ResultEntity>(ResultEntity.class) {
                    @Override
                    public void onSuccess(ResultEntity data, boolean isCache) {
                        if (l != null) {
                            l.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        if (l != null) {
                            l.onFailure(errorCode, errorMsg, protocolError);
                        }
                    }
                }, l);
    }

    /**
     * 房间操作结果回调（下播、直播间送礼共用）
     */
    public interface Callback extends ResponseListener<ResultEntity> {
    }
}
