/*
 * Builds and runs the share panel. The constructor picks a list of share items from displayMode,
 * and createContentView shows that list in a grid. A tapped item goes through onShareItemSelected
 * and handleItemClick: items 1, 8 and the delete item go to the ShareItemListener, and every other
 * item first has shareData's URL shortened and is then passed to shareToChannel. shareToChannel
 * records shareChannel and starts the WeChat, QQ, Qzone or Weibo share, or copies the link. The
 * share callbacks and onWeiboResult then report tracking events and call onShareSuccess, which for
 * content types 22/23 may query a share gift or wait up to a minute for a login broadcast;
 * shareChannel and the static pendingLoginShare carry state from the click to those later
 * callbacks.
 */
package com.zaltatro.ktv.android.share.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.dialog8.playlist.PlaylistDialog;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.share.ui.ShareGridAdapter;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.ShareGift;
import com.zaltatro.dto.sing.opus.ShareGiftInfo;
import com.zaltatro.dto.sing.opus.ShortLinkData;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.live.event.LiveShareEvent;
import com.zaltatro.ktv.android.playopus.event.PlayOpusEvent;
import com.zaltatro.ktv.android.playopus.event.ShareGiftEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.ForwardOpusProtocol;
import com.zaltatro.ktv.android.protocol.opus.GetUrlShortLinkProtocol;
import com.zaltatro.ktv.android.protocol.opus.ShareGiftProtocol;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.zaltatro.ktv.android.share.dialog.GiftDialog;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.entry.ShareEntry2;
import com.zaltatro.ktv.android.song.helper.SongHelper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.sina.weibo.sdk.share.WbShareCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * ktv分享的操作类
 */
public class KtvShareDelegate extends BaseShareDelegate {

    /**
     * Content code fixed at construction; it picks tracking labels, whether items 1 and 8 are
     * offered, and whether a successful share triggers the coin task, the live event or the gift
     * flow.
     */
    protected final int contentType;
    /**
     * Used only in tracking labels, appended as contentType#extraId when contentType is 29; for
     * example, 29 and 7 give "29#7".
     */
    private int extraId;

