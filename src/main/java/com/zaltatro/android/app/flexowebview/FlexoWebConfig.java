package com.zaltatro.android.app.flexowebview;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.WebCallback;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 网页购买（命令 108）走哪条路：配置 flexoweb.use_new_pay_flow（默认开）时由网页宿主的购买流程处理；关掉时走旧的
 * 网页内支付，它是支付服务（不在应用里，见 README），什么也买不到：网页给了回调名时回 {"status":0}。
 */
public class FlexoWebConfig {
    public static final ConfigKey USE_NEW_PAY_FLOW = new ConfigKey("flexoweb.use_new_pay_flow");
    private static final Pattern JS_NAME = Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");

    public static boolean useNewPayFlow() {
        return MainConfigManager.getInstance().getBoolean(USE_NEW_PAY_FLOW, true);
    }

    public static void startPay(WebCallback webCallback, String json) {
        String callback = "";
        try {
            callback = new JSONObject(json).optString("callback");
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (webCallback != null && !TextUtils.isEmpty(callback) && JS_NAME.matcher(callback).matches()) {
            webCallback.loadUrl("javascript:" + callback + "({\"status\":0})");
        }
    }
}
