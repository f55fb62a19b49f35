package com.zaltatro.android.app.additionalui.queuepanel.queuelist;

/**
 * 播放队列面板的辅助：网页逻辑留着它的位置，队列的显示在 QueueListPanel。
 */
public class QueueListHelper {
}
