/*
 * A single, lazily created player service. Every inherited call that takes a player type uses 3,
 * and its setters store engine tuning values and live-stream image paths in instance fields.
 */
package com.zaltatro.ktv.framework.service;

/**
 * 默认的播放器Service
 */
public class DefaultKtvService extends BaseKtvService {

    private static DefaultKtvService mInstance;

    private DefaultKtvService() {
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first callers get
     * the same instance.
     */
    public synchronized static DefaultKtvService getInstance() {

        if (mInstance == null) {
            mInstance = new DefaultKtvService();
        }

        return mInstance;
    }

    @Override
    protected int getPlayerType() {
        // The key that every type-taking call in BaseKtvService sends for this service.
        return 3;
    }

    /**
     * 录音引擎的机型参数（缓冲帧数、人声增益档、采样方式），来自服务端的播放配置。引擎不在本应用
     * （见 KtvServiceUtil），这里记下交给它的值。
     */
    private int frameCount;
    private int volumeExtraLevel;
    private int useSample;

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setVolumeExtraLevel(int volumeExtraLevel) {
        this.volumeExtraLevel = volumeExtraLevel;
    }

    public void setUseSample(int useSample) {
        this.useSample = useSample;
    }

    /**
     * 音频直播推流时画面用的本地图片（主播头像、默认背景、相册背景），交给推流引擎；引擎不在本应用
     * （见 KtvServiceUtil），这里记下。
     */
    private String liveIconPath;
    private String liveDefaultBackgroundPath;
    private String livePhotoBackgroundPath;

    public void setLiveLocalPath(String iconPath, String defaultBackgroundPath, String photoBackgroundPath) {
        this.liveIconPath = iconPath;
        this.liveDefaultBackgroundPath = defaultBackgroundPath;
        this.livePhotoBackgroundPath = photoBackgroundPath;
    }
}
