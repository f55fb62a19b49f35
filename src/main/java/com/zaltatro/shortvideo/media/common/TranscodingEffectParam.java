/*
 * Holds the settings for one transcoding pass: video effects, lyric and watermark files, filter,
 * picture edit and template data. All fields are public and start as null, zero or false, so code
 * that reads them must handle those defaults.
 */
package com.zaltatro.shortvideo.media.common;

import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;

import java.util.ArrayList;
import java.util.List;

public class TranscodingEffectParam {
    // 视频特效
    public ArrayList<EffectParam> effectList = null;
    // 歌词和水印路径
    public String lyricPath = null;
    public String waterPath = null;
    public String waterid = null;
    // 添加音乐和歌词需要偏移的时间戳
    public int offset = 0;
    // 是否需要添加歌词
    public int hasLyric = 0;
    // 是否需要加水印
    public int hasWaterMark = 0;
    // 配置滤镜
    public String filterStyle = null;
    // 滤镜强度
    public float filterStrength = 0;
    // 图片编辑
    public PictureParamNode pictureParamNode = null;
    // 图片拼接移动图片编辑
    public List<TranslateParamNode> translateParamNodeList = null;
    // 模板json文件的父目录
    public String templateJsonfileParentPath = null;
    // 模板路径
    public String templateJsonfilePath = null;
    // 模版动画 对图片进行添加效果
    public List<PictureDynamicParamNode> pictureDynamicParamNodeList = null;
    // 模版动画 对图片进行分屏
    public List<SplitScreenParamNode>  splitScreenParamNodeList = null;
    // 歌词显示模式
    public int lyricShowMode = 0;
    public long lyricOffsetPts = 0;

    public boolean lyricIsShow = false;
    /**
     * Sets nothing; callers assign the fields directly after construction.
     */
    public TranscodingEffectParam() {}
}
