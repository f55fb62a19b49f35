/*
 * Reports a topic with a report type plus optional text and contact details, and passes the
 * server's Boolean answer to the callback. topicId and reportType are sent on every call. contents
 * and contact are put only when TextUtils.isEmpty is false, so both null and an empty string leave
 * the key out.
 */
package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class ReportTopicProtocol extends SignedProtocol  {
    public ReportTopicProtocol(Context context) {
		super(context);
	}

    public interface ReportTopicCallback extends ResponseListener<Boolean> {
    }

    public void reportTopic(long topicId, String contents, int reportType, String contact,
                             final ReportTopicCallback callback) {
        putParam("topicId", topicId);
        // For example, contents "spam" with a null contact sends topicId, contents and reportType
        // only.
        if (!TextUtils.isEmpty(contents))
            putParam("contents", contents);
        putParam("reportType", reportType);
        if (!TextUtils.isEmpty(contact))
            putParam("contact", contact);
        super.requestWithCallback(
                KtvUrlConfigKeys.relationReportUrl,
                ConfigUrls.getApiUrl(KtvUrlConfigKeys.relationReportUrl),
                new ResponseHandler<Boolean>(Boolean.class) {
                    // The result is parsed as a Boolean; a null callback silently drops it.
                    @Override
                    public void onSuccess(Boolean result, boolean isCachedData) {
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
