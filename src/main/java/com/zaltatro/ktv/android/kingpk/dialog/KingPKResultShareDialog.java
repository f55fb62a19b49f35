/*
 * Builds a shareable card that sums up a finished PK match between the local user and an opponent,
 * then sends a snapshot of that card to a share target the user picks. The constructor finds the
 * views, attaches the lyric view to the shared LyricLines singleton and starts a QR-code job in
 * the background. showResult or showWithReport then binds players, results, title images and, in
 * multi mode, the recorded song's lyric and score. The dialog becomes visible only after the
 * background image loads. Each share button renders shareArea to an image file through
 * ShareAction, and the success routes end in onShareSuccess; dismissal cancels the QR job and
 * detaches the lyric view.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricLines;
import com.zaltatro.framework.lyric.LyricLoadResult;
import com.zaltatro.framework.lyric3.config.StartOffsetMode;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.common.lyric.KtvNewLyricView3;
import com.zaltatro.ktv.android.common.widget.BloodView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.kingpk.activity.KingPkShareToEventFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.entry.WeiboHelper;
import com.zaltatro.ktv.android.share.widget.ShareHelperBase;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Callers construct it and then call showResult or showWithReport; the dialog is made visible from
 * inside bindResult's background-image callback, not by the caller, so invalid input leaves it
 * hidden.
 */
public class KingPKResultShareDialog extends BaseKtvDialog implements View.OnClickListener {

    /**
     * Its id comes from the common R class; handleClick treats it as the only button that
     * dismisses without sharing.
     */
    View closeView;

    private View weixinItem;

    private View friendItem;

    private View weiboItem;

    private View qqItem;

    private View qzoneItem;

    private View dynamicItem;

    private View picItem;

    private TextView dynamicText;

    private TextView bottomText;

    private KtvNewLyricView3 lyricView;

    private TextView songInfoText;

    private TextView scoreText;

    private TextView scoreSubText;

    private ImageView shareTextImage;

    private TextView descText;

    private KtvRatingBar starRating;

    private ImageView levelIcon;

    private TextView levelText;

    private ImageView qrImage;

    private ImageView vs1HeadImage;

    private TextView vs1Nickname;

    private ImageView vs2HeadImage;

    private TextView vs2Nickname;

    private ImageView titleImage;

    private ImageView titleNumImage;

    private BloodView bloodView;

    private TextView vs1ScoreText;

    private TextView vs2ScoreText;

    /**
     * Held apart from mContext and used for share helpers, the background Glide load, resources
     * and stat events.
     */
    private Activity activity;

    private KtvBaseFragment fragment;

    /**
     * Assigned only by showResult after validation, then read by bindPlayers, bindResult and
     * showSongInfo and handed as a parcelable to the event fragment.
     */
    private PkProcessMsg pkProcessMsg;

    /**
     * The player bindPlayers chose as the local user after its swap check.
     */
    private PkPlayer myPlayer;

    private ImageView bgImage;

    /**
     * Kept so the dismiss listener can cancel QR generation that is still running.
     */
    private Subscription qrSubscription;

    /**
     * The view that both saveImage and shareToPic render into an image, so whatever is visible
     * inside it at that moment is what gets shared.
     */
    private View shareArea;

    /**
     * Forwarded to KingPkShareToEventFragment under "friendBattle" only when true.
     */
    private boolean friendBattle; // 是否好友对战

    /**
     * isMultiMode treats 1 as single mode and any other value as multi mode.
     */
    private int fromType; // 哪种类型的对战结果

    /** 升级前的级数 */
    private int levelBefore;

    /** 升级后的级数 */
    private int levelAfter;

    /** 等级变化值 */
    private int levelDelta;

    /**
     * Shared instance from LyricLines.getInstance(); initViews calls release() on it before
     * attaching this dialog's lyricView, and the dismiss listener removes the view again.
     */
    protected LyricLines lyricManager;

    /**
     * Picks among equivalent title images, so the same result can show a different title each
     * time.
     */
    private Random random = new Random();

    /**
     * textList, colorList and sizeList are parallel segment buffers for
     * AppStatHelper.setSpannableText; each use clears all three and adds one text, colour and size
     * per segment so they stay the same length.
     */
    private ArrayList<String> textList = new ArrayList<String>();

    private ArrayList<Integer> colorList = new ArrayList<Integer>();

    private ArrayList<Float> sizeList = new ArrayList<Float>();

    /**
     * Receives results from the QQ, Qzone, Weibo and "others" share paths and from onShareResult.
     */
    private ShareCallback shareListener = new ShareCallback() {

        @Override
        public void onSuccess(ShareSuccess success) {
            // Codes 1 and 0 both count as success; any other code is reported by toasting the
            // message that came with it.
            if (success.getCode() == 1 || success.getCode() == 0) {
                KingPKResultShareDialog.this.onShareSuccess(); // the dialog's own (ShareCallback has an onShareSuccess(ShareSuccess))
            } else {
                ToastUtils.show(mContext, success.getMessage());
            }
        }

        @Override
        public void onError(ShareError error) {
            // An error with no message gives no feedback.
            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                ToastUtils.show(mContext, error.getMessage());
            }
        }

