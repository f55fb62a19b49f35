package com.zaltatro.android.app.userfeedback.history.protocol;

import com.zaltatro.android.app.userfeedback.history.entity.FeedbackStatusResponse;
import com.zaltatro.common.network.protocol.ResponsePackage;

import org.json.JSONObject;

/**
 * 追加消息的应答：{"status":1} 为收下；读不出时为 0（失败）。
 */
public class FeedbackSendResponse implements ResponsePackage<FeedbackStatusResponse> {

    private byte[] body;

    @Override
    public void onResponse(int statusCode, byte[] body) {
        this.body = body;
    }

    @Override
    public void getResponseData(FeedbackStatusResponse data) {
        try {
            data.setStatus(new JSONObject(new String(body, "UTF-8")).optInt("status"));
        } catch (Exception e) {
            data.setStatus(0);
        }
    }
}
