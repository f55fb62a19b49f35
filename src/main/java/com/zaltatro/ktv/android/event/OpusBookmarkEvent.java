package com.zaltatro.ktv.android.event;

public class OpusBookmarkEvent {
}
