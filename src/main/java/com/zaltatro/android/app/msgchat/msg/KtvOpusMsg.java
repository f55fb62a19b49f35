/*
 * Carries a shared KTV opus. parseContent reads the header, keeps the "data" object as a string
 * and builds a KtvOpusEntity from it, and buildContent nests that string back as data.
 */
package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.song.entity.KtvOpusEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class KtvOpusMsg extends BaseShareMsg {

    private String dataJson;
    private KtvOpusEntity opus;

    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
            // A data string that is not a JSON object throws here; the exception is printed and
            // the header-only JSON is returned.
            json.put("data", new JSONObject(dataJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void parseContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            readJson(json);
            dataJson = json.getJSONObject("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // opus is null when the payload had no data object.
        opus = dataJson == null ? null : parseOpus(dataJson);
    }

    public KtvOpusMsg(String content) {
        super(content);
    }

    /**
     * Logs the raw data at debug level, then requires url, headImage, content and title; if any is
     * missing, getString throws and null is returned.
     */
    private KtvOpusEntity parseOpus(String json) {
        LogUtils.debug("torahlog KTVMyOpusMsg", "jsonTo --- json:" + json);
        KtvOpusEntity opusEntity = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.getString("url");
            String headImage = jsonObject.getString("headImage");
            String content = jsonObject.getString("content");
            String title = jsonObject.getString("title");
            opusEntity = new KtvOpusEntity(url, headImage, content, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return opusEntity;
    }

    public KtvOpusEntity getOpus() {
        return opus;
    }


}
