package com.zaltatro.ktv.android.kroom.star.delegate;

import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;

/**
 * delegate需要fragment持有的一些回调
 */
public interface StarRoomHost {

    /**
     * 是否是麦开启
     *
     * @return true麦开启false麦关闭
     */
    boolean isMicOn();

    /**
     * @return 是否是录音界面
     */
    boolean isRecording();

    /**
     * @return 是否是直播模式
     */
    boolean isLiving();

    /**
     * @return 是否是王霸模式
     */
    boolean isPkMode();

    /**
     * 包含加入房间时的一些信息
     */
    JoinUserInfo getJoinUserInfo();

    /**
     * 房间信息
     */
    Live getLive();

    /**
     * @return 歌名
     */
    String getSongName();

    /**
     * 是否处于连麦中
     */
    boolean isLinkMicActive();

    /**
     * 王霸点歌监听
     */
    KingPkSongListener getKingPkCallback();

    /**
     * Takes a user id and reports whether that user is on the mic.
     */
    boolean isUserOnMic(long mUserId);

    /**
     * Id of the user in this room view, compared against message user ids.
     */
    long getUserId();

    /**
     * @return true 这个用户被静音
     */
    boolean isUserMuted(long messageUserId);
}
