package com.zaltatro.dto.sing.task;

import java.util.List;

public class FinishTaskResult {
    private List flowers;
    private int result;

    public List getFlowers() {
        return flowers;
    }

    public int getResult() {
        return result;
    }

}
