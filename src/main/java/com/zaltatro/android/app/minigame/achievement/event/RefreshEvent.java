package com.zaltatro.android.app.minigame.achievement.event;

/** Asks the game life page to load its user's profile again. */
public class RefreshEvent {
}
