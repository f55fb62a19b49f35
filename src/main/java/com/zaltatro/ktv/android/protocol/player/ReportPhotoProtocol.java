package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 举报相册照片（ktv.photo.url.reportv2）：照片 id、举报原因和描述；回答成功即举报成功。
 */
public class ReportPhotoProtocol extends BaseProtocol {

    public ReportPhotoProtocol(Context context) {
        super(context);
    }

    public void reportPhoto(long albumId, String contents, int reportType, final ResponseListener<Boolean> callback) {
        putParam("albumId", albumId);
        putParam("contents", contents);
        putParam("reportType", reportType);
        super.requestWithCallback(KtvUrlConfigKeys.photoReportV2Url, ConfigUrls.getApiUrl(KtvUrlConfigKeys.photoReportV2Url),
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
