package com.zaltatro.framework.service.ipc.core.push;

/**
 * Stand-in for the app's long-link push service, which this build does not hold: the push
 * connection never comes up, so its status is always {@link #STATUS_DISCONNECTED}. Pages that
 * wait for pushed messages fall back to polling over HTTP.
 */
public class PushServiceUtil {

    public static final int STATUS_DISCONNECTED = 0;
    /** 长链已连上 */
    public static final int STATUS_CONNECTED = 4;

    public static int getPushStatus() {
        return STATUS_DISCONNECTED;
    }
}
