package com.zaltatro.common.statistics.task;

/**
 * 一条统计上报的内容: 上报类型、错误类型、附加信息与消息文本。
 */
public class StatisticsTaskConfig {

    private final int type;
    private int errorType;
    private String extra;
    private String message;

    public StatisticsTaskConfig(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
