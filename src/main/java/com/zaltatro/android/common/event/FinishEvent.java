package com.zaltatro.android.common.event;

/**
 * Asks the screens that receive it to close.
 */
public class FinishEvent {
}
