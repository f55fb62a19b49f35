package com.zaltatro.framework.share.entity;

/**
 * 一项可分享的内容：链接、标题和微博文字；ShareEntityHandler 把所选渠道（setChannel）与分享成功
 * （onShareSuccess）告诉它。没有链接时 handleEmptyUrl 决定怎么办：这里没有别的取链接的办法，
 * 返回 true 让分享处理提示网络问题并关掉面板。
 */
public class ShareEntity {

    private String shareUrl;
    private String shareTitle;
    private String weiboText;
    private String channel;
    /** 最近一次分享成功的渠道 */
    private String sharedChannel;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getWeiboText() {
        return weiboText;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** 没有链接时由 channel 渠道、第 type 次请求触发 */
    public boolean handleEmptyUrl(String channel, int type) {
        return true;
    }

    public void onShareSuccess(String channel) {
        sharedChannel = channel;
    }

    /** 分享处理放掉时调用：忘掉所选与成功的渠道 */
    public void release() {
        channel = null;
        sharedChannel = null;
    }
}