        @Override
        public void onCancel(ShareCancel shareCancel) {
            ToastUtils.show(mContext, R.string.ktv_share_cancel);
        }
    };

    /**
     * Passed to the WeChat chat and friend-circle actions, and also given to sendImage by
     * shareWithSave on the QQ and Qzone paths.
     */
    KTVWXEventHandler.WxShareCallback wxListener = new KTVWXEventHandler.WxShareCallback() {

        @Override
        public void onSuccess() {
            onShareSuccess();
        }

        @Override
        public void onFail() {
            ToastUtils.show(mContext, R.string.ktv_share_fail);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(mContext, R.string.ktv_share_cancel);
        }
    };

    /**
     * Set to true by the friend-circle button and false by the chat button; the other buttons
     * leave it as it was.
     */
    private boolean friendShare;

    /**
     * The last clicked button's tag parsed as an int, which handleClick reports in the share stat
     * event.
     */
    private int shareType;

    public void setFriendBattle(boolean friendBattle) {
        this.friendBattle = friendBattle;
    }

    public boolean isFriendBattle() {
        return friendBattle;
    }

    /**
     * Every hook first renders shareArea to the fixed imagePath and then hands that file to
     * ShareEntry; the boolean hooks return true when the share did not start, as the doc comment
     * on shareByEntry states.
     */
    class ShareAction extends ShareHelperBase {

        private String imagePath;

        public ShareAction(Activity activity, int shareType) {
            super(activity, shareType);
            // Every ShareAction writes to the same path, so each share overwrites the previous
            // image.
            imagePath = KtvConfig.shareImagePrefix + ".jpg";
        }

        @Override
        protected void onQqShare() {
            // QQ passes false and Qzone passes true as the flag that shareWithSave forwards to
            // sendImage.
            shareWithSave(false);
        }

        @Override
        protected void onQzoneShare() {
            shareWithSave(true);
        }

        @Override
        protected boolean onOthersShare() {
            return shareWithoutText();
        }

        @Override
        protected boolean onWechatShare() {
            return shareByEntry();
        }

        @Override
        protected boolean onWeiboShare() {
            return shareWeibo();
        }

        /**
         * @return 是否分享失败
         */
        private boolean shareByEntry() {
            saveImage(false);
            ShareEntry shareEntry = getShareEntry();
            // Returns true without sending when the entry is unavailable; the image has already
            // been written by then.
            if (!shareEntry.isAvailable()) {
                return true;
            }
            shareEntry.sendImageWithCallback(imagePath, shareListener);
            return false;
        }

        private boolean shareWithoutText() {
            saveImage(false);
            // Sends only the image, with a null first argument and empty text.
            getShareEntry().sendToOthers(null, imagePath, "", shareListener);
            return false;
        }

        /**
         * 微博分享
         */
        private boolean shareWeibo() {
            saveImage(false);
            WeiboHelper weiboChecker = new WeiboHelper(activity);
            // The install check comes after the image is written; a missing client gives a toast
            // and a return of true.
            if (!weiboChecker.isInstalled()) {
                ToastUtils.show(activity, "请先安装微博客户端");
                return true;
            }
            getShareEntry().sendToWeibo(imagePath, "", shareListener);
            return false;
        }

        @Override
        protected void onWeiboResult(Intent intent, WbShareCallback listener) {
            super.onWeiboResult(intent, listener);
            // Bundle.getInt returns 0 when the key is absent, so an intent whose extras lack the
            // error code also reaches onShareSuccess, just as an explicit 0 does.
            if (intent != null && intent.getExtras() != null) {
                int errCode = intent.getExtras().getInt("_weibo_resp_errcode");
                if (errCode == 0) {
                    onShareSuccess();
                }
            }
        }

        /**
         * The flag goes both to saveImage and to ShareEntry.sendImage.
         */
        private void shareWithSave(boolean shareWithSave) {
            saveImage(shareWithSave);
            ShareEntry shareEntry = getShareEntry();
            shareEntry.sendImage(imagePath, shareWithSave, wxListener);
        }

        private void saveImage(boolean isSave) {
            // File.mkdir creates only the last path segment, so this works only when the parent
            // directory already exists; its return value is not checked.
            File file = new File(KtvConfig.shareImageDir);
            if (!file.exists()) {
                file.mkdir();
            }
            // Draws shareArea into imagePath, which the send calls then read.
            QzoneShareHelper.shareImage(activity, shareArea, null, false, imagePath, null, 80, true);
        }

        @Override
        protected void onShareResult(int requestCode, int resultCode, Intent data) {
            if (shareListener == null) {
                return;
            }
            // RESULT_OK becomes a synthetic ShareSuccess with code 1 so it passes shareListener's
            // success check; result codes other than OK and CANCELED trigger no callback.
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
     * The fragment must be non-null, because handleClick reads its page key when sharing.
     */
    public KingPKResultShareDialog(Activity activity, KtvBaseFragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        lyricManager = LyricLines.getInstance();
        initViews();
        // The cleanup is tied to dismissal so the QR job and the lyric singleton do not keep
        // references to this dialog after it closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (qrSubscription != null && !qrSubscription.isUnsubscribed()) {
                    qrSubscription.unsubscribe();
                }
                // Pairs with the addLyricView calls in initViews and loadLyric.
                lyricManager.removeLyricView(lyricView);
            }
        });
    }

    /**
     * Looks up the views by id in the layout inflated in getContentView, sets up the lyric view,
     * registers click handling and starts the QR job.
     */
    private void initViews() {
        closeView = findViewById(com.zaltatro.common.R.id.ktv_close);
        closeView.setOnClickListener(this);
        weixinItem = findViewById(R.id.ktv_match_share_result_img_weixin_item);
        friendItem = findViewById(R.id.ktv_match_share_result_img_friend_item);
        weiboItem = findViewById(R.id.ktv_match_share_result_img_weibo_item);
        qqItem = findViewById(R.id.ktv_match_share_result_img_qq_item);
        qzoneItem = findViewById(R.id.ktv_match_share_result_img_qzone_item);
        dynamicItem = findViewById(R.id.ktv_match_share_dynamic_item);
        dynamicText = (TextView) findViewById(R.id.ktv_match_share_dynamic_text);
        // The primary edition only replaces the label text; the click behaviour stays the same.
        if (KtvNetworkUtil.isPrimaryEdition()) {
            dynamicText.setText("K歌动态");
        }
        bottomText = (TextView) findViewById(R.id.ktv_share_bottom_text);
        lyricView = (KtvNewLyricView3) findViewById(R.id.ktv_lyric_view);
        songInfoText = (TextView) findViewById(R.id.ktv_song_info);
        scoreText = (TextView) findViewById(R.id.ktv_score_text);
        scoreSubText = (TextView) findViewById(R.id.ktv_score_subtext);
        shareTextImage = (ImageView) findViewById(R.id.ktv_kingpk_share_text_img);
        descText = (TextView) findViewById(R.id.ktv_kingpk_share_desc);
        starRating = (KtvRatingBar) findViewById(R.id.ktv_kingpk_star);
        levelIcon = (ImageView) findViewById(R.id.ktv_kingpk_level_icon);
        vs1HeadImage = (ImageView) findViewById(R.id.ktv_pk_vs1_head_img);
        vs2HeadImage = (ImageView) findViewById(R.id.ktv_pk_vs2_head_img);
        vs1Nickname = (TextView) findViewById(R.id.ktv_pk_vs1_nickname);
        vs2Nickname = (TextView) findViewById(R.id.ktv_pk_vs2_nickname);
        bloodView = (BloodView) findViewById(R.id.ktv_bloodview_pking);
        vs1ScoreText = (TextView) findViewById(R.id.ktv_pk_vs1_score);
        vs2ScoreText = (TextView) findViewById(R.id.ktv_pk_vs2_score);
        qrImage = (ImageView) findViewById(R.id.ktv_kingpk_qr);
        titleImage = (ImageView) findViewById(R.id.ktv_kingpk_share_title_img);
        shareArea = findViewById(R.id.ktv_share_area);
        bgImage = (ImageView) findViewById(R.id.ktv_share_bg_img);
        picItem = findViewById(R.id.ktv_match_share_pic_item);
        levelText = (TextView) findViewById(R.id.ktv_kingpk_level_text);
        titleNumImage = (ImageView) findViewById(R.id.ktv_kingpk_share_title_img_num);

        // Up to two lines in one fixed colour, no highlight, no sliding and left alignment, so the
        // lyric acts as a static excerpt inside the snapshot.
        lyricView.setMaxCellLine(2);
        int msgColor = Color.parseColor("#6A0ABC");
        lyricView.setDefaultMsgColor(msgColor);
        lyricView.setTextSize(CommonUtils.dpToPx(mContext, 12));
        lyricView.setNotPlayColor(msgColor);
        lyricView.setShowHighLightPlayColor(false);
        lyricView.setHighLightPlayColor(0);
        lyricView.setStartOffsetMode(StartOffsetMode.FIRST);
        lyricView.setCellMargin(0f);
        lyricView.setCellRowMargin(CommonUtils.dpToPx(mContext, 2));
        lyricView.setGravity(Gravity.LEFT);
        lyricView.setFadeMode(false);
        lyricView.setCanSlide(false);
        lyricView.setBreakLine(false);
        lyricView.setScrollToCellLine(true);
        lyricView.setDefaultMsg("");
        // Clears the shared manager before this dialog's view is attached.
        lyricManager.release();
        lyricManager.addLyricView(lyricView);

        weixinItem.setOnClickListener(this);
        friendItem.setOnClickListener(this);
        weiboItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        qzoneItem.setOnClickListener(this);
        dynamicItem.setOnClickListener(this);
        picItem.setOnClickListener(this);
        // Starts at construction, before showResult is called, so QR generation runs alongside
        // data binding.
        loadQrCode();
    }

    /**
     * Requires a non-empty result list, pk info and a player list; on bad input it shows a toast
     * and returns, so the dialog is never shown.
     */
    public void showResult(int fromType, PkProcessMsg pkProcessMsg) {
        if (pkProcessMsg == null || CollectionUtils.isEmpty(pkProcessMsg.getPkResult())
                || pkProcessMsg.getPkInfo() == null || pkProcessMsg.getPkInfo().getPlayerInfos() == null) {
            ToastUtils.show(mContext, "参数异常，分享失败");
            return;
        }
        this.pkProcessMsg = pkProcessMsg;
        this.fromType = fromType;
        // Multi mode first shows the lyric and score block and single mode hides it; in multi mode
        // showSongInfo may switch it again depending on whether a recording exists.
        showSharePrompt(isMultiMode());
        bindPlayers();
    }

    private void bindPlayers() {
        // Reads indexes 0 and 1, so the player list must hold at least two entries.
        PkPlayer vs1 = pkProcessMsg.getPkInfo().getPlayerInfos().get(0);
        PkPlayer vs2 = pkProcessMsg.getPkInfo().getPlayerInfos().get(1);
        // When the second entry is the logged-in user, the two are swapped, so vs1 is the user;
        // for example, ids [7, 42] with user 42 give vs1 = 42 and vs2 = 7.
        if (vs2 != null && vs2.getPlayerId() == GlobalUser.getUserId()) {
            vs1 = vs2;
            vs2 = pkProcessMsg.getPkInfo().getPlayerInfos().get(0);
        }
        myPlayer = vs1;
        if (vs1 != null) {
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(vs1.getHeadImg()))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .transform(new GlideCircleTransform(mContext))
                    .into(vs1HeadImage);
            vs1Nickname.setText(vs1.getNickname());
        }
        if (vs2 != null) {
            String url = ImageUrlUtils.getImageUrl(vs2.getHeadImg());
            Glide.with(mContext).load(url).placeholder(R.drawable.icon_singer_image_default)
                    .transform(new GlideCircleTransform(mContext))
                    .into(vs2HeadImage);
            vs2Nickname.setText(vs2.getNickname());
        }
        // Passes the ordered players on, and bindResult uses them for the level data and the
        // opponent's name.
        bindResult(vs1, vs2);
    }

    private void loadQrCode() {
        // Observable.just emits at once; observeOn(Schedulers.io()) placed before map moves QR
        // generation off the main thread, and the second observeOn brings the bitmap back to set
        // the view.
        qrSubscription = Observable.just(KingPkHelper.appendSourceParam("https://download.example/sing7/static/staticPub/mobile/download/views/v2.html?qdid=30&ccid=28&origin=douge", 2))
                .observeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object t) {
                        Bitmap bitmap;
                        try {
                            String url = (String) t;
                            // The QR is a 130dp square, black on white, encoding the URL after
                            // buildEnvUrl adjusts it for the current environment.
                            bitmap = QzoneShareHelper.createQrCode(ImageUrlUtils.buildEnvUrl(url, UserEnvironment.getEnv()), CommonUtils.dpToPx(mContext, 130), CommonUtils.dpToPx(mContext, 130), 0xFF000000, Color.WHITE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = null;
                        }
                        return bitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        Bitmap qr = (Bitmap) o;
                        // A failure yields null, and null leaves qrImage unchanged.
                        if (qr != null && !qr.isRecycled()) {
                            qrImage.setImageBitmap(qr);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {

                    }
                });
    }

    /**
     * 是否是无效的PK结果
     */
    private boolean isPkResultInvalid() {
        // Invalid when the user id is 0, the message is missing, or it holds fewer than two
        // results.
        return GlobalUser.getUserId() == 0 || pkProcessMsg == null
                || CollectionUtils.isEmpty(pkProcessMsg.getPkResult())
                || pkProcessMsg.getPkResult().size() < 2;
    }

    /**
     * Besides the given icon, KingPkHelper.bindLevelViews also writes to the levelText field.
     */
    private void showLevelBadge(KingPkLevelConfig vsPlayerLevelInfo, ImageView currentLevel) {
        if (vsPlayerLevelInfo == null) {
            return;
        }
        KingPkHelper.bindLevelViews(vsPlayerLevelInfo, currentLevel, levelText);
    }

    /**
     * Fills scores, level badge, stars, title images, description and health bar from the user's
     * and the opponent's results, then picks a success or fail background and shows the dialog
     * once that image loads.
     */
    private void bindResult(PkPlayer vs1, PkPlayer vs2) {
        if (isPkResultInvalid() || vs1 == null) {
            return;
        }
        List<KingPkResult> resultList = pkProcessMsg.getPkResult();
        KingPkResult vs1Result, vs2Result;
        // By default index 1 is taken as the user's result; when index 0 belongs to the user the
        // pair is swapped. When neither entry matches, index 1 stays the user's.
        vs2Result = resultList.get(0);
        vs1Result = resultList.get(1);
        if (vs2Result != null && vs2Result.getPlayerId() == GlobalUser.getUserId()) {
            vs2Result = resultList.get(1);
            vs1Result = resultList.get(0);
        }

        // Starts at an even split and is replaced below only when both totals are known.
        bloodView.setPercentage(0.5f);
        // Stays 1 unless the state is a loss (-1 to -3), and it decides between the success and
        // fail backgrounds.
        int result = 1;
        String desc = "";
        if (vs1Result != null) {
            String vs1Name = vs2 != null ? vs2.getNickname() : "";
            levelBefore = KingPkHelper.toInt(vs1.getLevel());
            KingPkLevelConfig vs1LevelInfo = vs1.getLevelAfterInfo();
            levelDelta = 0;
            levelBefore = KingPkHelper.toInt(vs1Result.getLevelBefore());
            levelAfter = KingPkHelper.toInt(vs1Result.getLevelAfter());
            // A delta is computed only when both levels are positive; for example, 3 to 4 gives 1,
            // while 0 to 4 leaves it at 0.
            if (vs1Result.getLevelBefore() > 0 && vs1Result.getLevelAfter() > 0) {
                levelDelta = levelAfter - levelBefore;
            }
            // The result's level-after info wins over the player's own info when present.
            if (vs1Result.getLevelAfterInfo() != null) {
                vs1LevelInfo = vs1Result.getLevelAfterInfo();
            }
            showLevelBadge(vs1LevelInfo, levelIcon);
            vs1ScoreText.setText(String.valueOf(vs1Result.getTotalScore()));
            // With no star count from the level info, falls back to KingPkHelper.fractionToTenths
            // of levelAfter.
            int star = vs1LevelInfo != null ? vs1LevelInfo.getStarNum() : 0;
            if (star == 0) {
                star = KingPkHelper.fractionToTenths(vs1Result.getLevelAfter());
            }
            if (isMultiMode()) {
                // Multi mode stores the new level in PkConfigStore.
                PkConfigStore.getInstance().setCurrentLevel(vs1Result.getLevelAfter());
            }

            if (isMultiMode()) {
                showSongInfo(vs1Result);
            }
            // Five is the maximum number of stars shown.
            starRating.setStarView(5, star);
            int state = vs1Result.getState();
            titleNumImage.setVisibility(View.GONE); // 默认隐藏，需要数字的提前打开
            switch (state) {
                case 1: // win
                    desc = "我在斗歌中击败了" + vs1Name;
                    // Winning margin; for example, 85 against 82 gives 3. It is 0 when the
                    // opponent's result is missing.
                    int clearance = vs2Result != null ?
                            (vs1Result.getTotalScore() - vs2Result.getTotalScore()) : 0; // 净胜分

                    // Title priority for a win is promotion first, then win streak, then a close
                    // margin, then a random default.
                    if (levelDelta > 0) {
                        int id = random.nextInt(2);
                        if (id == 0) {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_duanweishengji);
                        } else {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_ligesheng);
                        }
                    } else if (vs1Result.getCombos() > 0) { // 连胜
                        int combos = vs1Result.getCombos();
                        // Streaks above 9 get a generic title and put the count in the
                        // description; streaks of 3 to 9 each show a matching digit image next to
                        // the title.
                        if (combos > 9) {
                            titleNumImage.setVisibility(View.GONE);
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_nliangsheng);
                            desc = "我在斗歌中获得了" + combos + "连胜";
                        } else {
                            titleNumImage.setVisibility(View.VISIBLE);
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_liangshenghaiyoushui);
                            if (combos == 9) {
                                titleNumImage.setImageResource(R.drawable.ktv_kingpk_dds_title_jiu);
                            } else if (combos == 8) {
                                titleNumImage.setImageResource(R.drawable.ktv_kingpk_dds_title_ba);
                            } else if (combos == 7) {
                                titleNumImage.setImageResource(R.drawable.ktv_kingpk_dds_title_qi);
                            } else if (combos == 6) {
                                titleNumImage.setImageResource(R.drawable.ktv_kingpk_dds_title_liu);
                            } else if (combos == 5) {
                                titleNumImage.setImageResource(R.drawable.ktv_kingpk_dds_title_wu);
                            } else if (combos == 4) {
                                titleNumImage.setImageResource(R.drawable.ktv_kingpk_dds_title_si);
                            } else if (combos == 3) {
                                titleNumImage.setImageResource(R.drawable.ktv_kingpk_dds_title_san);
                            }
                        }
                    } else if (clearance >= 0 && clearance <= 5) { // 净胜分0-5
                        // Reached only when there is no promotion and no streak; for example,
                        // margin 3 picks one of two close-win titles.
                        int id = random.nextInt(2);
                        if (id == 0) {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_fangpanxiansheng);
                        } else {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_jueshahuosheng);
                        }
                    } else { // 默认title
                        int id = random.nextInt(3);
                        if (id == 0) {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_wowudi);
                        } else if (id == 1) {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_shengxianggesheng);
                        } else {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_bufuqinglai);
                        }
                    }
                    break;
                case 0: // draw
                    desc = "我在斗歌中与" + vs1Name + "不相伯仲";
                    titleImage.setImageResource(R.drawable.ktv_kingpk_title_pingfengqiuse);
                    break;
                // All three losing states share one description and title logic.
                case -1:
                case -2:
                case -3: // lose
                    desc = "我在斗歌中输给了" + vs1Name;
                    result = 0;
                    // A negative delta (for example, 5 to 4) shows the demotion title; otherwise
                    // one of two random losing titles is picked.
                    if (levelDelta < 0) {
                        titleImage.setImageResource(R.drawable.ktv_kingpk_title_duanweijiangji);
                    } else {
                        int id = random.nextInt(2);
                        if (id == 0) {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_wobufu);
                        } else {
                            titleImage.setImageResource(R.drawable.ktv_kingpk_title_xinhaolei);
                        }
                    }
                    break;
                default:
                    break;
            }
            // States outside 1, 0 and -1 to -3 leave desc empty, and descText keeps the visibility
            // the layout gave it.
            if (!StringUtils.isEmpty(desc)) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(desc);
            }
        }
        if (vs2Result != null) {
            vs2ScoreText.setText(String.valueOf(vs2Result.getTotalScore()));
        }
        // The bar shows the user's share of the combined score; for example, 80 against 20 gives
        // 0.8. A zero total skips it so there is no division by zero.
        if (vs1Result != null && vs2Result != null &&
                vs1Result.getTotalScore() + vs2Result.getTotalScore() > 0) {
            float percent = (float) vs1Result.getTotalScore() / (vs1Result.getTotalScore() + vs2Result.getTotalScore());
            bloodView.setPercentage(percent);
        }
        String bgUrl = result != 0 ? PkConfigStore.getInstance().getSharePkSuccessBgUrl() : PkConfigStore.getInstance().getSharePkFailBgUrl();
        Glide.with(activity).load(bgUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bgImage.setImageBitmap(bitmap);
                            // The only place the dialog is shown; a failed or recycled bitmap
                            // shows a toast instead, and the dialog stays hidden.
                            KingPKResultShareDialog.super.show();
                        } else {
                            showDownloadError();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showDownloadError();
                    }
                });
    }

    private void showDownloadError() {
        ToastUtils.show(mContext, "由于资源下载失败原因，分享失败");
    }

    /**
     * Shows the user's song score, singer and lyric excerpt when a usable recording exists for the
     * song; otherwise it hides that block.
     */
    private void showSongInfo(KingPkResult result) {
        if (result == null) {
            return;
        }

        int songId = 0;
        String songIdStr = result.getSongIds();
        if (!StringUtils.isEmpty(songIdStr)) {
            // Takes the first id in the comma-separated list; for example, "123,456" gives 123. A
            // parse failure gives 0, which falls back to KingPkSegmentUtil.readRecordScore.
            String[] songIdArr = songIdStr.split(",");
            if (songIdArr.length > 0) {
                songId = StringUtils.parseInt(songIdArr[0], 0);
            }
        }
        if (songId <= 0) {
            songId = KingPkSegmentUtil.readRecordScore(pkProcessMsg.getPkId());
        }
        String recordFile = songId > 0 ? KingPkSegmentUtil.buildRecordPath(pkProcessMsg.getPkId(), songId) : "";
        // A missing file, or one of at most 48 bytes, counts as no recording.
        if (!FileUtils.exists(recordFile) || FileUtils.getFileSize(recordFile) <= 48) {
            recordFile = "";
        }
        if (StringUtils.isEmpty(recordFile)) {
            // Without a recording the block is hidden and the method returns, so the song text and
            // score views keep their previous content.
            showSharePrompt(false);
            return;
        } else {
            showSharePrompt(true);
        }
        int score = 0;
        if (!StringUtils.isEmpty(recordFile)) {
            // The score is the first entry of scoreDetail, or 0 when it is absent.
            int[] scoreDetail = result.getScoreDetail();
            if (scoreDetail != null && scoreDetail.length > 0) {
                score = scoreDetail[0];
            }
        }

        KingPkInfo kingPkInfo = null;
        String songName = "";
        String singerName = "";
        if (!StringUtils.isEmpty(recordFile)) {
            kingPkInfo = pkProcessMsg.getPkInfo();
        }
        if (kingPkInfo != null && !CollectionUtils.isEmpty(kingPkInfo.getSongInfo())) {
            // Stops at the first song whose id matches, and loads the lyric only for that one;
            // with no match, both names stay empty.
            for (KingPkSongInfo songInfo : kingPkInfo.getSongInfo()) {
                if (songInfo != null && songInfo.getSongId() == songId) {
                    songName = songInfo.getSongName();
                    singerName = songInfo.getSingerName();
                    loadLyric(songInfo);
                    break;
                }
            }
        }
        // For example, singer A and song B give "—A《B》"; with no match it reads "—《》".
        songInfoText.setText("—" + singerName + "《" + songName + "》");
        textList.clear();
        colorList.clear();
        sizeList.clear();
        // Three segments with the number highlighted in the middle; for example, score 92 reads
        // 这首歌我拿了92分！.
        textList.add("这首歌我拿了");
        textList.add(score + "");
        textList.add("分！");
        int textColor = activity.getResources().getColor(R.color.skin_primary_text);
        int highlightColor = Color.parseColor("#FF6555");
        colorList.add(textColor);
        colorList.add(highlightColor);
        colorList.add(textColor);
        float size = CommonUtils.spToPx(mContext, 12);
        sizeList.add(size);
        sizeList.add(size);
        sizeList.add(size);
        AppStatHelper.setSpannableText(mContext, scoreText, textList, colorList, sizeList, false, null);
        scoreSubText.setVisibility(View.GONE);
        // The second line appears only when the percent is non-empty and not "0"; for example,
        // "85" gives 超越了85%的人！.
        if (!StringUtils.isEmpty(result.getScorePercent()) && !"0".equals(result.getScorePercent())) {
            scoreSubText.setVisibility(View.VISIBLE);
            textList.clear();
            colorList.clear();
            sizeList.clear();
            textList.add("超越了");
            textList.add(result.getScorePercent() + "%");
            textList.add("的人！");
            colorList.add(textColor);
            colorList.add(highlightColor);
            colorList.add(textColor);
            sizeList.add(size);
            sizeList.add(size);
            sizeList.add(size);
            AppStatHelper.setSpannableText(mContext, scoreSubText, textList, colorList, sizeList, false, null);
        }
    }

    /**
     * Loads the lyric file into the shared manager and moves the view to the song's start time,
     * limiting playback to the song's range when one is given.
     */
    private void loadLyric(KingPkSongInfo songInfo) {
        if (songInfo == null || StringUtils.isEmpty(songInfo.getLyricPath())) {
            return;
        }
        lyricManager.addLyricView(lyricView);
        LyricLoadResult lyricParseResult = lyricManager.loadLyric(songInfo.getLyricPath());
        LyricData lyricData = null;
        // A failed parse leaves the manager's current data in place.
        if (lyricParseResult != null && !lyricParseResult.failed) {
            lyricData = lyricParseResult.lyricData;
        }
        if (lyricData != null) {
            lyricManager.setLyricData(lyricData);
        }
        int startTime = (int) songInfo.getStartTime();
        int endTime = (int) songInfo.getEndTime();
        // The range is set only when both times are positive and ordered, for example 30000 and
        // 60000; the play time is still set to startTime, which may be 0.
        if (startTime > 0 && endTime > 0 && endTime > startTime) {
            if (lyricView != null) {
                lyricView.setPlayRange(startTime, endTime);
            }
        }
        lyricManager.setPlayTime(startTime);
        lyricManager.refresh();
    }

    /**
     * 是否是双人模式
     */
    private boolean isMultiMode() {
        // Any fromType other than 1 counts as multi mode, for example 0 or 2.
        return fromType != 1;
    }

    /**
     * Switches between the static prompt image and the lyric and score block, and changes the
     * bottom hint to match.
     */
    private void showSharePrompt(boolean inviteShare) {
        int shareDescImgV = inviteShare ? View.GONE : View.VISIBLE;
        int shareArgV = inviteShare ? View.VISIBLE : View.GONE;
        shareTextImage.setVisibility(shareDescImgV);
        if (inviteShare) {
            if (bottomText != null) {
                bottomText.setText("分享到动态可以回听比赛录音哦！");
            }
        } else {
            if (bottomText != null) {
                bottomText.setText("每天首次分享斗歌战绩，可获得段位保级卡");
            }
        }
        lyricView.setVisibility(shareArgV);
        songInfoText.setVisibility(shareArgV);
        scoreText.setVisibility(shareArgV);
        // Shown here, but showSongInfo hides it again when there is no percent to display.
        scoreSubText.setVisibility(shareArgV);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_kingpk_result_share_dialog, null);
    }

    @Override
    public void onClick(View v) {
        // Tracking failures are swallowed so the click is always handled.
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {

        }
        handleClick(v);
    }

    /**
     * The close button dismisses; the picture button saves after a storage permission check; the
     * other buttons dismiss and then start a share through ShareAction or open the event fragment.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == com.zaltatro.common.R.id.ktv_close) {
            dismiss();
        } else {
            // Each button's tag is parsed as the share type, with 1 passed as the fallback.
            shareType = StringUtils.parseInt("" + v.getTag(), 1);
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_resultpage_shareinfo",
                    String.valueOf(shareType), KingPkHelper.getBoolCode(isMultiMode()));
            ShareAction action = null;
            if (id == R.id.ktv_match_share_pic_item) {
                StoragePermissionUtil.requestStoragePermissionWithOptions(activity, com.zaltatro.common.R.string.comm_rational_camera_storage_content_ktv,
                        false, new Runnable() {
                            @Override
                            public void run() {
                                // Paths are refreshed after permission is granted and before
                                // shareToPic reads KtvConfig.externalRootDir.
                                KtvConfig.refreshPaths();
                                shareToPic();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(mContext, "保存图片失败");
                            }
                        });
                // Returns before the dismiss below, so the dialog stays open while the picture is
                // saved.
                return;
            } else if (id == R.id.ktv_match_share_result_img_weixin_item) {
                friendShare = false;
                // Each button passes its own share type code to ShareHelperBase; the two WeChat
                // buttons use wxListener and the others use shareListener.
                action = new ShareAction(activity, 2);
                action.setWxShareCallback(wxListener);
            } else if (id == R.id.ktv_match_share_result_img_qq_item) {
                action = new ShareAction(activity, 4);
                action.setShareCallback(shareListener);
            } else if (id == R.id.ktv_match_share_result_img_qzone_item) {
                action = new ShareAction(activity, 5);
                action.setShareCallback(shareListener);
            } else if (id == R.id.ktv_match_share_result_img_weibo_item) {
                action = new ShareAction(activity, 6);
                action.setShareCallback(shareListener);
            } else if (id == R.id.ktv_match_share_result_img_friend_item) {
                friendShare = true;
                action = new ShareAction(activity, 3);
                action.setWxShareCallback(wxListener);
            } else if (id == R.id.ktv_match_share_dynamic_item) {
                // Leaves action null and opens the event fragment with the full result, the battle
                // flag and fromType.
                Bundle bundle = new Bundle();
                bundle.putParcelable("pkResult", pkProcessMsg);
                if (isFriendBattle()) {
                    bundle.putBoolean("friendBattle", true);
                }
                bundle.putInt("fromType", fromType);
                FragmentLauncher.startFragment(KingPkShareToEventFragment.class, bundle);
            }

            // Runs for every button except the picture button, before ShareAction renders
            // shareArea.
            dismiss();

            if (action != null) {
                // The initiator comes from the hosting fragment's page key.
                Initiator initor = Initiator.fromPageKey(fragment.getPageKey());
                action.share(activity, initor);
            }
        }
    }

    /**
     * Saves a render of shareArea under externalRootDir/kingpkpic with the shared file prefix; the
     * picture button calls it only after storage permission is granted.
     */
    final void shareToPic() {
        QzoneShareHelper.shareImage(mContext, shareArea, KtvConfig.externalRootDir + "/kingpkpic",
                KtvConfig.shareImagePrefix);
    }

    /**
     * Reached from shareListener's success codes, wxListener.onSuccess and a Weibo error code of
     * 0; the stat parameter is "1" in multi mode and "2" in single mode.
     */
    private void onShareSuccess() {
        ToastUtils.show(activity, R.string.ktv_share_success);
        KingPkCoinHelper.requestCoinTask("分享斗歌排位战绩", 1006);
        UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_resultpage_share_success", "1",
                isMultiMode() ? "1" : "2");
    }

    /**
     * trackShow runs right after binding, while the dialog itself appears later, when the
     * background image has loaded.
     */
    public void showWithReport(int type, PkProcessMsg pkProcessMsg) {
        showResult(type, pkProcessMsg);
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackShow(this);
        } catch (Throwable t) {

        }
    }

}
