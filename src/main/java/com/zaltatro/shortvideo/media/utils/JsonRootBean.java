package com.zaltatro.shortvideo.media.utils;

import java.util.List;

/**
 * 特效模板的 json 文件：背景色（rgb，每段视频一个）、贴纸动画（stickers）与贴纸的帧率。
 */
public class JsonRootBean {

    private List<Rgb> rgb;
    private List<Stickers> stickers;
    private int frameRate;

    public List<Rgb> getRgb() {
        return rgb;
    }

    public List<Stickers> getStickers() {
        return stickers;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
