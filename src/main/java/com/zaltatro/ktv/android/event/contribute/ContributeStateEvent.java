package com.zaltatro.ktv.android.event.contribute;

public class ContributeStateEvent {
    private int state;
    private boolean success;

    public ContributeStateEvent(int state, boolean success) {
        this.state = state;
        this.success = success;
    }

    public int getState() {
        return state;
    }

    public boolean isSuccess() {
        return success;
    }

}
