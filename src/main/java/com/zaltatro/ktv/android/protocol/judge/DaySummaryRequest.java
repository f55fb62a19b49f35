package com.zaltatro.ktv.android.protocol.judge;

import android.content.Context;

import com.zaltatro.dto.sing.song.newsongs.JudgeDaySummaryList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 评委每天的评审汇总(ktv.competition.url.get_day_judge_summary): 每天一组, 组内是当天评过的作品。
 */
public class DaySummaryRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(JudgeDaySummaryList list);

        void onFail(int errCode, String errMsg, ProtocolError protocolError);
    }

    public DaySummaryRequest(Context context) {
        super(context);
    }

    public void request(long playerId, final Callback callback) {
        putParam("playerId", Long.valueOf(playerId));
        requestInternal(KtvUrlConfigKeys.dayJudgeSummaryUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.dayJudgeSummaryUrl), false,
                new ResponseHandler<JudgeDaySummaryList>(JudgeDaySummaryList.class) {
                    @Override
                    public void onSuccess(JudgeDaySummaryList result, boolean isCache) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFail(code, reason, protocolErr);
                    }
                });
    }
}
