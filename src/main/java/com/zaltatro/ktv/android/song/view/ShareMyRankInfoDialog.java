/*
 * Shows a dialog poster of a song's top-three rank list with the user's avatar, nickname and a QR
 * code, and shares that poster as an image. initViews finds the views in the constructor, and
 * fillData later fills them: it pads a short rank list and builds the QR code off the main thread,
 * and the dismiss listener cancels that work. Each share button creates a ShareImageTask, which
 * renders shareLayout to a JPEG, sends that file and dismisses the dialog. Results come back
 * through shareListener or wxShareListener, which show toasts and record stats.
 */
package com.zaltatro.ktv.android.song.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.widget.ShareBaseWidget;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareMyRankInfoDialog extends BaseKtvDialog implements View.OnClickListener {

    private Activity activity;

    private KtvBaseFragment fragment;

    /**
     * Root of the poster; its current look, including the loaded background bitmap and the QR
     * code, is what saveImage renders to the shared file.
     */
    private View shareLayout;

    private View closeButton;

    private View weixinButton;
    private View qqButton;
    private View friendButton;

    private ImageView headImage;
    private TextView nicknameView;

    private ImageView qrImage;

    private TextView rankDescView;

    private ImageView songAuthorImage;

    private TextView songNameView;
    private TextView singerNameView;

    /**
     * Slot i of these three parallel arrays shows rank entry i; fillData writes one slot for each
     * list entry.
     */
    private View[] rankInfoViews = new View[3];

    private ImageView[] rankHeadImages = new ImageView[3];

    private TextView[] rankAuthorNames = new TextView[3];

    /**
     * Holds the QR code job so that dismissing the dialog can unsubscribe it before it sets
     * qrImage.
     */
    private rx.Subscription subscription;

    /**
     * Set true by the friend button and false by the weixin button; the QQ button leaves the last
     * value in place.
     */
    private boolean shareToFriend;

    public ShareMyRankInfoDialog(Activity activity, KtvBaseFragment fragment) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;

        initViews();

        // Cancels a pending QR code job so its bitmap is not delivered after dismissal.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
    }

    /**
     * Changes the caller's rankInfos: a list of one or two entries is padded to three before the
     * loop renders it. rankId goes into the share URL that the QR code encodes.
     */
    public void fillData(final List<PlayerBase> rankInfos, final Song song, long rankId) {
        // The avatar and nickname are set only when LoginLauncher runs this runnable, separately
        // from the rest of the fill.
        LoginLauncher.runAfterLoginRequired(activity, "ShareMyRankInfoDialog.fillData", new Runnable() {
            @Override
            public void run() {
                Glide.with(activity)
                        .load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg()))
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(activity)})
                        .placeholder(R.drawable.icon_singer_image_default)
                        .into(headImage);

                nicknameView.setText(GlobalUser.getNickname());
            }
        });

        // Padding must come before the loop so that placeholder entries fill the remaining slots.
        addPlaceholderPlayers(rankInfos);

        if (song != null) {
            Glide.with(activity)
                    .load(song.getAlbumURL())
                    .placeholder(R.drawable.ktv_song_ablum_image_default)
                    .error(R.drawable.ktv_song_no_ablum_url_image)
                    .into(songAuthorImage);

            songNameView.setText(song.getSongName());
            singerNameView.setText(song.getSingerName());
        }

        // A null or empty list leaves all three slots as they are in the layout.
        if (!CollectionUtils.isEmpty(rankInfos)) {
            for (int i = 0; i < rankInfos.size(); i++) {
                Glide.with(activity)
                        .load(ImageUrlUtils.getImageUrl(rankInfos.get(i).getHeadImg()))
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(activity)})
                        .placeholder(R.drawable.icon_singer_image_default)
                        .error(R.drawable.icon_singer_image_default)
                        .into(rankHeadImages[i]);

                rankAuthorNames[i].setText(rankInfos.get(i).getNickname());
            }
        }

        if (song != null) {
            rankDescView.setText(getContext().getString(R.string.ktv_song_share_rank_title, song.getSongName()));
        }

        // The source tag is appended to the song share URL before the URL becomes QR code content.
        String url = ImageUrlUtils.buildSongShareUrl(rankId, 0) + "&from=single_billboard";
        loadQrCode(url);
    }

    // 榜单不足三人时补齐占位用户
    public void addPlaceholderPlayers(List<PlayerBase> rankInfos) {
        // The two ifs run in sequence. A one-entry list gets the first placeholder and, now at
        // size two, the second as well, ending at three. A two-entry list gets only the second.
        // Null, empty and three-or-more lists are left unchanged.
        if (!CollectionUtils.isEmpty(rankInfos)) {
            if (rankInfos.size() == 1) {
                PlayerBase player = new PlayerBase();
                player.setNickname("SampleSingerOne");
                player.setHeadImg("http://cdn.example/v2/sing_img/20191231105830284707.png");
                rankInfos.add(player);
            }

            if (rankInfos.size() == 2) {
                PlayerBase player = new PlayerBase();
                player.setNickname("SampleSingerTwo");
                player.setHeadImg("http://cdn.example/v2/sing_img/20191231105805616300.png");
                rankInfos.add(player);
            }
        }
    }

    private void initViews() {
        shareLayout = findViewById(R.id.ktv_share_layout);

        closeButton = findViewById(R.id.ktv_fight_close_btn);
        closeButton.setOnClickListener(this);

        weixinButton = findViewById(R.id.ktv_share_result_img_weixin);
        friendButton = findViewById(R.id.ktv_share_result_img_friend);
        qqButton = findViewById(R.id.ktv_share_result_img_qq);

        weixinButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        headImage = (ImageView) findViewById(R.id.ktv_head_img);
        nicknameView = (TextView) findViewById(R.id.ktv_nickname);

        qrImage = (ImageView) findViewById(R.id.ktv_rank_qr);

        // The poster background loads asynchronously and BackgroundBitmapTarget applies it when
        // ready, so a share made before then renders the layout without it.
        Glide.with(activity)
                .load("http://cdn.example/v2/sing_img/20191225191404163974.png")
                .asBitmap()
                .into(new BackgroundBitmapTarget());

        rankDescView = (TextView) findViewById(R.id.ktv_rank_desc);

        songAuthorImage = (ImageView) findViewById(R.id.ktv_song_author_img);
        songNameView = (TextView) findViewById(R.id.ktv_song_name);
        singerNameView = (TextView) findViewById(R.id.ktv_singer_name);

        rankInfoViews[0] = findViewById(R.id.ktv_rank_info1);
        rankHeadImages[0] = (ImageView) findViewById(R.id.ktv_rank_head_img1);
        rankAuthorNames[0] = (TextView) findViewById(R.id.ktv_rank_author_name1);

        rankInfoViews[1] = findViewById(R.id.ktv_rank_info2);
        rankHeadImages[1] = (ImageView) findViewById(R.id.ktv_rank_head_img2);
        rankAuthorNames[1] = (TextView) findViewById(R.id.ktv_rank_author_name2);

        rankInfoViews[2] = findViewById(R.id.ktv_rank_info3);
        rankHeadImages[2] = (ImageView) findViewById(R.id.ktv_rank_head_img3);
        rankAuthorNames[2] = (TextView) findViewById(R.id.ktv_rank_author_name3);
    }

    private void loadQrCode(String url) {
        // Observable.just emits on the subscribing thread. The first observeOn moves the QR
        // encoding onto the io scheduler, and the second brings the bitmap back to the main thread
        // so it can be set on qrImage.
        subscription = rx.Observable.just(url)
                .observeOn(Schedulers.io())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object url) {
                        try {
                            // Each side is 150 dp converted to pixels, with opaque black on opaque
                            // white. The content combines the share URL with the current user id.
                            return QzoneShareHelper.createQrCode(
                                    ImageUrlUtils.buildQrCodeContent((String) url, UserEnvironment.getUserId()),
                                    CommonUtils.dpToPx(activity, 150.0F),
                                    CommonUtils.dpToPx(activity, 150.0F),
                                    0xFF000000, 0xFFFFFFFF);
                        } catch (Exception e) {
                            // Any failure becomes a null result, which the main-thread step skips,
                            // so qrImage keeps whatever it showed before.
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object result) {
                        Bitmap bitmap = (Bitmap) result;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            qrImage.setImageBitmap(bitmap);
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object throwable) {
                        // 二维码生成失败时不做处理
                    }
                });
    }

    public void handleClick(View v) {
        // Ignores a click that AppStatHelper judges to follow the previous one too quickly.
        if (AppStatHelper.isRapidRepeat()) {
            return;
        }
        if(v.getId() == R.id.ktv_fight_close_btn){
            dismiss();
        } else {
            // Each share button builds a fresh task with its own target code. The two weixin
            // buttons report through wxShareListener and the QQ button through shareListener; any
            // other id leaves shareWidget null, so no share starts.
            ShareBaseWidget shareWidget = null;
            if(v.getId() == R.id.ktv_share_result_img_weixin){
                shareToFriend = false;
                shareWidget = new ShareImageTask(activity, 2);
                shareWidget.setWxShareCallback(wxShareListener);
            }else if(v.getId() == R.id.ktv_share_result_img_qq){
                shareWidget = new ShareImageTask(activity, 4);
                shareWidget.setShareCallback(shareListener);
            } else if(v.getId() == R.id.ktv_share_result_img_friend){
                shareToFriend = true;
                shareWidget = new ShareImageTask(activity, 3);
                shareWidget.setWxShareCallback(wxShareListener);
            }
            if(shareWidget != null){
                // The initiator comes from the owning fragment's page key and is passed into the
                // share.
                Initiator initiator = Initiator.fromPageKey(fragment.getPageKey());
                shareWidget.startShare(activity, initiator);
            }
        }
    }

    /**
     * Its hooks override ShareBaseWidget. shareToWeixin and shareToWeixinCircle differ only in the
     * circle flag they pass to shareImage, and shareToQQ returns the result of tryShare.
     */
    class ShareImageTask extends ShareBaseWidget {

        private String imagePath;

        public ShareImageTask(Activity activity, int shareTo) {
            super(activity, shareTo);

            // Paths are refreshed before rankShareImagePath is read. Every task writes the same
            // file name, so each share overwrites the previous poster file.
            KtvConfig.refreshPaths();
            imagePath = KtvConfig.rankShareImagePath + ".jpg";
        }

        @Override
        protected void shareToWeixin() {
            shareImage(false);
        }

        @Override
        protected void shareToWeixinCircle() {
            shareImage(true);
        }

        @Override
        protected boolean shareToQQ() {
            return tryShare();
        }

        private void saveImage(boolean isShareCircle) {
            // mkdir creates only the last folder level, so the parent of cacheDir must already
            // exist.
            File cacheFolder = new File(KtvConfig.cacheDir);
            if (!cacheFolder.exists()) {
                cacheFolder.mkdir();
            }

            // Renders the current shareLayout to imagePath; the circle flag passed to saveImage
            // plays no part in this.
            QzoneShareHelper.saveViewToImage(activity, shareLayout, null, false, imagePath, null);
        }

        /**
         * Saving must come before sendImage so the file holds this poster. The dialog is dismissed
         * straight after the send call, without waiting for the callback.
         */
        private void shareImage(boolean isShareCircle) {
            saveImage(isShareCircle);
            ShareEntry shareEntry = getShareEntry();
            shareEntry.sendImage(imagePath, isShareCircle, wxShareListener);
            ShareMyRankInfoDialog.this.dismiss();
        }

        /***
         * 保存图片后分享到QQ，无法分享时返回 true
         */
        private boolean tryShare() {
            saveImage(false);
            ShareEntry shareEntry = getShareEntry();
            // When the entry reports it is unavailable, the image has still been saved but the
            // dialog stays open.
            if (shareEntry.isAvailable()) {
                shareEntry.sendImageWithCallback(imagePath, shareListener);
                ShareMyRankInfoDialog.this.dismiss();
            } else {
                return true;
            }
            return false;
        }
    }

    private ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onError(ShareError error) {
            // A null error, or one with an empty message, shows no toast.
            if (error == null || TextUtils.isEmpty(error.getMessage())) {
                return;
            }
            ToastUtils.show(mContext, error.getMessage());
        }

        @Override
        public void onSuccess(ShareSuccess info) {
            // Codes 0 and 1 both count as success and record the poster stat with value 2; any
            // other code shows the result's own message as a toast.
            if (info.getCode() == 1 || info.getCode() == 0) {
                UmsAgent.onEvent(mContext, "ktv_singledetail_poster_share", "2");
                ToastUtils.show(mContext, R.string.ktv_share_success);
            } else {
                ToastUtils.show(mContext, info.getMessage());
            }
        }

        @Override
        public void onCancel(ShareCancel cancel) {
            ToastUtils.show(mContext, R.string.ktv_share_cancel);
        }

    };

    /**
     * Weixin results; a success records the same poster stat as QQ but with value 1.
     */
    KTVWXEventHandler.WxShareCallback wxShareListener = new KTVWXEventHandler.WxShareCallback() {

        @Override
        public void onSuccess() {
            UmsAgent.onEvent(mContext, "ktv_singledetail_poster_share", "1");
            ToastUtils.show(mContext, R.string.ktv_share_success);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(mContext, R.string.ktv_share_cancel);
        }

        @Override
        public void onFail() {
            ToastUtils.show(mContext, R.string.ktv_share_fail);
        }
    };

    /**
     * Glide target that sets the downloaded poster background on shareLayout; if loading fails,
     * the layout keeps its existing background.
     */
    private class BackgroundBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

        @Override
        public void onResourceReady(Bitmap bitmap,
                      com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
            if (shareLayout != null) {
                shareLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so layout params on the root of the layout file are not
        // resolved against a parent.
        return inflater.inflate(R.layout.ktv_share_my_rank_info_dialog, null);
    }

    @Override
    public void onClick(View v) {
        // Tracking failures are swallowed so handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        handleClick(v);
    }
}
