package com.zaltatro.framework.service.ktv;

/**
 * KTV 播放管理器的基类（接唱的 SeguePlayerManager 从它派生，单例由子类自己持有）。
 * 播放本身走 KtvServiceUtil 的播放器，本类不持有播放资源，release 时没有要释放的东西；
 * 子类覆写 release 清掉自己的单例。
 */
public class KtvBasePlayerManager {

    protected KtvBasePlayerManager() {
    }

    public void release() {
    }
}
