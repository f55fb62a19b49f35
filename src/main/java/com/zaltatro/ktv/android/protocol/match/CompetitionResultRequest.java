package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.JsonCompetitionResultList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 选手的擂台战绩(ktv.competition.url.get_my_competition_result): 按选手、比赛类型分页; refresh 为 true 时不读缓存。
 */
public class CompetitionResultRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(JsonCompetitionResultList result);

        void onFail(int errCode, String errMsg, ProtocolError error);
    }

    public CompetitionResultRequest(Context context) {
        super(context);
    }

    public void request(long playerId, int matchType, int page, boolean refresh, final Callback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("matchType", Integer.valueOf(matchType));
        putParam("page", Integer.valueOf(page));
        requestInternal(KtvConfigKeys.competitionMyResult, ConfigUrls.getServiceUrl(KtvConfigKeys.competitionMyResult), !refresh,
                new ResponseHandler<JsonCompetitionResultList>(JsonCompetitionResultList.class) {
                    @Override
                    public void onSuccess(JsonCompetitionResultList result, boolean isCache) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFail(code, reason, protocolErr);
                    }
                });
    }
}
