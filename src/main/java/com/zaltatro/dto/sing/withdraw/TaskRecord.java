package com.zaltatro.dto.sing.withdraw;

public class TaskRecord {
    private String taskName;
    private String createTime;
    private int score;

    public String getTaskName() {
        return taskName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }

}
