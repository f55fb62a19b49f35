package com.zaltatro.dto.sing.withdraw;

import java.util.List;

public class TaskRecordList {
    private int sumScore;
    private List<TaskRecord> taskRecordList;
    private int size;

    public int getSumScore() {
        return sumScore;
    }

    public List<TaskRecord> getTaskRecordList() {
        return taskRecordList;
    }

    public int getSize() {
        return size;
    }

}
