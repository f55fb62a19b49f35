package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.song.newsongs.RespDayMvpList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 演唱日榜(日 MVP 榜单): 按页取当天的 MVP 作品。
 */
public class DayMvpRequest extends BaseProtocol {

    public interface DayMvpCallback {
        void onSuccess(RespDayMvpList result);

        void onFail(int errCode, String message, ProtocolError errType);
    }

    public DayMvpRequest(Context context) {
        super(context);
    }

    public void request(int pageSize, int page, final DayMvpCallback callback) {
        putParam("pageSize", Integer.valueOf(pageSize));
        putParam("page", Integer.valueOf(page));
        super.request(KtvUrlConfigKeys.dayMvpListUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.dayMvpListUrl),
                new ResponseHandler<RespDayMvpList>(RespDayMvpList.class) {
                    @Override
                    public void onSuccess(RespDayMvpList result, boolean isCache) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFail(code, reason, protocolErr);
                    }
                });
    }
}
