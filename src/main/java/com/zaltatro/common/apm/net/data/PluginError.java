package com.zaltatro.common.apm.net.data;

/**
 * 插件请求失败的原因：错误码（如网络状态的错误码），没有时为空
 */
public class PluginError {
    private final String code;

    public PluginError(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "PluginError{code=" + code + "}";
    }
}
