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

    /** 记为失败 (状态 0): 位置与错误码, 结束这一项; flush 时立即上报, 否则随下次上报发出. */
    public static void reportError(ApmDataEnum en, String position, int code, boolean flush) {
        reportCode(en, "0", position, code, flush);
    }

    /** 记为告警: 操作不算失败 (状态 1), 但记下位置与错误码; flush 同上. */
    public static void reportWarning(ApmDataEnum en, String position, int code, boolean flush) {
        reportCode(en, "1", position, code, flush);
    }

    private static void reportCode(ApmDataEnum en, String state, String position, int code, boolean flush) {
        if (en == null) {
            return;
        }
        ApmManager apm = ApmManager.getInstance();
        apm.addParam(en, "state", state);
        apm.addParam(en, "position", position);
        apm.addParam(en, "fs", String.valueOf(code));
        apm.markEnd(en, -2);
        if (flush) {
            apm.flush(en);
        }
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

    /** 参数已由调用方记入: 结束这一项; flush 时立即上报, 否则随下次上报发出. */
    public static void report(ApmDataEnum en, boolean flush) {
        if (en == null) {
            return;
        }
        ApmManager apm = ApmManager.getInstance();
        apm.markEnd(en, -2);
        if (flush) {
            apm.flush(en);
        }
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
