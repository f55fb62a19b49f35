package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 举报用户（举报用户接口）：举报人、被举报的用户、举报对象的类型、理由编号（从 1 起）、说明与截图、音频地址。
 */
public class KugouReportRequest extends BaseProtocol {

    public KugouReportRequest(Context context) {
        super(context);
    }

    public void report(long userId, String beReportedId, int targetType, int reportType, String content,
                       String imgUrl, String audioUrl, final Callback callback) {
        putParam("user_id", userId);
        putParam("be_reported_id", beReportedId);
        putParam("type", targetType);
        putParam("report_type", reportType);
        putParam("content", content);
        putParam("img_url", imgUrl);
        putParam("audio_url", audioUrl);
        super.request(KtvUrlConfigKeys.reportPlayerUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.reportPlayerUrl),
                new ResponseHandler<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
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

    public interface Callback {
        void onSuccess(Object result);

        void onFail(int code, String msg, ProtocolError error);
    }
}
