package com.zaltatro.ktv.android.live.helper;

import com.zaltatro.ktv.android.live.enitity.WallPaper;

/**
 * 直播间换了壁纸（主播设置或收到换壁纸消息）时通知各代理；null 表示没有壁纸。
 */
public interface WallPaperChangeListener {
    void onWallPaperChange(WallPaper wallPaper);
}
