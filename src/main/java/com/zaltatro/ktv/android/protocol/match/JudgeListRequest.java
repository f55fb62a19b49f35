package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.JudgeInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取裁判列表: 某一级别(judgeLevelId, 如 7 终身评委、8 明星评委)的评委。
 */
public class JudgeListRequest extends BaseProtocol {

    public static class Result {
        private List<JudgeInfo> judgeList;

        public List<JudgeInfo> getJudgeList() {
            return judgeList == null ? new ArrayList<JudgeInfo>() : judgeList;
        }
    }

    public JudgeListRequest(Context context) {
        super(context);
    }

    public void request(int judgeLevelId, final ResponseListener<Result> callback) {
        putParam("judgeLevelId", Integer.valueOf(judgeLevelId));
        super.requestWithCallback(KtvUrlConfigKeys.judgeListUrl, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.judgeListUrl),
                new ResponseHandler<Result>(Result.class) {
                    @Override
                    public void onSuccess(Result result, boolean isCache) {
                        callback.onSuccess(result == null ? new Result() : result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFailure(code, reason, protocolErr);
                    }
                }, callback);
    }
}
