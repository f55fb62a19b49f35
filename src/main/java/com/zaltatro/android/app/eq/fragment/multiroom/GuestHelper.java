package com.zaltatro.android.app.eq.fragment.multiroom;

/**
 * 派对服务发给听众的更新：正在播放、成员、状态、声道、人数、DJ 信息与派对结束
 */
public interface GuestHelper {
    void onPlayingUpdate(int code, String message, String data);

    void onMemberUpdate(int code, String message, String data);

    void onStateUpdate(int code, String message, String data);

    void onChannelUpdate(int code, String message, String data);

    void onSizeUpdate(int code, String message, String data);

    void onOwnerUpdate(int code, String message, String data, String extraData, String extraInfo);

    void onPartyClosed(int code, String message);
}
