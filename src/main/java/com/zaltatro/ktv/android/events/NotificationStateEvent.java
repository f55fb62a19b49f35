package com.zaltatro.ktv.android.events;

public class NotificationStateEvent {
    private boolean enabled;

    public NotificationStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
