package com.zaltatro.common.statistics.data;

/**
 * 一次登录统计的内容: 来源、页面名、类型 (评分状态换算) 和错误码 (0 为没有错误)。
 */
public class StatisticsData {
    private String source;
    private String pageName;
    private int type;
    private int errorCode;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
