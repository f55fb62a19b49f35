package com.zaltatro.android.app.minigame.home;

/** An action to run once the login the user was sent to has finished. */
public class PendingActionEvent {
    public final Runnable action;

    public PendingActionEvent(Runnable action) {
        this.action = action;
    }
}
