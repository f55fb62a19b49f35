package com.zaltatro.ktv.android.common.download;

/**
 * Posted on the event bus to close the accompaniment page when it is in front.
 */
public class FinishPageEvent {
}
