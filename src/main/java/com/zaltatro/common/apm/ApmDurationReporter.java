package com.zaltatro.common.apm;

/**
 * 把一次请求的失败记入它的 APM 统计项: 状态 0 (失败), 错误类型, 错误码, 然后结束并上报这一项.
 */
public class ApmDurationReporter {

    /** 错误类型: HTTP 状态码错误 */
    public static final String ERROR_TYPE_HTTP = "E2";
    /** 错误类型: 网络错误 */
    public static final String ERROR_TYPE_NETWORK = "E1";
    /** 错误类型: 协议 (服务端返回码) 错误 */
    public static final String ERROR_TYPE_PROTOCOL = "E4";

    public static void reportHttpError(ApmDataEnum en, String key, int code, boolean enabled) {
        reportError(en, key, ERROR_TYPE_HTTP, code, enabled);
    }

    public static void reportNetworkError(ApmDataEnum en, String key, int code, boolean enabled) {
        reportError(en, key, ERROR_TYPE_NETWORK, code, enabled);
    }

    public static void reportProtocolError(ApmDataEnum en, String key, int code, boolean enabled) {
        reportError(en, key, ERROR_TYPE_PROTOCOL, code, enabled);
    }

    /** 记入状态与位置, 结束并上报这一项. */
    public static void report(ApmDataEnum en, String state, String position, boolean enabled) {
        if (en == null || !enabled) {
            return;
        }
        ApmManager apm = ApmManager.getInstance();
        apm.addParam(en, "state", state);
        apm.addParam(en, "position", position);
        apm.markEnd(en, -2);
        apm.flush(en);
    }

    private static void reportError(ApmDataEnum en, String key, String type, int code, boolean enabled) {
        if (en == null || !enabled) {
            return;
        }
        ApmManager apm = ApmManager.getInstance();
        apm.addParam(en, "state", "0");
        apm.addParam(en, "te", type);
        apm.addParam(en, "position", key);
        apm.addParam(en, "fs", String.valueOf(code));
        apm.markEnd(en, -2);
        apm.flush(en);
    }
}
