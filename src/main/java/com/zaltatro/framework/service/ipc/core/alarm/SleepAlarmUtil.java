package com.zaltatro.framework.service.ipc.core.alarm;

/**
 * Stand-in for the music player's sleep timer service: this app runs no sleep timer, so none is
 * left to run.
 */
public class SleepAlarmUtil {

    public static long getRemainingTime() {
        return 0;
    }
}
