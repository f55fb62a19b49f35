package com.zaltatro.android.useraccount.info;

import android.content.Context;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页（superCall）要的客户端信息：系统信息和当前用户信息，JSON文本。
 */
public class UserAccountUtil {

    /**
     * 系统信息：版本、渠道、平台、机型、系统版本、网络和当前用户
     */
    public static String getSystemInfo(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("version", DeviceUtils.getVersionCode(context));
            object.put("version_name", DeviceUtils.getVersionName(context));
            object.put("channel", DeviceUtils.getChannelId(context));
            object.put("platform", "android");
            object.put("model", DeviceUtils.getDeviceModel());
            object.put("sys_version", DeviceUtils.getOsVersion());
            object.put("network", NetworkUtils.getNetworkType(context));
            appendUserInfo(object);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return object.toString();
    }

    /**
     * 加上当前用户：是否登录、用户id和昵称，未登录时userid为0
     */
    public static void appendUserInfo(JSONObject object) throws JSONException {
        boolean login = UserEnvironment.isLogin();
        object.put("is_login", login ? 1 : 0);
        object.put("userid", login ? UserEnvironment.getUserId() : 0);
        object.put("nickname", login ? UserEnvironment.getNickName() : "");
    }
}
