package com.zaltatro.android.app.userfeedback.history.protocol;

import com.zaltatro.android.app.userfeedback.history.entity.FeedbackItem;
import com.zaltatro.common.network.protocol.ResponsePackage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 反馈消息一页的应答：{"data":[{"id","content","time","type"}...]}（data 也可以是带 list 的对象）；读不出时没有消息。
 */
public class FeedbackDetailResponse implements ResponsePackage<ArrayList<FeedbackItem>> {

    private byte[] body;

    @Override
    public void onResponse(int statusCode, byte[] body) {
        this.body = body;
    }

    @Override
    public void getResponseData(ArrayList<FeedbackItem> data) {
        try {
            Object page = new JSONObject(new String(body, "UTF-8")).opt("data");
            JSONArray list = page instanceof JSONArray ? (JSONArray) page
                    : page instanceof JSONObject ? ((JSONObject) page).optJSONArray("list") : null;
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                data.add(new FeedbackItem(o.optInt("id"), o.optString("content"), o.optString("time"), o.optInt("type")));
            }
        } catch (Exception e) {
            // no body or not JSON: no messages
        }
    }
}
