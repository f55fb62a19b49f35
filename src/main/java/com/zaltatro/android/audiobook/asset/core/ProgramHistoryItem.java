package com.zaltatro.android.audiobook.asset.core;

import com.zaltatro.android.common.entity.ProgramInfo;
import com.zaltatro.android.netmusic.radio.item.RadioListItem;

/**
 * 资产页里“最近收听”的一个节目。
 */
public class ProgramHistoryItem extends RadioListItem {
    private ProgramInfo program;
    private long recordTime;

    public ProgramInfo getProgram() {
        return program;
    }

    public void setProgram(ProgramInfo program) {
        this.program = program;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}
