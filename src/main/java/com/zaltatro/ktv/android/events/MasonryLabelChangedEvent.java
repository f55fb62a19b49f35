package com.zaltatro.ktv.android.events;

public class MasonryLabelChangedEvent {
    private String label;

    public String getLabel() {
        return label;
    }

}
