/*
 * Exposes two mini-app JavaScript actions, both gated by OpenApiUtil.isOpenApiEnabled(). callCmd
 * forwards a command id and its params object, turned into JSON text, as message 130004 through
 * MessageSender. sendKGBIData reads string fields from params and hands them to
 * OpenApiUtil.sendBIData. Success is reported once the work is handed off, while a disabled API,
 * malformed JSON or an invalid value reports failure.
 */
package com.zaltatro.android.app.miniapp.api.kugou;

import android.content.Context;

import com.zaltatro.android.app.miniapp.api.BaseApi;
import com.zaltatro.android.app.miniapp.engine.interfaces.IJSCallback;
import com.zaltatro.android.app.miniapp.main.message.MessageBuilder;
import com.zaltatro.android.app.miniapp.main.message.MessageSender;
import com.zaltatro.android.app.miniapp.utils.OpenApiUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenApi extends BaseApi {
    private static final String KEY_callCmd = "callCmd";
    private static final String PARAM_cmdid = "cmdid";
    private static final String PARAM_params = "params";
    private static final String KEY_sendKGBIData = "sendKGBIData";

    public OpenApi(Context mContext) {
        super(mContext);
    }

    @Override
    public String[] apis() {
        return new String[]{
                KEY_callCmd,
                KEY_sendKGBIData
        };
    }

    @Override
    public void invoke(String action, JSONObject data, IJSCallback callback) {
        switch (action) {
            case KEY_callCmd:
                if (OpenApiUtil.isOpenApiEnabled()) {
                    try {
                        // getInt and getJSONObject throw JSONException when the key is missing or
                        // has the wrong type (for example params sent as a string instead of an
                        // object), and the catch turns that into onFail.
                        int cmdId = data.getInt(PARAM_cmdid);
                        JSONObject paramsObject = data.getJSONObject(PARAM_params);
                        String params = paramsObject.toString();
                        handleCmd(cmdId, params);
                        // Success is reported as soon as the message is sent, without waiting for
                        // any reply from the command handler.
                        callback.onSuccess(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFail();
                    }
                } else {
                    callback.onFail();
                }
                break;

            case KEY_sendKGBIData:
                if (OpenApiUtil.isOpenApiEnabled()) {
                    try {
                        JSONObject paramsObject = data.getJSONObject("params");
                        // optString returns "" for a missing "a", so parseInt throws
                        // NumberFormatException, which is also caught below; "12" gives 12, "abc"
                        // fails.
                        int a = Integer.parseInt(paramsObject.optString("a"));
                        String b = paramsObject.optString("b");
                        String r = paramsObject.optString("r");
                        String ft = paramsObject.optString("ft");
                        String svar1 = paramsObject.optString("svar1");
                        String svar2 = paramsObject.optString("svar2");
                        HashMap<String, Object> extras = new HashMap<>();
                        // svar1 and svar2 travel in the extras map rather than as separate
                        // arguments, and missing ones are stored as empty strings.
                        extras.put("svar1", svar1);
                        extras.put("svar2", svar2);
                        // Only a positive a is forwarded; "0" or "-3" parse fine but still end in
                        // onFail.
                        if (a > 0) {
                            OpenApiUtil.sendBIData(a, r, b, ft, extras);
                            callback.onSuccess(null);
                        } else {
                            callback.onFail();
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        callback.onFail();
                    }
                } else {
                    callback.onFail("a不能为0", 40102);
                }
                break;
        }
    }


    /**
     * 执行传递过来的命令
     *
     * @param cmdId  命令id
     * @param params 命令参数
     */
    private void handleCmd(int cmdId, String params) {
        // The params object goes out as its JSON text under params_cmd_param, next to the id as an
        // int, so {"k":1} arrives as the string {"k":1}.
        MessageSender.send(MessageBuilder.create(130004)
                .putInt("params_cmd_id", cmdId)//参数：命令id
                .putString("params_cmd_param", params)//参数：命令参数
                .build());
    }

}
