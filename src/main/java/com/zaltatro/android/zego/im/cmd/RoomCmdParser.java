package com.zaltatro.android.zego.im.cmd;

import org.json.JSONObject;

/**
 * 房间自定义消息（JSON）里的命令号 cmd；不是 JSON 或没有命令号时为 0。
 */
public class RoomCmdParser {

    public static int parseCmd(String content) {
        if (content == null) {
            return 0;
        }
        try {
            return new JSONObject(content).optInt("cmd", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
