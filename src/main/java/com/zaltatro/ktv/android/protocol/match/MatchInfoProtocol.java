package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.dto.sing.match.MatchInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 选手获取擂台信息 (PK赛首页): 某一天(competitionDate, 空为今天)某场(pkId)的候选歌曲、可抢次数与比赛结果。
 * refresh 为 true 时不读缓存。
 */
public class MatchInfoProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(MatchInfo matchInfo);

        void onFail(int errorCode, String message, ProtocolError error);

        /** errorMsg: 服务端的错误子码 */
        void onFail(int errorCode, String message, ProtocolError error, int errorMsg);
    }

    public MatchInfoProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, int pkId, String competitionDate, int type, boolean refresh, final Callback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("pkId", Integer.valueOf(pkId));
        putParam("type", Integer.valueOf(type));
        if (!TextUtils.isEmpty(competitionDate)) {
            putParam("date", competitionDate);
        }
        requestInternal(KtvUrlConfigKeys.competitionInfoUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.competitionInfoUrl), !refresh,
                new ResponseHandler<MatchInfo>(MatchInfo.class) {
                    @Override
                    public void onSuccess(MatchInfo matchInfo, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(matchInfo);
                        }
                    }

                    @Override
                    public void onFailureCode(int code, String reason, ProtocolError protocolErr, int errCode) {
                        if (callback != null) {
                            callback.onFail(code, reason, protocolErr, errCode);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFail(code, reason, protocolErr);
                        }
                    }
                });
    }
}
