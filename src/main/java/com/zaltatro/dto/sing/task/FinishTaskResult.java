package com.zaltatro.dto.sing.task;

public class FinishTaskResult {
    private int flowers;
    private int result;

    public int getFlowers() {
        return flowers;
    }

    public int getResult() {
        return result;
    }

}
