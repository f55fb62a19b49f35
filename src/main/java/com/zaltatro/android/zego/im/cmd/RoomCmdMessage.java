package com.zaltatro.android.zego.im.cmd;

import org.json.JSONObject;

/**
 * 房间命令消息（命令号 112）：状态 status 与开关 enable；解析不了时为 null。
 */
public class RoomCmdMessage {

    public int cmd;
    public int status;
    public boolean enabled;

    public static RoomCmdMessage parse(String content) {
        if (content == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            RoomCmdMessage message = new RoomCmdMessage();
            message.cmd = json.optInt("cmd", 0);
            message.status = json.optInt("status", 0);
            message.enabled = json.optInt("enable", 0) == 1;
            return message;
        } catch (Exception e) {
            return null;
        }
    }
}
