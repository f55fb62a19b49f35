package com.zaltatro.common.sharev2.bean;

/**
 * 分享面板上一个渠道的设置：enabled 为 false 时这个渠道正在等服务器回答，不能再点
 */
public class ShareSetting {
    public boolean enabled = true;
}
