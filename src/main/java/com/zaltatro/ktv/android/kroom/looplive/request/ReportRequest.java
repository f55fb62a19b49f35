/*
 * Submits a user report for a room. submitReport copies the reporter, the reported user, the
 * report type, and the text, image and audio references into parameters. It adds chat messages
 * only when some are given, then calls request2 on the URL under reportUrl. The Boolean reply, or
 * the error, goes to the optional ReportCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 举报接口
 */
public class ReportRequest extends BaseRoomRequest {

    public ReportRequest(Context context) {
        super(context, 1);
    }

    public void submitReport(String appAgent, long roomId, long userId, int reportType, int reportUserId, String textContent, String imgUrl, String audioFile, String msgTimeList, final ReportCallback callback) {
        putParam("app_agent", (Object) appAgent);
        putParam("room_id", roomId);
        putParam("user_id", userId);
        putParam("report_type", reportType);
        // reportUserId is an int, unlike the long user id of the reporter.
        putParam("be_reported_id", reportUserId);
        // content, img_url and audio_url are put without any emptiness check.
        putParam("content", (Object) textContent);
        putParam("img_url", (Object) imgUrl);
        putParam("audio_url", (Object) audioFile);
        // chat_msg is skipped for an empty value and for the literal "[]", so an empty list text
        // is never sent.
        if (!StringUtils.isEmpty(msgTimeList) && !"[]".equals(msgTimeList)){
            putParam("chat_msg", (Object) msgTimeList);
        }

        ConfigKey configKey;
        String baseUrl;

            // Only one endpoint is used, so configKey is always reportUrl.
            configKey = KtvUrlConfigKeys.reportUrl;
            baseUrl = ConfigUrls.getBaseUrl(configKey);

        super.request2(configKey, baseUrl, new ResponseHandler<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean result, boolean isUsedCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg,
                                  ProtocolError err) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, err);
                }
            }
        });
    }

    public interface ReportCallback extends ResponseListener<Boolean> {

    }

}
