package com.zaltatro.android.douge.wxapi;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.framework.statistics.apm.ApmStatEvent;
import com.zaltatro.ktv.android.share.entry.ShareEntry;

/**
 * 分享到微信好友或朋友圈（timeline）：交给应用的分享入口 ShareEntry.share
 * （微信分享 SDK 不在应用里，发送失败，见 README）。
 */
public class WxShareSender {

    private final Activity activity;
    /** 这次分享的 APM 统计事件（渠道与分享类型由分享统计填上） */
    private ApmStatEvent apmStat;
    /** 这次分享的是歌单或专辑 */
    private boolean listMode;

    public WxShareSender(Activity activity) {
        this.activity = activity;
    }

    public void setApmStat(ApmStatEvent apmStat) {
        this.apmStat = apmStat;
    }

    /** 分享一段文字 */
    public void shareText(String text, Context context, String title, String imageUrl, boolean timeline) {
        Activity host = context instanceof Activity ? (Activity) context : activity;
        new ShareEntry(host).share(timeline, title, text, imageUrl, null, imageUrl, null);
    }

    /** 分享一个链接 */
    public void shareUrl(String url, Activity host, String title, boolean timeline) {
        new ShareEntry(host != null ? host : activity).share(timeline, title, null, null, url, null, null);
    }

    public WxShareSender setListMode(boolean listMode) {
        this.listMode = listMode;
        return this;
    }

    /** 分享一个歌单或专辑：名字作标题，简介作正文，封面作图 */
    public void shareList(String source, Activity host, boolean timeline, int listId, int specialId, String sourceType,
                          String listName, String coverUrl, String intro, int listType, long userId, String globalId,
                          String nickName, String creatorName, String singerName, String extraParams) {
        new ShareEntry(host != null ? host : activity).share(timeline, listName, intro, coverUrl, null, coverUrl, null);
    }
}
