package com.zaltatro.framework.share.sender;

import android.app.Activity;

import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.statistics.apm.ApmStatEvent;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.ShareEntry;

/**
 * 分享到 QQ 好友：链接交给应用的分享入口 ShareEntry.shareToQq（QQ 分享 SDK 不在应用里，发送失败，见 README），
 * 结果转给 setCallback 设的回调。
 */
public class QqShareSender {

    protected final Activity activity;
    protected ShareCallback callback;
    /** 这次分享的 APM 统计事件（渠道与分享类型由分享统计填上） */
    protected ApmStatEvent apmStat;
    /** 这次分享的是歌单或专辑 */
    protected boolean listMode;

    public QqShareSender(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setApmStat(ApmStatEvent apmStat) {
        this.apmStat = apmStat;
    }

    public void share(String url) {
        ShareContent content = new ShareContent();
        content.setUrl(url);
        new ShareEntry(activity).shareToQq(content, resultCallback());
    }

    public QqShareSender setListMode(boolean listMode) {
        this.listMode = listMode;
        return this;
    }

    /** 分享一个歌单或专辑：名字作标题，简介作正文，封面作图 */
    public void shareList(String source, ShareList list) {
        new ShareEntry(activity).shareToQq(listContent(list), resultCallback());
    }

    protected ShareContent listContent(ShareList list) {
        ShareContent content = new ShareContent();
        content.setTitle(list.getName());
        content.setContent(list.getContent());
        content.setImageUrl(list.getImgUrl());
        return content;
    }

    /** 把分享入口的结果转给 callback */
    protected com.zaltatro.common.share.model.ShareCallback resultCallback() {
        return new com.zaltatro.common.share.model.ShareCallback() {
            @Override
            public void onSuccess(ShareSuccess success) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onCancel(ShareCancel cancel) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(ShareError error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        };
    }
}
