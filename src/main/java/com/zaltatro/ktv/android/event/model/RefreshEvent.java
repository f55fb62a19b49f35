package com.zaltatro.ktv.android.event.model;

public class RefreshEvent {
}
