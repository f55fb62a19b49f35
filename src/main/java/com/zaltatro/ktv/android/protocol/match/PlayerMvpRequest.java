package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.dto.sing.song.newsongs.RespPlayerMvpList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 月选手榜(选手 MVP): 按月份(空为本月)分页; forceRequest 不读缓存。
 */
public class PlayerMvpRequest extends BaseProtocol {

    public interface PlayerMvpCallback {
        void onSuccess(RespPlayerMvpList result);

        void onError(int errCode, String errMsg, ProtocolError error);
    }

    public PlayerMvpRequest(Context context) {
        super(context);
    }

    public void request(String month, int pageSize, int page, PlayerMvpCallback callback) {
        send(month, pageSize, page, false, callback);
    }

    public void forceRequest(String month, int pageSize, int page, PlayerMvpCallback callback) {
        send(month, pageSize, page, true, callback);
    }

    private void send(String month, int pageSize, int page, boolean force, final PlayerMvpCallback callback) {
        if (!TextUtils.isEmpty(month)) {
            putParam("month", month);
        }
        putParam("pageSize", Integer.valueOf(pageSize));
        putParam("page", Integer.valueOf(page));
        requestInternal(KtvUrlConfigKeys.playerMonthMvpListUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.playerMonthMvpListUrl), !force,
                new ResponseHandler<RespPlayerMvpList>(RespPlayerMvpList.class) {
                    @Override
                    public void onSuccess(RespPlayerMvpList result, boolean isCache) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onError(code, reason, protocolErr);
                    }
                });
    }
}
