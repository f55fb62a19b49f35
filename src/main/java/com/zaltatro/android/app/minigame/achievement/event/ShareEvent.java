package com.zaltatro.android.app.minigame.achievement.event;

/** Asks the game life page to share its user with the given title and content. */
public class ShareEvent {
    public String title;
    public String content;

    public ShareEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