    public void setShareInfo(ShareEntry2 shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * When set with a non-empty URL, it replaces shareData for the item-2 WeChat share only; every
     * other channel still uses shareData.
     */
    protected ShareEntry2 shareInfo;

    /**
     * Picks the item set in initShareItems and which callback forwards the opus: mode 1 on WeChat
     * success, mode 2 on QQ/Qzone/Weibo success.
     */
    protected final int displayMode;


    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    /**
     * Sent as the extra tracking parameter on item-1 clicks, and on channel clicks for opus
     * content types; nothing here changes it.
     */
    private int forwardCount;
    /**
     * Message id for the one-minute login wait; when this message arrives, handleUiMessage
     * unregisters the login receiver.
     */
    public final int refreshWhat = 291;
    /**
     * Static, so every instance shares it. It is set when the user chooses to log in to claim a
     * gift and cleared when onShareSuccess enters its gift branch; the login receiver replays
     * onShareSuccess only while it is true.
     */
    public static boolean pendingLoginShare = false;

    public void setExtraId(int extraId) {
        this.extraId = extraId;
    }

    /** The delete item's type: offered only for a deletable opus (see setDeletable). */
    public static final int TYPE_DELETE = 9;

    /**
     * Offers a "删除" item (own opus of today); like types 1 and 8 its click goes to the listener,
     * which deletes.
     */
    public void setDeletable(boolean deletable) {
        // Walks backwards so that removing by index does not skip the element that shifts down;
        // removing every match first keeps repeated calls from adding a second delete item.
        for (int i = shareItems.size() - 1; i >= 0; i--) {
            if (shareItems.get(i).getType() == TYPE_DELETE) {
                shareItems.remove(i);
            }
        }
        if (deletable) {
            // Appended after whatever the init method built, so it sits last; any later init call
            // clears it again.
            shareItems.add(new ShareItem(R.drawable.ktv_share_logo_delete_selector, "删除", TYPE_DELETE));
        }
    }

    /**
     * Creates the helper lazily and points it at the opus id; while the helper reports busy,
     * handleItemClick ignores every tap.
     */
    public void runSongHelper(int currentPlayOpusId) {
        if (songHelper == null) {
            songHelper = new SongHelper(comeFrom);
        }
        songHelper.setSongId(currentPlayOpusId);
    }

    /**
     * 分享渠道
     */
    protected int shareChannel;
    /**
     * createContentView hands this same list object to the grid adapter, and the init methods
     * refill it in place with clear() rather than replacing it.
     */
    private List<ShareItem> shareItems = new ArrayList<ShareItem>();

    private SongHelper songHelper;

    /**
     * contentType and displayMode are assigned before initShareItems because the item builders
     * read both.
     */
    public KtvShareDelegate(Activity activity, int displayMode, int contentType, ShareItemListener listener) {
        super(activity);
        this.listener = listener;
        this.contentType = contentType;
        this.displayMode = displayMode;
        initShareItems();
    }


    @Override
    protected List<ShareItem> getShareItems() {
        return shareItems;
    }

    @Override
    protected void onShareItemSelected(int type) {
        // The item is looked up by type through gridAdapter, so createContentView must already
        // have run.
        final ShareItem item = gridAdapter.getShareItem(type);
        activity.showProgressDialog();
        // The work is posted to a main-looper Handler so the progress dialog is shown first and
        // the item is handled on a later pass; the progress dialog is dismissed as soon as
        // handleItemClick returns, even though a short-link request it started may still be
        // running.
        new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleItemClick(item);
                activity.dismissProgressDialog();
            }
        }.sendEmptyMessage(0);
    }

    @Override
    protected boolean handleItemClick(ShareItem item) {
        final int type = item.getType();
        // While the song helper is busy the tap is swallowed: no listener call, no share, and the
        // panel stays open.
        if (songHelper != null && songHelper.isBusy()) {
            return true;
        }

        // Item 1: for contentType 29 the tracking label carries extraId. If the user is logged in
        // with a player id the listener is called at once; otherwise runAfterLogin defers the same
        // call until login completes.
        if (type == 1) {
            //唱一下
            if (contentType == 29) {
                UmsAgent.trackEventWithOneParam(comeFrom, "ktv_click_share_kugou", contentType + "#"
                        + extraId, String.valueOf(forwardCount));
            } else
                UmsAgent.trackEventWithOneParam(comeFrom, "ktv_click_share_kugou", String.valueOf(contentType),
                        String.valueOf(forwardCount));
            if (GlobalUser.isLoggedIn()
                    && GlobalUser.hasPlayerId()) {
                notifyListener(type);
            } else {
                LoginLauncher.runAfterLogin(comeFrom, "KtvShareDelegate.SHARE_ITME_KG", new Runnable() {
                    @Override
                    public void run() {
                        notifyListener(type);
                    }
                });
            }
        } else if (type == TYPE_DELETE) {
            // Needs no login check, unlike items 1 and 8.
            notifyListener(type);
        } else if (type == 8) {
            if (GlobalUser.isLoggedIn()
                    && GlobalUser.hasPlayerId()) {
                notifyListener(type);
            } else {
                LoginLauncher.runAfterLogin(comeFrom, "KtvShareDelegate.SHARE_ITEM_CHAT", new Runnable() {
                    @Override
                    public void run() {
                        notifyListener(type);
                    }
                });
            }
        } else {
            // All other types, including the channel items 2 to 7, go through the short-link
            // request; with an empty URL nothing is shared and the panel stays open.
            String url = shareData.getUrl();
            if (!TextUtils.isEmpty(url)) {
                requestShortLink(type, qqCallback, url);
            }
        }
        // Always reports the click as handled, the busy case included.
        return true;
    }

    /**
     * Closes the panel after handing over the type, and also when no listener is set.
     */
    private void notifyListener(int type) {
        if (listener != null) {
            listener.onItemSelected(type);
        }
        dismissShareDialog();
    }

    @Override
    protected PlaylistDialog createDialog() {
        // A tip title is used for content types 22/23 when QzoneShareHelper is available, or for
        // the special scene, unless the base noTip flag is set; that dialog is made non-cancelable
        // and gets a "取消" negative button.
        if (!noTip && needsTipView()) {
            PlaylistDialog dialog = new PlaylistDialog(activity);
            dialog.setTitleView(createTipView());
            dialog.setDialogCancelable(false);
            dialog.setBodyView(createContentView());
            dialog.setNegativeText("取消");
            dialog.setOnDismissListener(this);
            return dialog;
        }
        return super.createDialog();
    }

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.comm_share_layout, null);
        GridView gridView = (GridView) root.findViewById(R.id.share_grid_id);
        // Two columns in the special scene, where initShareTextItems builds five items; otherwise
        // 0 is passed to the adapter.
        int columnCount = isSpecialScene() ? 2 : 0;
        // gridAdapter is stored here; onShareItemSelected relies on it to map a tapped type back
        // to its item.
        gridAdapter = new ShareGridAdapter(activity, getShareItems(),
                columnCount, new ShareGridAdapter.OnShareGridClickListener() {
                    @Override
                    public void onItemClick(int type) {
                        onShareItemSelected(type);
                    }
                });
        gridView.setAdapter(gridAdapter);
        return root;
    }


    private boolean needsTipView() {
        return isTipForWeixin() || isSpecialScene();
    }

    /**
     * onShareSuccess uses the same test to decide whether the gift flow runs and the generic toast
     * is suppressed.
     */
    private boolean isTipForWeixin() {
        return (contentType == 22 || contentType == 23)
                && QzoneShareHelper.isAvailable();
    }

    private boolean isSpecialScene() {
        // displayMode 5 is also the mode that builds the "分享有礼" items.
        return contentType == 31 && displayMode == 5;
    }

    private View createTipView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.ktv_share_tip_title, null);
        TextView tipView = (TextView) root.findViewById(R.id.ktv_share_bottom_tip);
        // The text is replaced only when getTipText returns something, so subclasses supply the
        // tip by overriding it.
        if (!TextUtils.isEmpty(getTipText())) {
            tipView.setText(getTipText());
        }
        return root;
    }

    /**
     * QQ、QQ空间和微博的分享回调
     */
    private ShareCallback qqCallback = new ShareCallback() {

        @Override
        public void onSuccess(ShareSuccess success) {
            // Here the opus is forwarded only in displayMode 2; displayMode 1 forwards from the
            // WeChat callback instead.
            if (displayMode == 2) {
                forwardOpus();
            }

            if (dismissOnShare) {
                dismissShareDialog();
            }

            // shareToChannel set shareChannel before the share started; Weibo shares (channel 3)
            // also land here, but they are tracked in onWeiboResult.
            if (shareChannel == 4)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_share_qq", String.valueOf(contentType));
            else if (shareChannel == 5)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_share_qqzone", String.valueOf(contentType));

            // onShareSuccess returns true when it handles the result message itself, so the
            // generic success toast is skipped.
            if (!KtvShareDelegate.this.onShareSuccess()) {
                ToastUtils.show(comeFrom, R.string.ktv_share_success);
            }
            // Success, cancel and error all end with onShareFinished; the WeChat callback has no
            // such call.
            onShareFinished();

        }

        @Override
        public void onCancel(ShareCancel cancel) {
            onShareFinished();
        }

        @Override
        public void onError(ShareError error) {
            ToastUtils.show(comeFrom, R.string.ktv_share_fail);
            onShareFinished();
        }

    };

    /**
     * 请求短链接，无论成功与否都继续分享
     */
    private void requestShortLink(final int channel,final ShareCallback qqCallback, final String url) {
        // The first parameter is the tapped item type, passed on to shareToChannel as its channel.
        // The share goes ahead on both success and error. Only status 1 replaces the URL, and it
        // is written into shareData itself, so the shared link and later reads of shareData use
        // the short form.
        new GetUrlShortLinkProtocol(comeFrom).shortenUrl(url, new GetUrlShortLinkProtocol.ShortLinkCallback() {
            @Override
            public void onSuccess(ShortLinkData data) {

                if (data.getStatus() == 1) {
                    shareData.setUrl(data.getData());
                }
                shareToChannel(channel, qqCallback);
            }

            @Override
            public void onError(String msg, ProtocolError error) {
                shareToChannel(channel, qqCallback);
            }
        });
    }

    /**
     * 根据所选的分享框选项进行分享操作
     */
    protected void shareToChannel(final int channel, final ShareCallback qqCallback) {
        // Stays true unless a QQ, Qzone or Weibo share actually starts, in which case the panel
        // waits for qqCallback, which closes it when dismissOnShare is set. A missing app, a
        // WeChat share, a copy or an unmatched type all close the panel at the end.
        boolean needDismiss = true;
            // shareChannel values differ from item types (item 2→1, 3→2, 4→4, 5→5, 6→3). The
            // callbacks and the gift query read shareChannel, so it is set before the share
            // starts.
            if (channel == 2) {
            //  微信分享
            shareChannel = 1;
            // Opus content types 31 to 35 add forwardCount as an extra tracking parameter; type 29
            // uses the contentType#extraId label; the other channel branches repeat this pattern.
            if (isOpusType(contentType))
                UmsAgent.trackEventWithOneParam(comeFrom, "ktv_click_share_weixin", String.valueOf(contentType),
                        String.valueOf(forwardCount));
            else if (contentType == 29)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_weixin", contentType
                        + "#" + extraId);
            else
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_weixin", String.valueOf(contentType));

            //设置了指定的分享内容时，用其进行分享
            if (shareInfo != null && !StringUtils.isEmpty(shareInfo.getUrl())) {
                // A fresh ShareEntry is built for the override content instead of using
                // getShareEntry().
                ShareEntry entry = new ShareEntry(activity);
                entry.share(false, shareInfo.getTitle(), shareInfo.getContent(),
                        shareInfo.getImageUrl(),
                        shareInfo.getUrl(), shareInfo.getIcon(), wxCallback);
            }else{
                // The first argument is false here and true for item 3; apart from tracking and
                // the shareInfo override, that is the only difference between the two WeChat
                // paths.
                getShareEntry().share(false, shareData, wxCallback);
            }

        } else if (channel == 3) {
            shareChannel = 2;
            if (isOpusType(contentType))
                UmsAgent.trackEventWithOneParam(comeFrom, "ktv_click_share_friend", String.valueOf(contentType),
                        String.valueOf(forwardCount));
            else if (contentType == 29)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_friend", contentType
                        + "#" + extraId);
            else
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_friend", String.valueOf(contentType));
            getShareEntry().share(true, shareData, wxCallback);
        } else if (channel == 5) {
            // Qzone分享

            shareChannel = 5;
            if (isOpusType(contentType))
                UmsAgent.trackEventWithOneParam(comeFrom, "ktv_click_share_qqspace", String.valueOf(contentType),
                        String.valueOf(forwardCount));
            else if (contentType == 29)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_qqspace", contentType
                        + "#" + extraId);
            else
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_qqspace", String.valueOf(contentType));

            // Without the QQ client the user only gets a toast, no callback fires, and the panel
            // closes at the end.
            if (!isQqInstalled()) {
                ToastUtils.show(activity, "请先安装qq客户端");
            } else {
                needDismiss = false;
                getShareEntry().shareToQzone(shareData, qqCallback);
            }

        } else if (channel == 4) {
            // QQ分享
            shareChannel = 4;
            if (isOpusType(contentType))
                UmsAgent.trackEventWithOneParam(comeFrom, "ktv_click_share_qq", String.valueOf(contentType),
                        String.valueOf(forwardCount));
            else if (contentType == 29)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_qq", contentType
                        + "#" + extraId);
            else
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_qq", String.valueOf(contentType));
            if (!isQqInstalled()) {
                ToastUtils.show(activity, "请先安装qq客户端");
            } else {
                needDismiss = false;
                getShareEntry().shareToQq(shareData, qqCallback);
            }
        } else if (channel == 6) {
            // 新浪微博
            shareChannel = 3;
            if (isOpusType(contentType))
                UmsAgent.trackEventWithOneParam(comeFrom, "ktv_click_share_sina", String.valueOf(contentType),
                        String.valueOf(forwardCount));
            else if (contentType == 29)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_sina", contentType
                        + "#" + extraId);
            else
                UmsAgent.trackEventWithValue(comeFrom, "ktv_click_share_sina", String.valueOf(contentType));

            if (!isWeiboInstalled()) {
                ToastUtils.show(activity, "请先安装微博客户端");
            } else {
                needDismiss = false;
                getShareEntry().shareToWeibo(shareData, qqCallback);
            }
        } else if (channel == 7) {
            // 复制链接
            if (shareData != null && !TextUtils.isEmpty(shareData.getUrl())) {
                // A copy needs no callback: the URL goes to the system clipboard, a toast confirms
                // it, and shareChannel is left unchanged.
                ClipboardManager cmb = (ClipboardManager) comeFrom.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareData.getUrl());
                ToastUtils.show(comeFrom, "复制链接成功");
                LogUtils.debug("share item copy click url is:" + shareData.getUrl());
                if (contentType == 29)
                    UmsAgent.trackEventWithValue(this.comeFrom, "ktv_copy_url", contentType
                            + "#" + extraId);
                else
                    UmsAgent.trackEvent(comeFrom, "ktv_copy_url");
                if (dismissOnShare)
                    dismissShareDialog();
            } else {
                // An empty or missing URL is only logged; the panel still closes below.
                LogUtils.debug("share item copy click url is empty");
            }
        }
        if (needDismiss) {
            dismissShareDialog();
        }
    }

    /**
     * 微信的分享回调
     */
    private KTVWXEventHandler.WxShareCallback wxCallback = new KTVWXEventHandler.WxShareCallback() {

        @Override
        public void onSuccess() {
            // In this callback the opus is forwarded only in displayMode 1.
            if (displayMode == 1) {
                forwardOpus();
            }

            if (dismissOnShare) {
                dismissShareDialog();
            }
            // Only shareChannel 1 and 2 are tracked, matching the two WeChat items.
            if (shareChannel == 1)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_share_weixin", String.valueOf(contentType));
            else if (shareChannel == 2)
                UmsAgent.trackEventWithValue(comeFrom, "ktv_share_friend", String.valueOf(contentType));

            if (!onShareSuccess()) {
                ToastUtils.show(comeFrom, R.string.ktv_share_success);
            }
        }

        @Override
        public void onFail() {
            ToastUtils.show(comeFrom, R.string.ktv_share_fail);
        }

        // Cancelling a WeChat share does nothing; shareToChannel already dismissed the panel for
        // these items.
        @Override
        public void onCancel() {

        }

    };


    // share to weibo
    @Override
    protected void onWeiboResult(Intent intent, WbShareCallback callback) {
        // The base handling runs first. Success is read from the "_weibo_resp_errcode" extra, and
        // Bundle.getInt returns 0 for a missing key, so an absent code also counts as success. The
        // return value of onShareSuccess is ignored, so no generic toast is shown on this path.
        super.onWeiboResult(intent, callback);
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            int _weibo_resp_errcode = bundle.getInt("_weibo_resp_errcode");
            if (_weibo_resp_errcode == 0) {
                UmsAgent.trackEventWithValue(comeFrom, "ktv_share_sina", String.valueOf(contentType));
                onShareSuccess();
            }
        }
    }


    /**
     * 供子类继承的，相应分享成功后，需要做的操作；返回true表示已自行处理提示
     */
    protected boolean onShareSuccess() {
        // ret stays false unless the gift branch runs, so callers show the generic toast in every
        // other case.
        boolean ret = false;
        // Content types 27 and 28 both request the coin task; type 28 also posts LiveShareEvent.
        if (contentType == 28 || contentType == 27) {
            KingPkCoinHelper.requestCoinTask("完成分享K房或直播", 1007);
        }
        if (contentType == 28) {
            EventBus.getDefault().post(new LiveShareEvent());
        }
        // Gift branch: pendingLoginShare is cleared first, so a replay from the login receiver
        // does not repeat once the claim has been handled.
        if (isTipForWeixin()) {
            ret = true;
            pendingLoginShare = false;
            EventBus.getDefault().post(new PlayOpusEvent());
            UmsAgent.trackEvent(comeFrom, "ktv_record_share_finish");
            if (GlobalUser.isLoggedIn()) {
                // The lookup uses the opus id and the shareChannel of the share that just
                // finished, so shareChannel must not change in between.
                new ShareGiftProtocol(comeFrom).queryShareGift(shareData.getOpusId(), shareChannel,
                        new ShareGiftProtocol.ShareGiftCallback() {
                            @Override
                            public void onSuccess(ShareGiftInfo shareGiftInfo) {
                                // A gift is shown only when the reply is non-null, has status 1
                                // and carries a gift; any other reply falls back to the plain
                                // success toast.
                                if (shareGiftInfo != null && shareGiftInfo.getStatus() == 1 && shareGiftInfo.getShareGift() != null) {
                                    EventBus.getDefault().post(new ShareGiftEvent(293));
                                    showGiftDialog(shareGiftInfo.getShareGift());
                                } else {
                                    ToastUtils.show(comeFrom, R.string.ktv_share_success);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errorMsg, ProtocolError error) {
                                // Error code -11 shows the server message as it is; every other
                                // failure shows a generic retry hint.
                                if (errCode == -11) {
                                    ToastUtils.show(getContext(), errorMsg);
                                } else {
                                    ToastUtils.show(getContext(), "礼物获取失败，可重新分享获取");
                                }
                            }
                        });
            } else {
                // Logged out: choosing to log in marks the claim pending, replaces any queued
                // timeout with a new 60000 ms one, registers the login receiver and opens login.
                // If no login broadcast arrives within that minute, handleUiMessage unregisters
                // the receiver and the gift goes unclaimed.
                DialogHelper.showDialog(comeFrom, "分享成功，登录即可领取礼物", "登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingLoginShare = true;
                        handler.removeMessages(refreshWhat);
                        handler.sendEmptyMessageDelayed(refreshWhat, 60000);
                        registerLoginReceiver();  // 注册登录广播
                        LoginLauncher.launchLogin(comeFrom);
                    }
                }, "放弃领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining drops any receiver registered earlier, together with its
                        // timeout.
                        unregisterLoginReceiver();
                    }
                });
            }
        }
        return ret;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        // The login wait timed out, so listening for login stops.
        if (msg.what == refreshWhat) {
            unregisterLoginReceiver();
        }
    }

    protected void registerLoginReceiver() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("kugoudouge.com.kugou.android.user_login_success");
        IntentBroadcaster.registerReceiver(loginReceiver, loginFilter);
    }

    protected void unregisterLoginReceiver() {
        // Removing the timeout here as well means neither a login broadcast nor a decline leaves a
        // queued message to fire later.
        handler.removeMessages(refreshWhat);
        IntentBroadcaster.unregisterReceiver(loginReceiver);
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On login it stops listening first, then replays onShareSuccess only if the claim is
            // still pending; now logged in, the replay can reach the gift query.
            if ("kugoudouge.com.kugou.android.user_login_success".equals(intent.getAction())) {
                unregisterLoginReceiver();
                if (pendingLoginShare)
                    onShareSuccess();
            }
        }
    };


    private void showGiftDialog(final ShareGift gift) {
        // The image is loaded only so the dialog waits for it: the dialog is created in
        // onResourceReady and receives the gift object, not the drawable, so it appears only after
        // the image has loaded.
        Glide.with(comeFrom)
                .load(ImageUrlUtils.getImageUrl(gift.getGiftUrl()))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        GiftDialog giftDialog = new GiftDialog(comeFrom);
                        giftDialog.setShareGift(gift);
                        giftDialog.show();
                    }
                });
    }

    private void forwardOpus() {
        if (LogUtils.isDebug)
            LogUtils.debug("forwardOpusCount");
        // Reports one forward with the opus id and player id; both results are only logged when
        // LogUtils.isDebug is set, and a null shareData skips the call.
        if (shareData != null)
            new ForwardOpusProtocol(comeFrom).forward(shareData.getOpusId(), shareData.getPlayerId(),
                    new ForwardOpusProtocol.ForwardOpusCallback() {
                        @Override
                        public void onSuccess(Boolean b) {
                            if (LogUtils.isDebug)
                                LogUtils.debug("forwardOpusCount success");
                        }

                        @Override
                        public void onFailure(int code, String reason, ProtocolError protocolError) {
                            if (LogUtils.isDebug)
                                LogUtils.debug("forwardOpusCount fail:" + reason);
                        }
                    });
    }

    /**
     * 根据展示模式初始化分享项
     */
    protected void initShareItems() {
        // Maps displayMode 3, 2, 4 and 5 to a preset; any other value, 1 included, gets the
        // default set. Example: displayMode 4 with contentType 22 yields types 2, 3, 4, 5, 8 and
        // then 7.
        ShareDisplayMode mShareDisplayMode = ShareDisplayMode.all;
        if (displayMode == 3) {
            mShareDisplayMode = ShareDisplayMode.onlyKg;
        } else if (displayMode == 2) {
            mShareDisplayMode = ShareDisplayMode.withKg;
        } else if (displayMode == 4) {
            mShareDisplayMode = ShareDisplayMode.withCopy;
        } else if (displayMode == 5) {
            mShareDisplayMode = ShareDisplayMode.withShareTxt;
        }

        if (mShareDisplayMode == ShareDisplayMode.all) {
            initDefaultItems();
        } else if (mShareDisplayMode == ShareDisplayMode.withKg) {
            initKgItems();
        } else if (mShareDisplayMode == ShareDisplayMode.withCopy) {
            initCopyItems();
        } else if (mShareDisplayMode == ShareDisplayMode.onlyKg) {
            initKgOnlyItems();
        } else if (mShareDisplayMode == ShareDisplayMode.withShareTxt) {
            initShareTextItems();
        }
    }

    /**
     * 基础分享项加上唱一下
     */
    private void initKgItems() {
        // Each builder clears the list first, which also drops a delete item added by
        // setDeletable, so setDeletable must be called after any rebuild.
        shareItems.clear();
        addBaseItems();
        ShareItem shareItem = new ShareItem(
                R.drawable.ktv_share_logo_chang_selector,
                comeFrom.getString(R.string.ktv_share_kg_logo),
                1);
        shareItems.add(shareItem);
    }

    /**
     * 基础分享项加上复制链接
     */
    public void initCopyItems() {
        shareItems.clear();
        addBaseItems();
        ShareItem shareItem = new ShareItem(
                R.drawable.ktv_share_logo_copy_selector,
                comeFrom.getString(R.string.ktv_share_copy),
                7);
        shareItems.add(shareItem);
    }

    /**
     * 带"分享有礼"标签的分享项
     */
    public void initShareTextItems() {
        // Types 2, 3 and 4 carry the "分享有礼" label; Qzone and copy do not, and neither item 1 nor
        // item 8 is offered.
        shareItems.clear();
        ShareItem shareItem = new ShareItem(
                R.drawable.comm_share_logo_weixin_selector,
                comeFrom.getString(R.string.ktv_share_weixin),
                2, "分享有礼");
        shareItems.add(shareItem);

        shareItem = new ShareItem(R.drawable.comm_share_logo_friend_selector,
                comeFrom.getString(R.string.ktv_share_weixin_friend),
                3, "分享有礼");

        shareItems.add(shareItem);

        shareItem = new ShareItem(R.drawable.comm_share_logo_qq_selector,
                comeFrom.getString(R.string.ktv_share_qq),
                4, "分享有礼");
        shareItems.add(shareItem);

        shareItem = new ShareItem(R.drawable.comm_share_logo_qzone_selector,
                comeFrom.getString(R.string.ktv_share_qzone),
                5);
        shareItems.add(shareItem);
        shareItem = new ShareItem(
                R.drawable.ktv_share_logo_copy_selector,
                comeFrom.getString(R.string.ktv_share_copy),
                7);
        shareItems.add(shareItem);

    }

    /**
     * 默认的分享项
     */
    public void initDefaultItems() {
        shareItems.clear();
        addBaseItems();
        // Item 1 is left out for content type 29. Example: contentType 22 gives 2, 3, 4, 5, 8, 1,
        // 7, and contentType 29 gives 2, 3, 4, 5, 7.
        if (contentType != 29) {
            ShareItem shareItem = new ShareItem(R.drawable.ktv_share_logo_chang_selector, comeFrom.getString(R.string.ktv_share_kg_logo),
                    1);
            shareItems.add(shareItem);
        }
        ShareItem shareItem = new ShareItem(R.drawable.ktv_share_logo_copy_selector, comeFrom.getString(R.string.ktv_share_copy),
                7);
        shareItems.add(shareItem);
    }

    /**
     * 只有唱一下
     */
    public void initKgOnlyItems() {
        shareItems.clear();
        // Item 1 goes to the listener and never reaches shareToChannel, so this set starts no
        // channel share.
        shareItems.add(new ShareItem(R.drawable.ktv_share_logo_chang_selector, comeFrom.getString(R.string.ktv_share_kg_logo), 1));
    }

    private void addBaseItems() {
        ShareItem shareItem = new ShareItem(R.drawable.comm_share_logo_weixin_selector, comeFrom.getString(R.string.ktv_share_weixin),
                2);
        shareItems.add(shareItem);

        shareItem = new ShareItem(R.drawable.comm_share_logo_friend_selector, comeFrom.getString(R.string.ktv_share_weixin_friend),
                3);
        shareItems.add(shareItem);

        shareItem = new ShareItem(R.drawable.comm_share_logo_qq_selector, comeFrom.getString(R.string.ktv_share_qq),
                4);
        shareItems.add(shareItem);

        shareItem = new ShareItem(R.drawable.comm_share_logo_qzone_selector, comeFrom.getString(R.string.ktv_share_qzone),
                5);
        shareItems.add(shareItem);

        // Item 8 is offered only for content types 22 and 23, the only types for which
        // isTipForWeixin can hold.
        if (contentType==22||contentType==23){
            shareItems.add(new ShareItem(R.drawable.comm_share_logo_kugou_selector, "酷狗好友", 8));
        }
    }


    /**
     * Covers the consecutive codes 31 to 35; shareToChannel uses it to add forwardCount to click
     * tracking.
     */
    public static boolean isOpusType(int opusType) {
        return opusType == 31 || opusType == 32
                || opusType == 33 || opusType == 34
                || opusType == 35;
    }

    @Override
    protected String getTitle() {
        return "分享到";
    }

    /**
     * Subclasses override this to fill the tip title built by createTipView.
     */
    protected String getTipText() {
        return "";
    }


    /**
     * Receives the type for items 1, 8 and TYPE_DELETE, and the panel closes right after the call.
     */
    public interface ShareItemListener {
        void onItemSelected(int shareType);
    }

    /**
     * May be null; notifyListener then only closes the panel.
     */
    private ShareItemListener listener;

}
