package com.zaltatro.common.module.dlna;

/**
 * Stand-in for the DLNA renderer's pairing code: the music app's DLNA module (casting to a TV or
 * speaker found by its code) is not part of this app, so no scanned code is a DLNA code.
 */
public class DlnaQRCodeParser {

    /** 不是 DLNA 设备的二维码时为 null（本应用没有 DLNA 模块，总是 null） */
    public static Object parse(String qrcodeJson, boolean compat) {
        return null;
    }
}
