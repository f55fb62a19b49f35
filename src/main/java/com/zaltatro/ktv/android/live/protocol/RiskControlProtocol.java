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
 * socket 聊天被风控拦下后，把这条聊天交给直播通用发送聊天接口（服务器在那里做风控审核和提示）。
 */
public class RiskControlProtocol extends BaseProtocol {

    public RiskControlProtocol(Context context) {
        super(context);
    }

    /** A null callback is allowed. */
    public void report(long roomId, long playerId, String nickname, String headImg, String content, final Callback l) {
        putParam("roomId", roomId);
        putParam("playerId", playerId);
        putParam("nickname", nickname);
        putParam("headImg", headImg);
        putParam("content", content);
        super.requestWithCallback(KtvUrlConfigKeys.liveSendChatUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.liveSendChatUrl),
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

    public interface Callback extends ResponseListener<ResultEntity> {
    }
}
