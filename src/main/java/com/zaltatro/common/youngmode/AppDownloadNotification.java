package com.zaltatro.common.youngmode;

/**
 * Posted when the user taps the teenager-mode entry (YoungModeEntryHelper).
 */
public class AppDownloadNotification {
}
