package com.zaltatro.dto.sing.withdraw;

public class TaskRecord {
    private String taskName;
    private long createTime;
    private int score;

    public String getTaskName() {
        return taskName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }

}
