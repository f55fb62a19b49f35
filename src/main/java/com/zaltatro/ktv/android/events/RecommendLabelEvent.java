package com.zaltatro.ktv.android.events;

public class RecommendLabelEvent {
    private boolean label;

    public boolean getLabel() {
        return label;
    }

}
