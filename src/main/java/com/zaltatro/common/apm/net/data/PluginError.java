package com.zaltatro.common.apm.net.data;

/**
 * 插件请求失败的原因：错误码（如网络状态的错误码），没有时为空
 */
public class PluginError {
    private final String type;
    private final String code;

    public PluginError(String code) {
        this(null, code);
    }

    /** type 为错误类别（如 E1 网络、E5 没有可用插件） */
    public PluginError(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "PluginError{type=" + type + ", code=" + code + "}";
    }
}
