package com.zaltatro.ktv.android.song.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 引导弹窗里点了下载 K 歌 App。
 */
public class KtvAppDownloadEvent extends BaseEvent {
}
