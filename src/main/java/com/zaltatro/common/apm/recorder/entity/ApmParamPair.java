package com.zaltatro.common.apm.recorder.entity;

/**
 * APM 记录里成对写入的两个参数值。
 */
public class ApmParamPair {
    private final String first;
    private final String second;

    public ApmParamPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
