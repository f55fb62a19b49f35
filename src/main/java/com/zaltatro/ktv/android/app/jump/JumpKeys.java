/*
 * Groups five short string keys, each beginning with r_, as public static String fields.
 */
package com.zaltatro.ktv.android.app.jump;

public class JumpKeys {
    public static String userKey = "r_u";
    public static String userSourceKey = "r_us";
    public static String mediaKey = "r_media";
    public static String moduleKey = "r_module";
    public static String ckidKey = "r_ckid";
}
