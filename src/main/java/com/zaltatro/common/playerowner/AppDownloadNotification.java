package com.zaltatro.common.playerowner;

/**
 * The common type of the player callbacks that go over a binder (PlaybackController): a local
 * Stub or a Proxy2 for another process's binder.
 */
public interface AppDownloadNotification {
}
