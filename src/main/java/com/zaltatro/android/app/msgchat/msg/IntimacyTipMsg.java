/*
 * Decodes an intimacy tip and picks the text meant for the current user.
 */
package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.ktv.android.common.device.GlobalUser;

import org.json.JSONException;
import org.json.JSONObject;

public class IntimacyTipMsg extends BaseShareMsg {
    public String tip ;
    public IntimacyTipMsg(String content) {
            super(content);
        }

        @Override
        public void parseContent(String content) {
            try {
                JSONObject json = new JSONObject(content);
                readJson(json);
                if(extraJson!=null){
                    JSONObject tips = extraJson.optJSONObject("tips");
                    // extra.tips is keyed by user id: with id 42 and tips {"42":"hi"} the tip is
                    // "hi". Missing tips or a missing key gives the fixed default, and no extra
                    // leaves tip null.
                    tip = tips != null ? tips.optString(GlobalUser.getUserId()+"","与对方建立了亲密关系") : "与对方建立了亲密关系";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String buildContent() {
            return null;
        }

}
