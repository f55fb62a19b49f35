package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 举报作品（ktv.opus.url.reportopusv2）：作品 id、举报原因和描述；回答成功即举报成功。
 */
public class ReportOpusProtocol extends BaseProtocol {

    public ReportOpusProtocol(Context context) {
        super(context);
    }

    public void reportOpus(long opusId, String contents, int reportType, final ResponseListener<Boolean> callback) {
        putParam("opusId", opusId);
        putParam("contents", contents);
        putParam("reportType", reportType);
        super.requestWithCallback(KtvUrlConfigKeys.opusReportV2Url, ConfigUrls.getApiUrl(KtvUrlConfigKeys.opusReportV2Url),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean isCache) {
                        if (callback != null)
                            callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg, ProtocolError error) {
                        if (callback != null)
                            callback.onFailure(errorType, errorMsg, error);
                    }
                }, callback);
    }
}
