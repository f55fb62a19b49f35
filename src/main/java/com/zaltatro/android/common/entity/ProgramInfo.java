package com.zaltatro.android.common.entity;

/**
 * 一个有声节目（专辑）：编号、名称与最近一次收听的时间（毫秒）。
 */
public class ProgramInfo {
    private String programId;
    private String programName;
    private long recordTime;

    public String getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public long getRecordTime() {
        return recordTime;
    }

    @Override
    public String toString() {
        return "ProgramInfo{" + programId + ", " + programName + ", " + recordTime + "}";
    }
}
