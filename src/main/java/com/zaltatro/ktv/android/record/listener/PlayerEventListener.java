package com.zaltatro.ktv.android.record.listener;

/**
 * 录唱页接收播放服务事件的接口：各个服务回调（Play*Listener）在服务线程上转到这里。
 */
public interface PlayerEventListener {

    void onPlayerPrepared();

    void onPlayerInfo(int what, int extra);

    void onPlayerError(int what, int extra);

    void onPlayerCompletion();

    /** 别的播放器要出声，服务要求这边停下。 */
    void onPlayerSetPlayControlProtocol();

    /** 开始播放前按当前耳机（有线或蓝牙）设置引擎的耳机类型。 */
    void onUpdateEarphoneType();
}
