/*
 * Declares two public constants, a string app key and an integer app id, with no behavior.
 */
package com.zaltatro.ktv.android.protocol.kugou.entity;

public class RecordLyricErrorReportConstant {
    public static final String APPKEY = "YOUR_APP_KEY";
    public static final int APPID = 0;
}
