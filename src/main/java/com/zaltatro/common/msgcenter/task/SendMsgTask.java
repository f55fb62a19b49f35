package com.zaltatro.common.msgcenter.task;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 发一条私信：POST 到配置里的地址（没有配置时用默认地址），在执行线程上等待回答。
 * 回答形如 {"status":1,"error_code":0,"data":{"msgid":123,"addtime":1600000000}}，
 * 成功时把发出的消息交给 onSuccess，否则 onFailure 得到错误码。anonymous 为 true 时走匿名私信（mchat:）。
 */
public abstract class SendMsgTask implements Runnable {
    public static final ConfigKey SEND_URL = new ConfigKey("msgcenter.url.send");
    private static final String DEFAULT_URL = "http://msg.user.example/v1/send";
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    private final long toUid;
    private final long myUid;
    private final String message;
    private final boolean anonymous;

    public SendMsgTask(long toUid, long myUid, String message, boolean anonymous) {
        this.toUid = toUid;
        this.myUid = myUid;
        this.message = message;
        this.anonymous = anonymous;
    }

    public String getTag() {
        return MsgTags.buildTypedChatTag(myUid, toUid, anonymous ? 1 : 0);
    }

    @Override
    public void run() {
        String url = MainConfigManager.getInstance().getString(SEND_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", myUid);
        params.put("token", UserEnvironment.getToken());
        params.put("touid", toUid);
        params.put("tag", getTag());
        params.put("message", message);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, SEND_URL, url, params);
        if (response == null || response.getResponseBytes() == null) {
            onFailure(ERROR_NETWORK, null);
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            if (json.optInt("status") != 1) {
                onFailure(json.optInt("error_code"), json.optString("error"));
                return;
            }
            JSONObject data = json.optJSONObject("data");
            MsgEntity m = new MsgEntity();
            m.tag = getTag();
            m.myuid = myUid;
            m.uid = myUid;
            m.message = message;
            m.msgid = data == null ? 0 : data.optLong("msgid");
            m.addtime = data == null ? 0 : data.optLong("addtime");
            m.sendState = MsgEntity.SEND_STATE_DONE;
            try {
                m.msgtype = new JSONObject(message).optInt("msgtype");
            } catch (JSONException e) {
                // 纯文本消息没有 msgtype
            }
            onSuccess(m, m.msgtype);
        } catch (JSONException e) {
            LogUtils.error(e);
            onFailure(ERROR_PARSE, null);
        }
    }

    public abstract void onSuccess(MsgEntity m, int msgType);

    public abstract void onFailure(int errCode, String errMsg);
}
