package com.zaltatro.android.lyric.utils;

import org.json.JSONObject;

/**
 * 服务端下发的权限说明配置。
 */
public class PermissionListProtocol {

    /**
     * 一项权限的说明文案：pathToast说明在哪里开启，actToast说明开启后的用处。
     */
    public static class PermissionBean {
        public String pathToast;
        public String actToast;

        /** 空或不合法的配置得到两段都为空的说明 */
        public static PermissionBean fromJson(String json) {
            PermissionBean bean = new PermissionBean();
            try {
                JSONObject obj = new JSONObject(json);
                bean.pathToast = obj.optString("pathToast", "");
                bean.actToast = obj.optString("actToast", "");
            } catch (Exception e) {
                bean.pathToast = "";
                bean.actToast = "";
            }
            return bean;
        }
    }
}
