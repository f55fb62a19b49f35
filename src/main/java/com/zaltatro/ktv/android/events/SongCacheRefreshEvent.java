package com.zaltatro.ktv.android.events;

public class SongCacheRefreshEvent {
}
