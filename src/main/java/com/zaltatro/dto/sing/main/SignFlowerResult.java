package com.zaltatro.dto.sing.main;

public class SignFlowerResult {
    private int result;
    private int signDay;
    private int tomorrowNum;
    private int num;

    public int getResult() {
        return result;
    }

    public int getSignDay() {
        return signDay;
    }

    public int getTomorrowNum() {
        return tomorrowNum;
    }

    public int getNum() {
        return num;
    }

}
