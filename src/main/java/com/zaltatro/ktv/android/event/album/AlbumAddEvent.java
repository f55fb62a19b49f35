package com.zaltatro.ktv.android.event.album;

public class AlbumAddEvent {
}
