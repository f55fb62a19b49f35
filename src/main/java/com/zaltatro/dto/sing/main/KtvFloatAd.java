package com.zaltatro.dto.sing.main;

public class KtvFloatAd {
    private int id;
    private String title;
    private int actionType;
    private KtvAdActionData actionData;
    private String img;
    private String content;
    private String button;
    private int frenquency;
    private long maxTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getActionType() {
        return actionType;
    }

    public KtvAdActionData getActionData() {
        return actionData;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    public String getButton() {
        return button;
    }

    public int getFrenquency() {
        return frenquency;
    }

    public long getMaxTime() {
        return maxTime;
    }

}
