package com.zaltatro.android.splash.oneshot;

import com.zaltatro.android.splash.model.entity.SplashData;

/**
 * 一闪广告：闪屏结束前提前展示的广告素材和它所属的闪屏
 */
public class OneShotManager {

    /** 一闪广告提前于闪屏结束展示的时间 */
    private static final long ADVANCE_TIME = 1000;

    private static final OneShotManager INSTANCE = new OneShotManager();

    private int splashId;
    private String trackInfo;
    private SplashData.OneShotConfig config;
    private int materialType;
    private String materialPath;
    private String resourceUrl;

    public static OneShotManager getInstance() {
        return INSTANCE;
    }

    public long getAdvanceTime() {
        return ADVANCE_TIME;
    }

    public synchronized void setSplashInfo(int splashId, String trackInfo, SplashData.OneShotConfig config) {
        this.splashId = splashId;
        this.trackInfo = trackInfo;
        this.config = config;
    }

    /**
     * @param type 5 视频，4 图片
     */
    public synchronized void setMaterial(int type, String path, String resourceUrl) {
        this.materialType = type;
        this.materialPath = path;
        this.resourceUrl = resourceUrl;
    }
}
