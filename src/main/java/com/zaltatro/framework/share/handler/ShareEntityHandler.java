/*
 * Shares a ShareEntity as a link to WeChat, Weibo, QQ, Qzone or the system share, storing a
 * channel label on the entity before each send. Clicks are guarded first: an empty share URL is
 * handed to the entity and a missing network is reported, and both consume the click. Success
 * reaches content.onShareSuccess by three routes: the WeChat callback, the QQ/Qzone ShareCallback
 * and the Weibo result intent. Each route passes the last stored channel.
 */
package com.zaltatro.framework.share.handler;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.douge.wxapi.WXEntryActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareEntity;
import com.zaltatro.framework.share.sender.QqShareSender;
import com.zaltatro.framework.share.sender.QzoneShareSender;
import com.zaltatro.framework.share.sender.ShareCallback;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Share handler for {@link ShareEntity} content; passes the chosen channel and successful shares back to the entity.
 */
public class ShareEntityHandler<T extends ShareEntity> extends BaseShareHandler<T> {

    /**
     * Registered with WXEntryActivity right before each WeChat send so that the result reaches
     * this handler; only error code 0 counts as success and shows the success toast.
     */
    private WXEntryActivity.WxCallback wxCallback;
    private ShareCallback shareCallback;
    /**
     * Last channel label set by a share method. It is null until the first share, and it is the
     * value that handleEmptyUrl and onShareSuccess receive.
     */
    private String channel;

    public ShareEntityHandler(T content) {
        super(content);
        wxCallback = new WXEntryActivity.WxCallback() {

            @Override
            public void onShareResult(int errorCode) {
                if (errorCode == 0) {
                    ToastUtils.show(KGCommonApplication.getContext(), "分享成功");
                    onShareSuccess();
                }
            }
        };
        // Shared by the QQ and Qzone senders; failure and cancel do nothing, so only a success
        // reaches the entity.
        shareCallback = new ShareCallback() {
            @Override
            public void onSuccess() {
                onShareSuccess();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }
        };
    }


    @Override
    public boolean onShareItemClick(ShareItem b_) {
        // Returning true stops the base click handling; the toast and dismissal happen only when
        // handleEmptyUrl returns true.
        if (TextUtils.isEmpty(content.getShareUrl())) {
            boolean success = content.handleEmptyUrl(channel, 1);
            activity.dismissProgressDialog();
            if (success) {
                ToastUtils.show(KGCommonApplication.getContext(), "网络问题请稍后再试");
                dismissShare();
            }
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(KGCommonApplication.getContext())) {
            ToastUtils.show(KGCommonApplication.getContext(), R.string.kg_no_available_network);
            activity.dismissProgressDialog();
            return true;
        }
        return super.onShareItemClick(b_);
    }


    @Override
    public void release() {
        super.release();
        content.release();
    }

    @Override
    protected boolean shareToWeixin(ShareItem b_, boolean timeline) {
        channel = timeline ? "微信好友" : "微信朋友圈";
        // The label is set on the entity before the send starts, so the entity already holds it
        // when any success callback fires.
        applyChannel();
        WXEntryActivity.setShareCallback(wxCallback);
        getWxShareSender().shareUrl(content.getShareUrl(), activity, null, !timeline);
        return super.shareToWeixin(b_, timeline);
    }

    @Override
    public boolean shareToWeibo(ShareItem item) {
        channel = "新浪微博";
        applyChannel();
        getWeiboShareSender().getLinkSharer().share(content.getShareUrl(), content.getWeiboText());
        return super.shareToWeibo(item);
    }

    @Override
    public boolean shareToQq(ShareItem item) {
        channel = "QQ好友";
        applyChannel();
        QqShareSender sender = getQqShareSender();
        sender.setCallback(shareCallback);
        sender.share(content.getShareUrl());
        return super.shareToQq(item);
    }

    @Override
    public boolean shareToQzone(ShareItem item) {
        channel = "QQ空间";
        applyChannel();
        if (QzoneShareHelper.isAvailable()) {
            QzoneShareSender sender = getQzoneShareSender();
            sender.setCallback(shareCallback);
            sender.share(null, content.getShareUrl());
        } else {
            // When Qzone is unavailable no sender is used, and message 4 goes to the base
            // handler's Handler instead.
            getHandler().sendEmptyMessage(4);
        }
        return super.shareToQzone(item);
    }

    @Override
    public boolean shareToOther(ShareItem item) {
        channel = "其他";
        applyChannel();
        ShareUtils.shareCustom(getContext(), "", content.getShareTitle(), content.getShareUrl(), "", true);
        return super.shareToOther(item);
    }


    @Override
    protected void onWeiboResult(Intent intent, WbShareCallback wbshareCallback) {
        super.onWeiboResult(intent, wbshareCallback);
        // The base result handling runs first. Success is then judged from the Weibo error-code
        // extra, where 0 means success, whatever callback was passed in.
        if (getWeiboShareSender() != null && intent != null) {
            int errorCode = intent.getExtras().getInt("_weibo_resp_errcode");
            if (errorCode == 0) {
                onShareSuccess();
            }
        }
    }

    private void onShareSuccess() {
        content.onShareSuccess(channel);
    }

    private void applyChannel() {
        content.setChannel(channel);
    }


    public interface ShareTextProvider {
        String getShareText();
    }
}
