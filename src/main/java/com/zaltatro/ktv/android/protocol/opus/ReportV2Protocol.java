package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 举报作品（KtvUrlConfigKeys.opusReportV2Url，opusId）或相册照片（photoReportV2Url，albumId）：
 * 被举报的 id、举报原因和描述；回答成功即举报成功。
 */
public class ReportV2Protocol extends BaseProtocol {

    public ReportV2Protocol(Context context) {
        super(context);
    }

    public void report(ConfigKey urlKey, String idName, long id, String contents, int reportType,
                       final ResponseListener<Boolean> callback) {
        putParam(idName, id);
        putParam("contents", contents);
        putParam("reportType", reportType);
        super.requestWithCallback(urlKey, ConfigUrls.getApiUrl(urlKey),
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
