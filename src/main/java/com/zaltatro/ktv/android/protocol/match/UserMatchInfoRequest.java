package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.dto.sing.match.UserMatchInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 选手的比赛资料(星数、胜率、排名): 按用户取, 可指定月份(月榜历史); forceRequest 不读缓存。
 */
public class UserMatchInfoRequest extends BaseProtocol {

    public interface UserMatchInfoCallback {
        void onSuccess(UserMatchInfo info);

        void onFail(int errCode, String errMsg, ProtocolError error);
    }

    public UserMatchInfoRequest(Context context) {
        super(context);
    }

    public void request(long userId, UserMatchInfoCallback callback) {
        send(userId, null, false, callback);
    }

    public void request(long userId, String month, UserMatchInfoCallback callback) {
        send(userId, month, false, callback);
    }

    public void forceRequest(long userId, UserMatchInfoCallback callback) {
        send(userId, null, true, callback);
    }

    private void send(long userId, String month, boolean force, final UserMatchInfoCallback callback) {
        putParam("userId", Long.valueOf(userId));
        if (!TextUtils.isEmpty(month)) {
            putParam("month", month);
        }
        requestInternal(KtvUrlConfigKeys.competitorInfoUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.competitorInfoUrl), !force,
                new ResponseHandler<UserMatchInfo>(UserMatchInfo.class) {
                    @Override
                    public void onSuccess(UserMatchInfo result, boolean isCache) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFail(code, reason, protocolErr);
                    }
                });
    }
}
