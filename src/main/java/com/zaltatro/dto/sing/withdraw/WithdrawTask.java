package com.zaltatro.dto.sing.withdraw;

public class WithdrawTask {
    private String taskImg;
    private String taskName;
    private String taskDesc;
    private int score;

    public String getTaskImg() {
        return taskImg;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public int getScore() {
        return score;
    }

}
