package com.zaltatro.ktv.android.event.contribute;

public class ContributeStateEvent {
}
