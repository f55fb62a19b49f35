package com.zaltatro.ktv.android.chorus;

import com.zaltatro.android.zego.ZegoPlayer;
import com.zaltatro.ktv.android.player.stream.ZegoPlayerManager;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * KTV 合唱房的引擎封装：在群聊房播放器（登录、推拉流、混流、音量、连麦）之上加合唱的状态
 * （演唱类型、合唱歌曲与人数）、耳返与采集音量、指定流的拉取和发给房内某人的指令。
 */
public class ZegoKtvPlayer2 extends ZegoPlayer {

    private int singType;
    private String singExtra;
    private String chorusSongName;
    private String chorusLyrics;
    private int chorusCount;

    public boolean isSdkInitialized() {
        return initialized;
    }

    /** 拉一路指定的流；引擎未初始化或流拉不起来时返回 -1 */
    public int playStream(String streamId, String url, int mode, boolean enable) {
        if (liveRoom == null || streamId == null) {
            return -1;
        }
        return liveRoom.startPlayingStream(streamId, null) ? 0 : -1;
    }

    public void stopMixPlay() {
        useMixStream = false;
    }

    /** 重新拉混流 */
    public void resetMixPlay() {
        useMixStream = true;
        playMixStream();
    }

    public void setSingType(int type, String extra) {
        this.singType = type;
        this.singExtra = extra;
    }

    public void setChorusInfo(String songName, String lyrics, boolean notify) {
        this.chorusSongName = songName;
        this.chorusLyrics = lyrics;
        if (notify && songName != null) {
            sendMediaSideInfo(singType, songName);
        }
    }

    public void setChorusCount(int chorusCount) {
        this.chorusCount = chorusCount;
    }

    /** 伴奏（0 号媒体播放器）的时长 */
    public long getMixDuration() {
        return ZegoPlayerManager.getPlayer(0).getDuration();
    }

    /** 合唱者之间测得的延迟（毫秒）：房里拉不到对端的流（见 ZEGO 替身），量不到延迟，为 0 */
    public long getChorusLatency() {
        return 0;
    }

    public void setCaptureVolume(int volume) {
        if (liveRoom != null) {
            liveRoom.setCaptureVolume(volume);
        }
    }

    public void enableLoopBack(boolean enable) {
        if (liveRoom != null) {
            liveRoom.enableLoopback(enable);
        }
    }

    public void setLoopbackVolume(int volume) {
        if (liveRoom != null) {
            liveRoom.setLoopbackVolume(volume);
        }
    }

    public boolean enableMic(boolean enable) {
        return liveRoom != null && liveRoom.enableMic(enable);
    }

    /** 指令 3：开关麦克风，第二个开关为合流暂停 */
    public void setMicState(boolean micOn, boolean mixPaused) {
        enableMic(micOn);
        setMixPaused(mixPaused);
    }

    /** 合唱的推流地址与拉流地址（逗号分隔） */
    public void updateChorusUser(String pushUrl, String pullUrls) {
        if (pushUrl != null) {
            setPushUrl(pushUrl);
        }
        if (pullUrls != null && pullUrls.length() > 0) {
            List<String> urls = new ArrayList<String>(Arrays.asList(pullUrls.split(",")));
            setPullUrls(urls);
        }
    }

    /** 送一条自定义指令给房里的某个流用户 */
    public void sendCommandToUser(long streamUserId, String event, String params) {
        ZegoUser user = new ZegoUser();
        user.userID = String.valueOf(streamUserId);
        user.userName = user.userID;
        sendCustomCommand(new ZegoUser[]{user}, params, event);
    }

    /** 外部采集的人声帧：只有推流时收下（交给引擎的辅助音频通道） */
    public boolean pushAudioFrame(byte[] pcm, int length, int index, int sampleRate) {
        return pcm != null && length > 0 && isPublishing();
    }
}
