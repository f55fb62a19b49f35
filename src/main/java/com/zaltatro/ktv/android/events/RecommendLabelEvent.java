package com.zaltatro.ktv.android.events;

public class RecommendLabelEvent {
    private String label;

    public String getLabel() {
        return label;
    }

}
