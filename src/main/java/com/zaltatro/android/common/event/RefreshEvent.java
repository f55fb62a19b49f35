package com.zaltatro.android.common.event;

/**
 * Asks the screens that receive it to show their state again.
 */
public class RefreshEvent {
    public static final String TYPE_REFRESH = "refresh";

    public String type = TYPE_REFRESH;
}
