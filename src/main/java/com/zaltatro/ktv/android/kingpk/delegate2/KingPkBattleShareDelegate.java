/*
 * Lets the user invite a friend to a battle by sharing an invite through the Weixin, friend (type
 * 3), QQ or dynamic channels, and also reacts to invite-click events posted on the EventBus. A
 * click maps to a channel type and goes to startShare. startShare needs a logged-in user and shows
 * progress. It reuses a positive pk id from BattleInviteManager or from the pkId field, or asks
 * KingPkKeyNodeRequest for a new one, and then calls sendShareContent. sendShareContent posts a
 * type-9 KingPkEvent carrying the channel type and inviteMsg. It then fills the reused
 * ShareContent for link channels and routes through showShareChannel, which opens a ShareDialog,
 * posts a dynamic record, or only closes the progress dialog.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.event.PlayerPkRecordInfo;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsgExtra;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.activity.KingPkBattleFragment;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkInvite;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player2.PlayerPkRecordProtocol;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.widget.ShareChannelDialog;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 对战予以分享的委托
 *
 */
public class KingPkBattleShareDelegate extends KtvBaseDelegate implements View.OnClickListener, ShareChannelDialog.ShareListener {
    private View shareWeixinItem; // 微信
    private View shareQqItem; // QQ
    /**
     * Last invite message taken from a type-8 KingPkEvent; it is null until such an event arrives
     * and is forwarded in every type-9 event that sendShareContent posts.
     */
    private KingPkInviteMsg inviteMsg;
    /**
     * Invite pk id; zero or less means no invite exists yet, so startShare requests one. A
     * positive BattleInviteManager.currentPkId overwrites it.
     */
    private long pkId;
    private KGProgressDialog progressDialog;
    /**
     * True while a key-node request is in flight; both callbacks clear it, and startShare returns
     * early instead of sending a second request.
     */
    private boolean requesting;
    /**
     * Empty until prepareQqShare or prepareWeixinShare formats the channel name into the
     * exit-message string; read through getExitMsg.
     */
    private String exitMsg = "";

    /**
     * 分享数据
     */
    private ShareContent shareData;
    /**
     * Created lazily by initShareData and passed to every ShareDialog.showShare call.
     */
    private Initiator initiator;

    public KingPkBattleShareDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Besides storing the id, immediately accepts the invite for it when the hosting fragment
     * implements KingPkInvite.
     */
    public void setPkId(long pkId) {
        this.pkId = pkId;
        if (getFragment() instanceof KingPkInvite) {
            ((KingPkInvite) getFragment()).acceptInvite(pkId);
        }
    }

    public long getPkId() {
        return pkId;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        bindViews(view);
    }

    /**
     * Only the Weixin and QQ items are given this delegate as their click listener here. The two
     * icons have their colour filters cleared.
     */
    private void bindViews(View view) {
        shareWeixinItem = ViewUtils.findView(view, R.id.ktv_match_share_result_img_weixin_item);
        shareQqItem = ViewUtils.findView(view, R.id.ktv_match_share_result_img_qq_item);
        ((ImageViewCompat) ViewUtils.findView(view, R.id.ktv_kingpk_wx)).setColorFilter(null);
        ((ImageViewCompat) ViewUtils.findView(view, R.id.ktv_kingpk_qq)).setColorFilter(null);
        shareWeixinItem.setOnClickListener(this);
        shareQqItem.setOnClickListener(this);

    }

    /**
     * Maps the clicked view to a statistics type and a share type: Weixin gives 1/2, friend 2/3,
     * QQ 3/4, dynamic 4/100. Any other id leaves the statistics type at 0.
     */
    public void handleShareClick(View view) {
        int type = 0;
        if (view.getId() == R.id.ktv_match_share_result_img_weixin_item) { // 微信
            type = prepareWeixinShare();
        } else if (view.getId() == R.id.ktv_match_share_result_img_friend_item) {
            type = 2;
            startShare(3);
        } else if (view.getId() == R.id.ktv_match_share_result_img_qq_item) { // QQ
            type = prepareQqShare();
        } else if (view.getId() == R.id.ktv_match_share_dynamic_item) { // 动态
            type = 4;
            startShare(100);
        }
        // A statistics event is sent only for recognised items, with the statistics type as the
        // first parameter.
        if (type > 0) {
            UmsAgent.trackEventWithTwoParams(activity, "ktv_singerpk_friendgame_invite", type + "", "2", "1");
        }
    }

