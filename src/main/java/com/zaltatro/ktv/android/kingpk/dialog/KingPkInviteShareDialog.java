/*
 * Presents a king PK invite card with a player's avatar and nickname, level, stars, rank and
 * description text, and a generated download QR code, plus weixin, friend, qq, qzone and weibo
 * share buttons. initViews wires the click listeners, fills in GlobalUser's avatar and name, and
 * starts QR generation on an io thread. Callers may then overwrite the card through showRankList,
 * showCompetitor and the text setters. A share click dismisses the dialog and hands off to an
 * InviteShareHelper, whose hooks prepare an image from shareLayout and then send it. Results come
 * back through shareListener or wxShareListener, which toast the outcome and record success under
 * getShareEventName.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.entry.WeiboHelper;
import com.zaltatro.ktv.android.share.widget.ShareHelperBase;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 王者pk邀请分享
 */
public class KingPkInviteShareDialog extends BaseKtvDialog
        implements View.OnClickListener {
    private View dialogLayout;
    private View closeButton;
    private View weixinShareView;
    private View friendShareView;
    private View qqShareView;
    private View qzoneShareView;
    private View weiboShareView;
    private Activity activity;
    private KtvBaseFragment fragment;
    /**
     * Parsed from the clicked button's tag on each share, with 0 as the fallback. It is sent as
     * the value of every success event.
     */
    private int shareId;
    private boolean shareToFriend;
    /**
     * Defaults to 4, which selects the protection card event name in getShareEventName; any other
     * value selects the result page name.
     */
    private int sourceType = 4;

    private ImageView bgImage;
    private TextView rankText;
    private TextView descText;
    private ImageView levelIcon;
    private TextView levelText;
    private KtvRatingBar starBar;
    private ImageView headImage;
    private TextView nicknameText;
    private View shareLayout;
    /**
     * Holds the QR pipeline so the dismiss listener can unsubscribe it, which stops showQrCode
     * from being called after the dialog closes.
     */
    private Subscription qrSubscription;
    private ImageView qrImage;
    private int pkResult;

    public KingPkInviteShareDialog(Activity ctx, KtvBaseFragment fragment) {
        super(ctx);
        this.activity = ctx;
        this.fragment = fragment;
        initViews();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skipped when the pipeline was never created or is already unsubscribed.
                if (qrSubscription != null && !qrSubscription.isUnsubscribed()) {
                    qrSubscription.unsubscribe();
                }
            }
        });
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setPkResult(int pkResult) {
        this.pkResult = pkResult;
    }

    public void setRankText(String text) {
        if (rankText != null) {
            rankText.setText(text);
        }
    }

    public void setDescText(String text) {
        if (descText != null) {
            descText.setText(text);
        }
    }

    /**
     * A null list is ignored. A star count of 0 is treated as missing and recomputed from myLevel
     * through KingPkHelper.fractionToTenths. The bar is drawn with 5 stars in total, and the level
     * icon and text come from the list's level info.
     */
    public void showRankList(KingPkRankList rankList) {
        if (rankList == null) {
            return;
        }
        int starNum = rankList.getStarNum();
        if (starNum == 0) {
            starNum = KingPkHelper.fractionToTenths(rankList.getMyLevel());
        }

        if (starBar != null) {
            starBar.setStarView(5, starNum);
        }
        KingPkHelper.bindLevelViews(rankList.getLevelInfo(), levelIcon, levelText);
    }

    /**
     * Overwrites the avatar and nickname that initViews filled from GlobalUser with the
     * competitor's. A null competitor or player leaves the current details in place, and each view
     * is null-checked on its own.
     */
    public void showCompetitor(KingPkCompetitorLevel competitorLevel) {
        if (competitorLevel == null) {
            return;
        }
        PlayerBase playerBase = competitorLevel.getPlayerBase();
        if (playerBase != null) {
            if (headImage != null) {
                Glide
                        .with(activity)
                        .load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                        .transform(new GlideCircleTransform(activity))
                        .placeholder(com.zaltatro.android.R.drawable.icon_singer_image_default)
                        .into(headImage);
            }
            if (nicknameText != null) {
                nicknameText.setText(playerBase.getNickname());
            }
        }
    }

    /**
     * Looks up views through the dialog, so the content from getContentView must already be
     * installed; otherwise the listener calls below would hit null views. The close button and all
     * five share buttons route to onClick.
     */
    private void initViews() {
        dialogLayout = findViewById(com.zaltatro.android.R.id.ktv_dialog_layout);

        closeButton = findViewById(com.zaltatro.common.R.id.ktv_close);
        closeButton.setOnClickListener(this);
        weixinShareView = findViewById(com.zaltatro.android.R.id.ktv_match_share_result_img_weixin);
        friendShareView = findViewById(com.zaltatro.android.R.id.ktv_match_share_result_img_friend);
        qqShareView = findViewById(com.zaltatro.android.R.id.ktv_match_share_result_img_qq);
        qzoneShareView = findViewById(com.zaltatro.android.R.id.ktv_match_share_result_img_qzone);
        weiboShareView = findViewById(com.zaltatro.android.R.id.ktv_match_share_result_img_weibo);
        weixinShareView.setOnClickListener(this);
        friendShareView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        qzoneShareView.setOnClickListener(this);
        weiboShareView.setOnClickListener(this);

        bgImage = (ImageView) findViewById(com.zaltatro.android.R.id.ktv_kingpk_bg);
        rankText = (TextView) findViewById(com.zaltatro.android.R.id.ktv_kingpk_result_rank);
        descText = (TextView) findViewById(com.zaltatro.android.R.id.ktv_kingpk_result_desc);
        Glide
                .with(activity)
                .load("https://webimg.img.example/45d98c469eb096060184a06727a6c5ec.png")
                .into(bgImage);
        levelIcon = (ImageView) findViewById(com.zaltatro.android.R.id.ktv_kingpk_level_icon);
        levelText = (TextView) findViewById(com.zaltatro.android.R.id.ktv_kingpk_level_text);
        starBar = (KtvRatingBar) findViewById(com.zaltatro.android.R.id.ktv_kingpk_star);
        headImage = (ImageView) findViewById(com.zaltatro.android.R.id.ktv_head_img);
        nicknameText = (TextView) findViewById(com.zaltatro.android.R.id.ktv_nickname);

        shareLayout = findViewById(com.zaltatro.android.R.id.ktv_share_layout);
        qrImage = (ImageView) findViewById(com.zaltatro.android.R.id.ktv_kingpk_qr);

        // The card starts with GlobalUser's circular avatar and nickname; showCompetitor may
        // replace both.
        Glide
                .with(activity)
                .load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg()))
                .transform(new GlideCircleTransform(activity))
                .placeholder(com.zaltatro.android.R.drawable.icon_singer_image_default)
                .into(headImage);
        nicknameText.setText(GlobalUser.getNickname());
        // QR generation begins here, during construction, not when the dialog is shown.
        loadQrCode();
    }

    /**
     * Builds the download link with source parameter 3. On an io thread it appends the domain from
     * UserEnvironment and renders a 130 by 130 dp QR bitmap, which is delivered to showQrCode on
     * the main thread.
     */
    private void loadQrCode() {
        String url = "https://sing.service.example/sing7/static/staticPub/mobile/download/views/v2.html?qdid=30&ccid=28&origin=douge";
        qrSubscription =
                Observable.just(KingPkHelper.appendSourceParam(url, 3))
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<String, Bitmap>() {
                            @Override
                            public Bitmap call(String url) {
                                // Any exception while encoding is printed and turned into a null
                                // bitmap, so such failures reach showQrCode (which ignores null)
                                // rather than handleError.
                                try {
                                    url = ImageUrlUtils.appendDomain(url, UserEnvironment.getDomain());
                                    return QzoneShareHelper.createQrCode(url,
                                                    CommonUtils.dpToPx(activity, 130.0F),
                                                    CommonUtils.dpToPx(activity, 130.0F));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Bitmap>() {
                            @Override
                            public void call(Bitmap bitmap) {
                                showQrCode(bitmap);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }
                        });
    }

    /**
     * Skips null or recycled bitmaps, so the QR view keeps whatever it showed before.
     */
    private void showQrCode(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            qrImage.setImageBitmap(bitmap);
        }
    }

    private void handleError(Throwable throwable) {
    }

    /**
     * Clicks that AppStatHelper flags as rapid repeats are ignored. Close only dismisses. Any
     * other view dismisses first and then picks a helper by id: weixin is type 2 and friend is
     * type 3, both given wxShareListener; qq is 4, qzone is 5 and weibo is 6, each given
     * shareListener. Any other id just dismisses.
     */
    public void handleClick(View v) {
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }

        if (v.getId() == com.zaltatro.common.R.id.ktv_close) {
            dismiss();
        } else {
            dismiss();
            InviteShareHelper sHelper = null;
            if (v.getId() == com.zaltatro.android.R.id.ktv_match_share_result_img_weixin) {
                shareToFriend = false;
                sHelper = new InviteShareHelper(activity, 2);
                sHelper.setWxShareCallback(wxShareListener);
            } else if (v.getId() == com.zaltatro.android.R.id.ktv_match_share_result_img_qq) {
                sHelper = new InviteShareHelper(activity, 4);
                sHelper.setShareCallback(shareListener);
            } else if (v.getId() == com.zaltatro.android.R.id.ktv_match_share_result_img_qzone) {
                sHelper = new InviteShareHelper(activity, 5);
                sHelper.setShareCallback(shareListener);
            } else if (v.getId() == com.zaltatro.android.R.id.ktv_match_share_result_img_weibo) {
                sHelper = new InviteShareHelper(activity, 6);
                sHelper.setShareCallback(shareListener);
            } else if (v.getId() == com.zaltatro.android.R.id.ktv_match_share_result_img_friend) {
                shareToFriend = true;
                sHelper = new InviteShareHelper(activity, 3);
                sHelper.setWxShareCallback(wxShareListener);
            }

            if (sHelper != null) {
                // Concatenating with an empty string turns any tag, including null, into text
                // before parsing, with 0 given as the fallback value.
                shareId = StringUtils.parseInt(v.getTag() + "", 0);
                // The share initiator is derived from the host fragment's page key, so fragment
                // must be non-null by the time a share is clicked.
                Initiator initiator = Initiator.fromPageKey(fragment.getPageKey());
                sHelper.share(activity, initiator);
            }
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(com.zaltatro.android.R.layout.ktv_kingpk_invite_share_dialog, null);
    }

    /**
     * Implements the ShareHelperBase hooks for this card. Each hook prepares the card image under
     * imageFileName before sending it, and results reach the dialog's two listeners.
     */
    class InviteShareHelper extends ShareHelperBase {
        /**
         * One file name, built from KtvConfig.shareImagePrefix, is used by preparation and by
         * every send call.
         */
        private String imageFileName = KtvConfig.shareImagePrefix + ".jpg";

        public InviteShareHelper(Activity ctx, int shareType) {
            super(ctx, shareType);
        }

        @Override
        protected void onQqShare() {
            shareImage(false);
        }

        @Override
        protected void onQzoneShare() {
            shareImage(true);
        }

        @Override
        protected boolean onOthersShare() {
            return shareToOthers();
        }

        @Override
        protected boolean onWechatShare() {
            return shareToWechat();
        }

        @Override
        protected boolean onWeiboShare() {
            return shareToWeibo();
        }

        /**
         * 分享之前准备好图片
         */
        private void prepareShareImage(boolean isShareQzone) {
            // Creates the share image directory if it is absent. File.mkdir makes only the last
            // path level, so the parent must already exist.
            File f = new File(KtvConfig.shareImageDir);
            if (!f.exists()) {
                f.mkdir();
            }
            if (isShareQzone) {
                // Hands shareLayout and imageFileName to QzoneShareHelper.shareView before any
                // send, so the send calls that follow can refer to the file by name.
                QzoneShareHelper.shareView(activity,
                        shareLayout,
                        null,
                        false,
                        imageFileName,
                        null);
            } else {
                QzoneShareHelper.shareView(activity,
                        shareLayout,
                        null,
                        false,
                        imageFileName,
                        null);
            }
        }

        /**
         * Called by the QQ hook with false and by the Qzone hook with true. The flag goes both to
         * preparation and to sendImage.
         */
        private void shareImage(boolean isOnlyToQzone) {
            prepareShareImage(isOnlyToQzone);
            getShareEntry().sendImage(imageFileName, isOnlyToQzone, wxShareListener);
        }

        /**
         * Returns true without sending when the share entry reports it is not available; otherwise
         * it sends with shareListener and returns false.
         */
        private boolean shareToWechat() {
            boolean handled = true;
            prepareShareImage(false);
            ShareEntry sEntry = getShareEntry();
            if (!sEntry.isAvailable()) {
            } else {
                sEntry.sendImageWithCallback(imageFileName, shareListener);
                handled = false;
            }
            return handled;
        }

        /**
         * Always sends through the entry's sendToOthers and always returns false.
         */
        private boolean shareToOthers() {
            prepareShareImage(false);
            getShareEntry().sendToOthers(null, imageFileName, "", shareListener);
            return false;
        }

        /**
         * If the Weibo client is not installed, shows a toast asking the user to install it and
         * returns true without sending. Otherwise it sends with shareListener and returns false.
         */
        private boolean shareToWeibo() {
            boolean handled = true;
            prepareShareImage(false);
            WeiboHelper wbHelper = new WeiboHelper(activity);
            boolean available = wbHelper.isInstalled();
            if (!available) {
                ToastUtils.show(activity, "请先安装微博客户端");
            } else {
                getShareEntry().sendToWeibo(imageFileName, "", shareListener);
                handled = false;
            }
            return handled;
        }

        /**
         * After the base handling, a null intent or missing extras ends here. Bundle.getInt
         * returns 0 for an absent key, so extras without _weibo_resp_errcode also count as success
         * and are tracked with shareId.
         */
        @Override
        protected void onWeiboResult(Intent data, WbShareCallback listener) {
            super.onWeiboResult(data, listener);
            if (data == null) { return; }
            if (data.getExtras() != null) {
                int resultCode = data.getExtras()
                        .getInt("_weibo_resp_errcode");
                if (resultCode == 0) {
                    UmsAgent.trackEventWithValue(activity, getShareEventName(), String.valueOf(shareId));
                }
            }
        }

        /**
         * Maps activity results onto shareListener. RESULT_OK becomes a ShareSuccess with code 1,
         * which onSuccess treats as success. RESULT_CANCELED becomes a cancel toast. Any other
         * result code, or a null listener, does nothing.
         */
        @Override
        protected void onShareResult(int requestCode, int resultCode, Intent data) {
            if (shareListener == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                ShareSuccess success = new ShareSuccess();
                success.setCode(1);
                shareListener.onSuccess(success);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ShareCancel cancel = new ShareCancel();
                shareListener.onCancel(cancel);
            }
        }
    }

    /**
     * qq好友,qq空间,微博
     */
    private ShareCallback shareListener = new ShareCallback() {

        @Override
        public void onCancel(ShareCancel shareCancel) {
            ToastUtils
                    .show(mContext, com.zaltatro.android.R.string.ktv_share_cancel);
        }

        @Override
        public void onError(ShareError shareError) {
            // Only non-empty messages are shown; a null error or empty message passes silently.
            if (null != shareError
                    && !TextUtils.isEmpty(shareError.getMessage())) {
                ToastUtils.show(mContext, shareError.getMessage());
            }
        }

        // Codes 1 and 0 count as success: the event from getShareEventName is recorded with
        // shareId and a success toast is shown. Any other code shows the message carried by
        // shareSuccess instead.
        @Override
        public void onSuccess(ShareSuccess shareSuccess) {
            if (shareSuccess.getCode() == 1
                    || shareSuccess.getCode() == 0) {
                UmsAgent.trackEventWithValue(activity, getShareEventName(), String.valueOf(shareId));
                ToastUtils
                        .show(mContext, com.zaltatro.android.R.string.ktv_share_success);
            } else {
                ToastUtils.show(mContext, shareSuccess.getMessage());
            }
        }
    };
    /**
     * 微信
     */
    KTVWXEventHandler.WxShareCallback wxShareListener = new KTVWXEventHandler.WxShareCallback() {
        // Records the same event and value as shareListener's success path, then shows a success
        // toast.
        @Override
        public void onSuccess() {
            UmsAgent.trackEventWithValue(activity, getShareEventName(), String.valueOf(shareId));

            ToastUtils.show(mContext, com.zaltatro.android.R.string.ktv_share_success);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(mContext, com.zaltatro.android.R.string.ktv_share_cancel);
        }

        @Override
        public void onFail() {
            ToastUtils.show(mContext, com.zaltatro.android.R.string.ktv_share_fail);
        }
    };

    /**
     * For example, the default sourceType 4 gives the protection card page event, while
     * setSourceType(1) switches to the result page event.
     */
    private String getShareEventName() {
        if (sourceType == 4) {
            return "ktv_singerpk_protectioncardpage_invite_success";
        }
        return "ktv_singerpk_resutlpage_invite_success";
    }

    /**
     * Click tracking runs first and any Throwable from it is swallowed, so a tracking failure
     * never blocks handleClick.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
