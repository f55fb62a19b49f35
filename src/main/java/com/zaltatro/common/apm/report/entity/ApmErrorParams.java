package com.zaltatro.common.apm.report.entity;

/**
 * APM 失败上报的参数: 错误类型 te、发生的位置 position 与错误来源 fs.
 */
public class ApmErrorParams {

    private final String te;
    private final int position;
    private final String fs;

    public ApmErrorParams(String te, int position, String fs) {
        this.te = te;
        this.position = position;
        this.fs = fs;
    }

    public String getTe() {
        return te;
    }

    public int getPosition() {
        return position;
    }

    public String getFs() {
        return fs;
    }
}
