package com.dalvatec.record.music_library;

/**
 * How the music library was opened: the mode (0 pick a song and record, 1 change the music of an
 * edited video, 2 record without a song), the launch parameter and extra handed on to the
 * recorder, the page shown and the caller's callback. The recorder pages read keepRecordPage.
 */
public class MusicLibraryHelper {

    public static final int MODE_RECORD = 0;
    public static final int MODE_EDIT = 1;

    /** Whether the recorder page stays open under the publish page. */
    public static boolean keepRecordPage;

    private static int mode;
    private static int launchParam;
    private static String launchExtra;
    private static int currentPage = -1;
    private static Object callback;
    private static int tokenSeq;
    private static int tokenHolder = -1;

    public static int getMode() {
        return mode;
    }

    public static void setMode(int value) {
        mode = value;
    }

    public static int getLaunchParam() {
        return launchParam;
    }

    public static String getLaunchExtra() {
        return launchExtra;
    }

    public static void setLaunch(int param, String extra) {
        launchParam = param;
        launchExtra = extra;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(int page) {
        currentPage = page;
    }

    public static Object getCallback() {
        return callback;
    }

    public static void setCallback(Object value) {
        callback = value;
    }

    /** A page that opens the library with its state takes a token; the newest token holds it. */
    public static int acquireToken() {
        tokenHolder = ++tokenSeq;
        return tokenHolder;
    }

    /** The holder gives the library up: its callback and mode are cleared. Older tokens do nothing. */
    public static void releaseToken(int token) {
        if (token == tokenHolder) {
            tokenHolder = -1;
            callback = null;
            mode = MODE_RECORD;
        }
    }
}
