package com.zaltatro.android.app.slide.event;

/**
 * 侧边栏/设置开关变化：eventWhat是开关编号（2仅Wi-Fi联网，3、10桌面歌词，4锁屏歌词，11、12其他开关），
 * state是开关的新状态。
 */
public class ListenSlideEvent {

    public int eventWhat;
    public boolean state;

    public ListenSlideEvent(int eventWhat, boolean state) {
        this.eventWhat = eventWhat;
        this.state = state;
    }
}
