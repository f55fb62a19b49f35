package com.zaltatro.ktv.android.protocol.judge;

import android.content.Context;

import com.zaltatro.dto.sing.match.JudgeInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 评委资料(ktv.competition.url.get_judge_info): 评审总数、命中率、评委等级与勋章; force 为 true 时不读缓存。
 */
public class JudgeInfoRequest extends BaseProtocol {

    public interface Callback {
        void onSuccess(JudgeInfo judgeInfo);

        void onFail(int errCode, String errMsg, ProtocolError protocolError);
    }

    public JudgeInfoRequest(Context context) {
        super(context);
    }

    public void request(long playerId, boolean force, int type, int page, final Callback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("type", Integer.valueOf(type));
        putParam("page", Integer.valueOf(page));
        requestInternal(KtvUrlConfigKeys.judgeInfoUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.judgeInfoUrl), !force,
                new ResponseHandler<JudgeInfo>(JudgeInfo.class) {
                    @Override
                    public void onSuccess(JudgeInfo result, boolean isCache) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFail(code, reason, protocolErr);
                    }
                });
    }
}
