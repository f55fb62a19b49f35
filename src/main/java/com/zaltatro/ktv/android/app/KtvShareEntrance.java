package com.zaltatro.ktv.android.app;

import android.net.Uri;
import android.util.Base64;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.app.handler.ProtocolJumpRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享出去的链接与短信带回的入口：链接的查询参数（type 与它的参数）交给 {@link ProtocolJumpRegistry}
 * 分发；短信里的参数是 Base64 编码的同样的查询串（或 JSON 对象）。
 */
public class KtvShareEntrance {

    public static void handleEnterUrl(String url) {
        if (url == null) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Map<String, String> params = new HashMap<String, String>();
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            ProtocolJumpRegistry.instance().dispatch(params);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void handleEnterParamForShortMessage(String base64Param) {
        if (base64Param == null) {
            return;
        }
        String param;
        try {
            param = new String(Base64.decode(base64Param, Base64.DEFAULT), "UTF-8").trim();
        } catch (Exception e) {
            LogUtils.error(e);
            return;
        }
        if (param.startsWith("{")) {
            Map<String, String> params = KtvJsonEntrance.toParams(param);
            if (params != null) {
                ProtocolJumpRegistry.instance().dispatch(params);
            }
        } else {
            handleEnterUrl("ktv://entry?" + param);
        }
    }
}
