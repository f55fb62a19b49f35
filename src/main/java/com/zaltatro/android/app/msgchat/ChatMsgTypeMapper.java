package com.zaltatro.android.app.msgchat;

/**
 * 把消息内容里的 msgtype 归到私信列表的显示类型：同一种显示的几个 msgtype 归成一个
 */
public class ChatMsgTypeMapper {

    /**
     * 语音的两个 msgtype（203、204）同用语音的显示；其余原样（0 即未知，由适配器归到“不支持”的显示）
     */
    public static int getBaseType(int msgType) {
        switch (msgType) {
            case 204:
                return 203;
            default:
                return msgType;
        }
    }
}
