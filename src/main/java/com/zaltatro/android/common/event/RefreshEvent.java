package com.zaltatro.android.common.event;

/**
 * Asks the screens that receive it to show their state again.
 */
public class RefreshEvent {
}
