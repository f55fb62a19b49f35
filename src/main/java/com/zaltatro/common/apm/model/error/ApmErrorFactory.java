package com.zaltatro.common.apm.model.error;

/**
 * 生成APM错误
 */
public class ApmErrorFactory {

    public static ApmErrorInfo create(int type, String message) {
        return new ApmErrorInfo(type, message);
    }
}