    /**
     * Returns statistics type 3 after starting share type 4. The exit message is set after
     * startShare, so it is updated even when startShare defers to login.
     */
    public int prepareQqShare() {
        int type = 3;
        startShare(4);
        exitMsg = activity.getResources().getString(R.string.ktv_kingpk_invite_exit_msg_wq, "QQ");
        return type;
    }

    public int prepareWeixinShare() {
        int type = 1;
        startShare(2);
        exitMsg = activity.getResources().getString(R.string.ktv_kingpk_invite_exit_msg_wq, "微信");
        return type;
    }


    /**
     * Idempotent; without a fragment the initiator falls back to Initiator.create(4L) instead of
     * the fragment's page key.
     */
    private void initShareData() {
        if (shareData == null) {
            shareData = new ShareContent();
        }
        if (initiator == null) {
            initiator = (getFragment() != null) ? Initiator.fromPageKey(getFragment().getPageKey()) : Initiator.create(4L);
        }
    }

    private void startShare(final int type) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("KINGPKEVENT", "type:" + type);
        }
        // A logged-out user is sent to the login flow, and the method returns before any progress
        // dialog appears.
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.runAfterLogin(activity, "KingPkBattleShareDelegate.shareHandle", null);
            return;
        }
        // Progress is shown before either path, so each path below must eventually dismiss it.
        showProgress();
        // The shared current pk id takes precedence over the local one, so later shares reuse the
        // same invite.
        if (BattleInviteManager.currentPkId > 0) {
            pkId = BattleInviteManager.currentPkId;
        }
        if (pkId > 0) {
            sendShareContent(type);
        } else {
            if (requesting) {
                return;
            }
            requesting = true;
            KingPkKeyNodeRequest request = new KingPkKeyNodeRequest(activity);
            request.sendKeyNode(0L, 0, 14, 0.0F, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {

                @Override
                public void onSuccess(KingPkKeyNodeResponse response) {
                    requesting = false;
                    // A null response or a non-positive invite id counts as failure. The toast
                    // shows the server message or the fallback string plus the code, for example
                    // "...(0)" when the response is null.
                    if (response == null || response.getInvitePkId() <= 0) {
                        dismissProgress();
                        String message = "";
                        int errCode = 0;
                        if (response != null) {
                            message = response.getErrMsg();
                            errCode = response.getErrCode();
                        }
                        if (StringUtils.isEmpty(message)) {
                            message = activity.getString(R.string.ktv_kingpk_invite_friend_battle_fail);
                        }
                        ToastUtils.show(activity, message + "(" + errCode + ")");
                        return;
                    }
                    // Stored both locally and in BattleInviteManager so the next startShare skips
                    // the request.
                    pkId = response.getInvitePkId();
                    BattleInviteManager.setCurrentPkId(pkId);
                    sendShareContent(type);
                }


                @Override
                public void onFailure(int code, String msg, ProtocolError error) {
                    requesting = false;
                    dismissProgress();
                    ToastUtils.show(activity, msg);
                }
            });
        }

    }

    /**
     * The type-9 event is posted for every type, including 99 and 101, before any share content is
     * built.
     */
    private void sendShareContent(int type) {
        initShareData();
        EventBus.getDefault().post(new KingPkEvent(9, type, inviteMsg));
        // 动态分享和仅关闭进度的类型不需要组装分享内容
        if (type == 100 ||
                type == 99 ||
                type == 101) {
            showShareChannel(type);
        } else {
            String title = activity.getString(R.string.ktv_kingpk_frient_battle_share_title);
            String content = activity.getString(R.string.ktv_kingpk_frient_battle_share_desc);
            // For type 3 the title also carries the description on a second line.
            if (type == 3) {
                title += "\n" + content;
            }
            // The link embeds the current user id and pkId as query parameters.
            String mShortUrl = "https://share.example/sing7/static/staticPub/mobile/dui-zhan/views/index.html?playerid=" + GlobalUser.getUserId() + "&pkid=" + pkId + "&origin=douge";
            // source param: KingPkHelper.appendSourceParam; environment param: ImageUrlUtils.buildEnvUrl (the calls named buildUrl, getEnvironmentParam)
            String shareUrl = KingPkHelper.appendSourceParam(mShortUrl, 1);
            shareUrl = ImageUrlUtils.buildEnvUrl(shareUrl, UserEnvironment.getEnv());
            shareData.setTitle(title);
            shareData.setDescription(content);
            shareData.setShareTitle(title);
            shareData.setUrl(shareUrl);
            // The image is set only when a head image exists; because shareData is reused, an
            // earlier image otherwise stays.
            if (!StringUtils.isEmpty(GlobalUser.getHeadImg())) {
                shareData.setImageUrl(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg()));
            }
            shareData.setShareEnabled(true);
            onShareReady(type, shareData.getUrl());
        }
    }

    /**
     * The dialog is created once and reused; it is shown only while the delegate is alive and not
     * already showing, so repeated calls do not stack.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setLoadingText("请求中，请稍候");
            progressDialog.setPageId(351382172);
        }
        if (alive && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Exceptions from dismiss are swallowed and logged only in debug builds.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dlg dismissProgressDialog exception");
                }
            }
        }
    }

    /**
     * Types 2 and 3 report through wxListener, type 4 through shareListener, and 100 posts a
     * dynamic record. Types 99 and 101 only close the progress dialog, and any other type does
     * nothing.
     */
    private void showShareChannel(int type) {
        if (type == 2) { // 微信
            dismissProgress();
            ShareDialog dialog = new ShareDialog(activity, 2);
            dialog.setWxShareCallback(wxListener);
            dialog.setShareContent(shareData);
            dialog.setShareListener(this);
            dialog.showShare(activity, initiator);
        } else if (type == 3) {
            dismissProgress();
            ShareDialog dialog = new ShareDialog(activity, 3);
            dialog.setWxShareCallback(wxListener);
            dialog.setShareContent(shareData);
            dialog.setShareListener(this);
            dialog.showShare(activity, initiator);
        } else if (type == 4) { // QQ
            dismissProgress();
            ShareDialog dialog = new ShareDialog(activity, 4);
            dialog.setShareCallback(shareListener);
            dialog.setShareContent(shareData);
            dialog.setShareListener(this);
            dialog.showShare(activity, initiator);
        } else if (type == 100) {
            shareToDynamic();
        } else if (type == 99) {
            dismissProgress();
        } else if (type == 101) {
            dismissProgress();
        }
    }

    /**
     * Reached with the progress dialog still showing, because the type-100 path skips
     * onShareReady. It is closed in both callbacks, and the record is sent as JSON with
     * invitePkId, shareDesc and shareTitle under code 116 for the current user.
     */
    private void shareToDynamic() {
        String titleStr = activity.getString(R.string.ktv_kingpk_frient_battle_share_title);//分享标题
        String shareDest = activity.getString(R.string.ktv_kingpk_frient_battle_share_desc);//分享内容
        String content = "{\"invitePkId\":" + pkId +
                ",\"shareDesc\":\"" +
                shareDest + "\",\"shareTitle\":\"" +
                titleStr + "\"}";
        PlayerPkRecordProtocol protocol = new PlayerPkRecordProtocol(activity);

        protocol.requestPkRecord(GlobalUser.getUserId(), 116, content, new PlayerPkRecordProtocol.Callback() {
            @Override
            public void onSuccess(PlayerPkRecordInfo data) {
                dismissProgress();
                ToastUtils.show(activity, R.string.ktv_kingpk_invite_friend_battle_success);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                dismissProgress();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = activity.getString(R.string.ktv_kingpk_invite_friend_battle_fail);
                }
                ToastUtils.show(activity, errorMsg);
            }
        });
    }

    /**
     * Closes the progress dialog before a share dialog opens.
     */
    private void onShareReady(int type, String url) {
        dismissProgress();
        showShareChannel(type);
    }

    /**
     * Results from the QQ share. A success code of 0 or 1 shows the success toast, and other codes
     * show the returned message. An error with an empty or null message is silent.
     */
    private ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onCancel(ShareCancel cancel) {
            ToastUtils.show(activity, R.string.ktv_share_cancel);
        }

        @Override
        public void onError(ShareError error) {
            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                ToastUtils.show(activity, error.getMessage());
            }
        }

        @Override
        public void onSuccess(ShareSuccess success) {
            if (success.getCode() != 1 && success.getCode() != 0) {
                ToastUtils.show(activity, success.getMessage());
            } else {
                ToastUtils.show(activity, R.string.ktv_kingpk_invite_friend_battle_success);
            }
        }
    };
    /**
     * Results from Weixin-based shares (types 2 and 3); each outcome shows a fixed string.
     */
    KTVWXEventHandler.WxShareCallback wxListener = new KTVWXEventHandler.WxShareCallback() {

        @Override
        public void onFail() {
            ToastUtils.show(activity, R.string.ktv_kingpk_invite_friend_battle_fail);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(activity, R.string.ktv_share_cancel);
        }

        @Override
        public void onSuccess() {
            ToastUtils.show(activity, R.string.ktv_kingpk_invite_friend_battle_success);
        }
    };


    /**
     * Passes the channel type through to ShareChannelDialog; canShow defers entirely to the
     * superclass.
     */
    static class ShareDialog extends ShareChannelDialog {
        public ShareDialog(Activity context, int shareType) {
            super(context, shareType);

        }

        @Override
        public boolean canShow() {

            return super.canShow();
        }

    }

    @Override
    public void onShareDone() {

    }

    /**
     * Only event 8 is handled, and it is ignored while the delegate is not alive or is paused.
     */
    public void onEventMainThread(final KingPkEvent event) {
        if (event == null) return;
        switch (event.event) {
            case 8:

                if (!alive) {
                    return;
                }
                if (paused) {
                    return;
                }
                // The first statistics value is the current tab plus one, for example tab 0 gives
                // "1", and it stays "1" outside KingPkBattleFragment.
                int tab = 0;
                if (getFragment() != null && getFragment() instanceof KingPkBattleFragment) {
                    tab = ((KingPkBattleFragment) getFragment()).getCurrentTab();
                }
                if (LogUtils.isDebug()) {
                    LogUtils.info("KINGPKEVENT", "TYPE_INVITE_PK_CLICK:" + event.obj + "type:" + event.type + "event:" + event.toString());
                    if (getFragment() != null)
                        LogUtils.info("KINGPKEVENT", "tab:" + tab + getFragment().toString());
                    try {
                        // In debug builds, prints a stack trace to show where the click event came
                        // from.
                        throw new Exception("TYPE_INVITE_PK_CLICK");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String type1 = String.valueOf(tab + 1);
                String type2 = "";
                String type3 = "1";
                // type2 is the invite type when nonzero. type3 is "1" when the target is online
                // (getOnline() == 1) and "2" otherwise, then the target id is appended, for
                // example an offline target 42 gives "2#42".
                if (event.obj instanceof KingPkInviteMsg) {
                    inviteMsg = (KingPkInviteMsg) event.obj;
                    if (inviteMsg.getType() != 0) {
                        type2 = inviteMsg.getType() + "";
                    }
                    if (inviteMsg.getOnline() != 1) {
                        type3 = "2";
                    }
                    type3 += "#" + inviteMsg.getTargetPlayerId();

                    if (inviteMsg instanceof KingPkInviteMsgExtra) {
                        KingPkInviteMsgExtra inviteMsgExtra = (KingPkInviteMsgExtra) inviteMsg;

                        // An auto invite overrides the first value with "4". The flag is then
                        // reset to 0, so the same message counts as automatic only once.
                        if (inviteMsgExtra.getAutoInvite() == 1) {
                            type1 = "4";
                        }
                        inviteMsgExtra.setAutoInvite(0);
                    }
                }
                UmsAgent.trackEventWithTwoParams(activity, "ktv_singerpk_friendgame_invite_click", type1, type2, type3);
                // Share type 99 gets or reuses a pk id and posts the type-9 event with inviteMsg,
                // then only dismisses the progress dialog; no share dialog opens.
                startShare(99);
                break;
        }

    }

    @Override
    public void onClick(View v) {

        // Tracking failures are swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignore) {
        }
        handleShareClick(v);

    }

    public String getExitMsg() {
        return exitMsg;
    }
}
