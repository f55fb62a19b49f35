package com.zaltatro.ktv.android.event.album;

public class AlbumLoadedEvent {
}
