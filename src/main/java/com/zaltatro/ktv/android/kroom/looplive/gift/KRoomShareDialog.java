/*
 * Builds a share card for a K room, with the user's head and name, a QR code of the room link and
 * an optional picture, then shares it through a channel, copies the link, saves the card as a
 * picture or opens the friend invite page. bindRoomInfo builds the room URL and asks for a short
 * link; when the answer comes it draws the QR code and calls show. show goes through showDialog,
 * which in auto-share mode clicks the channel chosen by setShareState. Each click reaches
 * onShareItemClick, which reports events and calls doShare; doShare writes the card view as a JPEG
 * to imageName and only then hands buildShareModel's content to a RoomSharePanel. Share results
 * report success, run onShareSuccess, may request the time capsule reward, and dismiss the dialog.
 */
package com.zaltatro.ktv.android.kroom.looplive.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.ShortLinkData;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.StoragePermissionUtil;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.kroom.enitity.TimeCapsule;
import com.zaltatro.ktv.android.kroom.request.TimeCapsuleByTypeRequest;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomSharePanel;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.TimeCapsuleDelegate;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomInviteAllFriendsFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.zaltatro.ktv.android.live.helper.LiveShareHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.GetUrlShortLinkProtocol;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;
import com.zaltatro.ktv.android.share.entry.ShareEntry2;
import com.zaltatro.ktv.android.share.widget.ShareChannelDialog;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Share dialog of a K room: share channels, QR code and a picture of the room card.
 */
public class KRoomShareDialog extends BaseKtvDialog implements View.OnClickListener {

    private View rootView;
    private ImageView headView;
    private TextView nameView;
    private ImageView qrcodeView;
    /**
     * The card that captureViewToFile draws into a JPEG, and the view the auto click is posted to.
     */
    private View contentView;
    private ImageView shareImageView;
    private TextView hintView;

    /**
     * Channel code from 2 to 6, read only by autoClickShareItem; it is the same code doShare
     * takes.
     */
    private int shareType;
    private int source;
    private int sceneCode;
    private ShareEntry2 shareInfo;
    /**
     * -1 means unset, and getShareStatusText then reports an empty string; the value 6 also shows
     * hintView.
     */
    private int shareStatus = -1;
    private boolean disableTip = false;
    // When true the dialog stays hidden and clicks the chosen channel by itself
    private boolean dismissAfterShare = false;

    /**
     * "1" for chat rooms, else empty; sent with every click and success event.
     */
    private String chatRoomFlag = "";

	KtvBaseFragment fragment;
    /**
     * File the card picture is written to before a channel share, and the image path set in
     * buildShareModel.
     */
    private String imageName;

    public KRoomShareDialog(Context context, KtvBaseFragment fragment, boolean disableTip) {
        super(context);
        this.fragment = fragment;
        this.disableTip = disableTip;
        // One image file per dialog in the share image folder, named from the creation time in milliseconds.
        imageName = KtvConfig.shareImageDir + "/" + KtvConfig.shareImagePrefix + System.currentTimeMillis() + ".jpg";
        // mkdir creates only the last folder, so its parents must already exist; its result is not
        // checked.
        File fimg = new File(KtvConfig.shareImageDir);
        if (!fimg.exists()) {
            fimg.mkdir();
        }
        // This kroom folder is also the fallback save folder used by resolveSavePath.
        fimg = new File(StoragePaths.getPath("/" + KtvConfig.IMAGE_SUB_DIR + "/kroom"));
        if (!fimg.exists()) {
            fimg.mkdir();
        }
        // Runs after disableTip is set, because initViews reads it to choose tip visibility.
        initViews();
        setCanceledOnTouchOutside(true);
    }

    /**
     * A source of 1 makes onShareSuccess send the chat room share task with its flag set.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public void setShareInfo(ShareEntry2 shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Sent as a parameter of each channel's click event.
     */
    public void setScene(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * Returns the full path for the saved card picture and whether it lies in the media store
     * folder. It touches the disk and is called on an io thread from saveScreenshot. An exception
     * from getMediaStoreDirectory is swallowed and handled like an empty path.
     */
    private Pair<String, Boolean> resolveSavePath() {
        boolean hasMedia = true;
        String path = null;
        try {
            path = CommonUtils.getMediaStoreDirectory(KGCommonApplication.getContext());
        } catch (Exception e) {
        }
        // With no media folder, the kroom folder is used and the flag turns false.
        if (TextUtils.isEmpty(path)) {
            path = StoragePaths.getPath("/" + KtvConfig.IMAGE_SUB_DIR + "/kroom");
            hasMedia = false;
        }
        // mkdirs creates every missing folder on the path.
        File dstFile = new File(path);
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }
        File dstDir = dstFile;
        String dstDirPath;
        // The path names a file, so use its parent directory
        if (path.lastIndexOf("/") < path.lastIndexOf(".")) {
            // For /a/b/c.jpg the last "/" (index 4) comes before the last "." (index 6), so the
            // parent /a/b is used. For /a/b/DCIM there is no "." (-1), so the path stays as it is.
            dstDir = new File(dstFile.getParent());
        }
        dstDirPath = dstDir.getPath();
        // A trailing slash lets the file name be appended straight away.
        if (!dstDirPath.endsWith("/")) {
            dstDirPath += "/";
        }
        if (hasMedia) {
            // The name is year-month-day_hour-minute-second.jpg, so two saves within the same
            // second get the same name.
            String nameSuffix = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date())
                    + ".jpg";
            return new Pair<>(dstDirPath + nameSuffix, true);
        }
        // Without a media directory the picture goes to the kroom folder under this dialog's image name; false tells the caller to
        // show that path instead of scanning it into the album.
        return new Pair<>(dstDirPath + new File(imageName).getName(), false);
    }

    /**
     * Needs rootView from initViews, so call it after construction and before show. With true, the
     * root is INVISIBLE and showDialog clicks the channel for shareType.
     */
    public void setShareState(int shareType, boolean dismissAfterShare) {
        this.dismissAfterShare = dismissAfterShare;
        this.shareType = shareType;
        if (this.dismissAfterShare) {
            rootView.setVisibility(View.INVISIBLE);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The value becomes the status text of every event; hintView is visible only for 6.
     */
    public void setShareStatus(int shareType) {
        this.shareStatus = shareType;
        if (hintView != null) {
    	    hintView.setVisibility(shareType == 6 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * super.show comes first so the window is attached before the click is posted.
     */
    public void showDialog() {
        super.show();
        autoClickShareItem();
    }

    /**
     * Posting to contentView runs the click after the views now queued on the main thread. Codes 2
     * to 6 each pick one channel layout, and any other code does nothing. performClick goes
     * through onClick like a tap, so the events are tracked and onShareItemClick dismisses the
     * hidden dialog.
     */
    private void autoClickShareItem() {
        try {
            if (dismissAfterShare) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (shareType) {
                            case 2:
                                findViewById(R.id.ktv_kroom_share_layout_weixin).performClick();
                                break;
                            case 3:
                                findViewById(R.id.ktv_kroom_share_layout_weixin_friend).performClick();
                                break;
                            case 4:
                                findViewById(R.id.ktv_kroom_share_layout_qq).performClick();
                                break;
                            case 5:
                                findViewById(R.id.ktv_kroom_share_layout_qzone).performClick();
                                break;
                            case 6:
                                findViewById(R.id.ktv_kroom_share_layout_weibo).performClick();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } catch (Exception ex) {
            dismiss();
        }
    }

    /**
     * shortUrl keeps the URL built from the room. shareUrl starts equal to it and is replaced by
     * the short link when one comes back; shareUrl is what the QR code encodes.
     */
    private String shortUrl;
    private String shareUrl;

    /**
     * Must run before any click, because onShareItemClick and buildShareModel read roomInfo. The
     * link carries the room id, owner, biz type and chat room flag plus the current user's id,
     * nickname and head URL. The dialog itself appears only when requestShortLink's callback calls
     * show.
     */
    public void bindRoomInfo(RoomInfo roomInfo) {
        String headUrl = ImageUrlUtils.getFullUrl(GlobalUser.getHeadImg());
        shortUrl = LiveShareHelper.buildShareUrl(roomInfo.room_id, roomInfo.owner_id,
                GlobalUser.getPlayerId(), GlobalUser.getNickname(), headUrl, roomInfo.biz_type, roomInfo.isChatRoom);
        shareUrl = shortUrl;

        this.roomInfo = roomInfo;
        chatRoomFlag = roomInfo.isChatRoom == 1 ? "1" : "";

        // A user with a player id sees their own head and nickname; otherwise the room image and
        // title are shown, each cut to a circle.
        if (GlobalUser.hasPlayerId()) {
            Glide.with(mContext).load(ImageUrlUtils.getFullUrl(GlobalUser.getHeadImg()))
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .into(headView);
            nameView.setText(GlobalUser.getNickname());
        } else {
            Glide.with(mContext).load(ImageUrlUtils.getFullUrl(roomInfo.image))
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .into(headView);
            nameView.setText(roomInfo.title);
        }

        // The friend invite entry is shown only for chat rooms.
        if (roomInfo.isChatRoom == 1) {
            friendView.setVisibility(View.VISIBLE);
        } else {
            friendView.setVisibility(View.GONE);
        }

        requestShortLink(shortUrl);
    }

    /**
     * Both callbacks return early when the fragment is gone, so nothing is drawn or shown after
     * the page closes. A success with a status other than 1 and any error keep the long URL. Every
     * path that goes on draws the QR and calls show, which in auto-share mode also clicks the
     * channel.
     */
    private void requestShortLink(String url) {
        new GetUrlShortLinkProtocol(mContext).shortenUrl(url,
                new GetUrlShortLinkProtocol.ShortLinkCallback() {
                    @Override
                    public void onSuccess(ShortLinkData data) {
                        if (fragment == null || !fragment.isAlive()) {
                            return;
                        }
                        if (data.getStatus() == 1) {
                            shareUrl = data.getData();
                        }
                        loadQrCode();
                        show();
                    }

                    @Override
                    public void onError(String message, ProtocolError protocolError) {
                        if (fragment == null || !fragment.isAlive()) {
                            return;
                        }
                        loadQrCode();
                        show();
                    }
                });
    }


    /**
     * A square QR code 85 dp on each side; a null bitmap leaves the view unchanged.
     */
    private void loadQrCode() {
        Bitmap bitmap = QzoneShareHelper.createQrCode(shareUrl,
                CommonUtils.dpToPx(KGCommonApplication.getContext(), 85.0F),
                CommonUtils.dpToPx(KGCommonApplication.getContext(), 85.0F));
        if (bitmap != null) {
            qrcodeView.setImageBitmap(bitmap);
        }
    }

    /**
     * The picture sits inside contentView, so it shows up in the captured card.
     */
    public void setShareImage(Drawable image) {
        shareImageView.setImageDrawable(image);
    }

    /**
     * Looks up the card views and sets this dialog as the click listener for each channel, copy,
     * picture, friend and close entry.
     */
    private void initViews() {
        rootView = findViewById(R.id.ktv_kroom_share_root_view);
        headView = (ImageView) findViewById(R.id.ktv_kroom_share_img_head);
        nameView = (TextView) findViewById(R.id.ktv_kroom_share_txt_name);
        qrcodeView = (ImageView) findViewById(R.id.ktv_kroom_share_img_qrcode);
        contentView = findViewById(R.id.ktv_kroom_share_content);
        shareImageView = (ImageView) findViewById(R.id.ktv_kroom_share_img);

        hintView = (TextView) findViewById(R.id.ktv_kroom_share_hint);

        findViewById(R.id.ktv_kroom_share_layout_weixin).setOnClickListener(this);
        findViewById(R.id.ktv_kroom_share_layout_weixin_friend).setOnClickListener(this);
        findViewById(R.id.ktv_kroom_share_layout_qq).setOnClickListener(this);
        findViewById(R.id.ktv_kroom_share_layout_qzone).setOnClickListener(this);
        findViewById(R.id.ktv_kroom_share_layout_weibo).setOnClickListener(this);
        findViewById(R.id.ktv_kroom_share_layout_copy).setOnClickListener(this);
        findViewById(R.id.ktv_kroom_share_layout_pic).setOnClickListener(this);
        friendView = findViewById(R.id.ktv_kroom_share_layout_friend);
        friendView.setOnClickListener(this);
        findViewById(R.id.ktv_btn_close).setOnClickListener(this);

        // This is the same condition under which requestShareReward sends a request, so tips
        // appear only when a share can earn. INVISIBLE keeps the tips' space in the layout.
        if (TimeCapsuleDelegate.isTimeCapsuleEnabled()
                && !disableTip) {
            findViewById(R.id.ktv_kroom_share_layout_weixin).findViewWithTag("tip").setVisibility(View.VISIBLE);
            findViewById(R.id.ktv_kroom_share_layout_weixin_friend).findViewWithTag("tip").setVisibility(View.VISIBLE);
            findViewById(R.id.ktv_kroom_share_layout_qq).findViewWithTag("tip").setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ktv_kroom_share_layout_weixin).findViewWithTag("tip").setVisibility(View.INVISIBLE);
            findViewById(R.id.ktv_kroom_share_layout_weixin_friend).findViewWithTag("tip").setVisibility(View.INVISIBLE);
            findViewById(R.id.ktv_kroom_share_layout_qq).findViewWithTag("tip").setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout whose ids initViews looks up.
        return inflater.inflate(R.layout.ktv_kroom_share_dialog, null);
    }

    /**
     * Click codes are 1 for the weixin layout, 2 for the weixin_friend layout, 3 for qq, 4 for
     * weibo, 5 for qzone, 6 for copy, 7 for picture and 8 for friend. doShare types are 2, 3, 4, 5
     * and 6 for weixin, weixin_friend, qq, qzone and weibo. In auto-share mode the dialog is
     * dismissed right after the share starts. The card capture and panel then go on without the
     * dialog.
     */
    public void onShareItemClick(View v) {
	    String channel = "";
        if (v.getId() == R.id.ktv_kroom_share_layout_qq) {
            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_click", "3", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
            UmsAgent.trackEventWithOneParam(mContext, "ktv_click_share_qq",
                    String.valueOf(31), String.valueOf(sceneCode));
            doShare(4);
            if (dismissAfterShare) {
                dismiss();
            }
            channel = "2";
        } else if (v.getId() == R.id.ktv_kroom_share_layout_qzone) {
            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_click", "5", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
            UmsAgent.trackEventWithOneParam(mContext, "ktv_click_share_qqspace",
                    String.valueOf(31), String.valueOf(sceneCode));
            doShare(5);
            if (dismissAfterShare) {
                dismiss();
            }
            channel = "4";
        } else if (v.getId() == R.id.ktv_kroom_share_layout_weibo) {
            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_click", "4", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
            UmsAgent.trackEventWithOneParam(mContext, "ktv_click_share_sina",
                    String.valueOf(31), String.valueOf(sceneCode));
            // This branch sets no channel, so the chat room event below gets an empty string for
            // it.
            doShare(6);
            if (dismissAfterShare) {
                dismiss();
            }
        } else if (v.getId() == R.id.ktv_kroom_share_layout_weixin) {
            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_click", "1", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
            UmsAgent.trackEventWithOneParam(mContext, "ktv_click_share_weixin",
                    String.valueOf(31), String.valueOf(sceneCode));

            // A page path together with an Activity context sends a mini program through
            // ShareEntry, whose success is reported by WeixinShareListener. Otherwise it takes the
            // normal panel share of type 2.
            if (shareInfo != null
                    && !StringUtils.isEmpty(shareInfo.getPagePath()) && mContext instanceof Activity) {
                new ShareEntry((Activity) mContext).shareMiniProgram(false,
                        shareInfo.getWebUrl(), shareInfo.getTitle(),
                        shareInfo.getDescription(), shareInfo.getPagePath(), shareInfo.getThumbnail(),
                        new WeixinShareListener(1));
            } else {
                doShare(2);
            }

            if (dismissAfterShare) {
                dismiss();
            }
            channel = "1";
        } else if (v.getId() == R.id.ktv_kroom_share_layout_weixin_friend) {
            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_click", "2", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));

            UmsAgent.trackEventWithOneParam(mContext, "ktv_click_share_friend",
                    String.valueOf(31), String.valueOf(sceneCode));
            doShare(3);
            if (dismissAfterShare) {
                dismiss();
            }
            channel = "3";
        } else if (v.getId() == R.id.ktv_kroom_share_layout_copy) {
		    UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_click", "6", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));

		    UmsAgent.trackEventWithOneParam(mContext,
                    "ktv_kroom_ktvroom_share_copy_v130", "", String.valueOf(LoopLiveRoomFragment.roomType));
	    	// Copies the text of buildShareModel to the clipboard. Success is reported right away,
	    	// because no other app takes part.
	    	ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(buildShareModel().getShareText());
            ToastUtils.show(KGCommonApplication.getContext(), "\u590d\u5236\u94fe\u63a5\u6210\u529f");

            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success", "6", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
        } else if (v.getId() == R.id.ktv_kroom_share_layout_pic) {
            saveScreenshot();
        } else if (v.getId() == R.id.ktv_btn_close) {
            dismiss();
        } else if (v.getId() == R.id.ktv_kroom_share_layout_friend) {
            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_click", "8", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));

            // Dismisses before the login step. The runnable reads the fragment and roomInfo fields
            // when it runs, which can be after a login.
            dismiss();

            LoginLauncher.runAfterLogin(mContext, "KtvRoomShareDialog.ktv_kroom_share_layout_friend",
			    new Runnable() {
			    @Override
			    public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_K_ROOM_INFO", roomInfo);
                bundle.putString("KEY_K_ROOM_ID", String.valueOf(
                        roomInfo.room_id));

                UmsAgent.trackEvent(KGCommonApplication.getContext(),
                        "ktv_kroom_KTVroom_invite_click_v130");

                fragment.startFragment(KRoomInviteAllFriendsFragment.class, bundle);
			    }
            });

            channel = "5";
        }

        // Needs roomInfo from bindRoomInfo. Close, copy, picture and weibo clicks send an empty
        // channel.
        if (roomInfo.isChatRoom == 1) {
            UmsAgent.trackEventWithOneParam(mContext, "ktv_chatroom_invite_channel_click", "1", channel);
        }
    }

    /*
    * Saves a picture of the share card to the album.
    * */
    private void saveScreenshot() {
        // The click is reported before the permission request, so it counts even when permission
        // is denied.
        UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_click", "7", getShareStatusText(),
                "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
        // The first runnable runs once permission is granted; the second shows a failure toast.
        StoragePermissionUtil.requestStoragePermissionWithOptions(fragment.getActivity(),
                com.zaltatro.common.R.string.comm_rational_camera_storage_content_ktv, false, new Runnable() {
                    @Override
                    public void run() {
                        // The path is resolved on an io thread because it creates folders. The
                        // capture runs on the main thread because it draws a view.
                        rx.Observable.just("").map(new Func1<String, Pair<String,
                                Boolean>>() {
                            @Override
                            public Pair<String, Boolean> call(String s) {
                                return resolveSavePath();
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Pair<String, Boolean>>() {
                            @Override
                            public void call(final Pair<String, Boolean> result) {
                                captureViewToFile(mContext, contentView, result.first, new Runnable() {
                                    @Override
                                    public void run() {
                                        // A file in the media folder is broadcast to the media
                                        // scanner so the album lists it. A fallback file is not
                                        // scanned, and the toast shows its path.
                                        if (result.second) {
                                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.fromFile(new File(result.first))));
                                            ToastUtils.show(KGCommonApplication.getContext(), "\u5df2\u4fdd\u5b58\u5230\u76f8\u518c");
                                        } else {
                                            ToastUtils.show(KGCommonApplication.getContext(), "\u6587\u4ef6\u4fdd\u5b58\u5728:" + result.first);
                                        }

                                        // Reached only after the file was written, because
                                        // captureViewToFile skips its callback on a failed write.
                                        UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success",
                                                "7", getShareStatusText(), "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                                    }
                                });
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Handles errors from resolveSavePath; capture failures do not
                                // reach this handler.
                                ToastUtils.show(mContext, "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25");
                            }
                        });
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(mContext, "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25");
                    }
                });
    }

    /**
     * type is a channel code from 2 to 6, and mContext must be an Activity because of the casts.
     * The WX callback asks for the reward only for types 2, 3 and 4. ShareResultListener handles
     * the other results and asks for the reward for every type.
     */
    private void doShare(final int type) {
        final RoomSharePanel panel = new RoomSharePanel((Activity) mContext, type, true);
        panel.setWxShareCallback(new KTVWXEventHandler.WxShareCallback() {
            @Override
            public void onSuccess() {
                onShareSuccess();
                if (type == 4 || type == 2 || type == 3) {
                    requestShareReward();
                }
                reportShareSuccess(type);
                dismiss();
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onCancel() {
            }
        });
        panel.setShareListener(new ShareSuccessListener());
        panel.setShareCallback(new ShareResultListener(type));
        // The share content needs the card picture, so share once it is written
        captureViewToFile(mContext, contentView, imageName, new Runnable() {
            @Override
            public void run() {
                // Built inside the callback so the image path points to the file that was just
                // written.
                panel.setShareContent(buildShareModel());
                Initiator initiator = Initiator.fromPageKey(fragment.getPageKey());
                panel.showShare((Activity) mContext, initiator);
            }
        });
    }

    /**
     * Maps type to click code: 2 to "1", 3 to "2", 4 to "3", 5 to "5" and 6 to "4", the same codes
     * the click branches send. Any other type reports nothing.
     */
    private void reportShareSuccess(int type) {
        switch (type) {
            case 2:
                UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success", "1", getShareStatusText(),
                        "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                break;

            case 3:
                UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success", "2", getShareStatusText(),
                        "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                break;

            case 4:
                UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success", "3", getShareStatusText(),
                        "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                break;

            case 5:
                UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success", "5", getShareStatusText(),
                        "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                break;

            case 6:
                UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success", "4", getShareStatusText(),
                        "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
                break;
        }
    }

    private String getShareStatusText() {
        // For example, a status of 6 gives "6" and the unset -1 gives "".
        return shareStatus != -1 ? String.valueOf(shareStatus) : "";
    }

    /**
     * The image path is always imageName, so a share that sends the picture has to write it first,
     * as doShare does. The copy branch uses only the text.
     */
    private ShareContent buildShareModel() {
        ShareContent model = RoomUtils.buildShareInfo(roomInfo);
        model.setImagePath(imageName);
        return model;
    }

    /**
     * Draws the view into a bitmap and writes it as JPEG on an io thread,
     * then runs the callback on the main thread.
     */
    private void captureViewToFile(final Context context, final View captureView,
                                   final String picPath, final Runnable finishCallback) {
        captureView.setVisibility(View.VISIBLE);
        System.out.println("\u521b\u5efa\u56fe\u7247---->");
        try {
            // Sizes come from the last layout. A zero width or height makes createBitmap throw;
            // the outer catch logs it and the callback never runs.
            final int c = captureView.getWidth();
            final int d = captureView.getHeight();
            // ARGB_8888 takes 4 bytes a pixel, so 1080 x 1920 needs about 8.3 MB. An
            // OutOfMemoryError here is caught by the outer catch.
            final Bitmap b = Bitmap.createBitmap(c, d, Bitmap.Config.ARGB_8888);
            int density = context.getResources().getDisplayMetrics().densityDpi;
            b.setDensity(density);
            Canvas canvas = new Canvas(b);
            // The view is drawn on the calling thread; only the encoding and the write move to the
            // io thread.
            captureView.draw(canvas);
            // subscribeOn puts map on an io thread, and observeOn below brings the callback back
            // to the main thread.
            rx.Observable.just("").subscribeOn(Schedulers.io()).map(new Func1() {
                @Override
                public Object call(final Object result) {
                    int desWidth = 1080;
                    FileOutputStream out = null;
                    try {
                        Bitmap ab = b;
                        new File(picPath).getParentFile().mkdirs();
                        out = new FileOutputStream(picPath);
                        // Scale narrow captures up to a width of 1080
                        if (c < desWidth) {
                            // A 720 x 1280 capture becomes 1080 x (1280 * 1080 / 720) = 1080 x
                            // 1920. The multiply comes before the divide, so the integer height
                            // keeps its precision.
                            ab = BitmapUtils.scaleBitmap(ab, desWidth, d * desWidth / c);
                        }
                        // JPEG at quality 50.
                        ab.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        // The bitmap can no longer be drawn after this; when scaling took place,
                        // it is the scaled copy that is recycled.
                        ab.recycle();
                    } catch (Exception | OutOfMemoryError e) {
                        // Write failures go to the error handler, so finishCallback runs only
                        // when the file was written.
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    } finally {
                        // The stream is closed whatever happened; a close failure is only logged.
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            LogUtils.error(e);
                        }
                    }
                    return null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Object>() {
                @Override
                public void call(final Object result) {
                    // A null callback is allowed; the write still takes place.
                    if (finishCallback != null) {
                        finishCallback.run();
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A write failure is only printed here, and callers show no toast for it.
                    throwable.printStackTrace();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
            System.out.println("\u521b\u5efa\u56fe\u7247---->\u51fa\u73b0\u5f02\u5e38");
            LogUtils.error(e);
        }
    }

    private View friendView;
    /**
     * Set by bindRoomInfo and read by clicks, the invite bundle, buildShareModel and
     * onShareSuccess.
     */
    RoomInfo roomInfo;

    /*
    * Asks for the time capsule reward of a share; returns whether a request was sent.
    * */
    private boolean requestShareReward() {
        if (!GlobalUser.isLoggedIn()) return false;
        if (TimeCapsuleDelegate.isTimeCapsuleEnabled()
                && !disableTip) {
            TimeCapsuleByTypeRequest request = new TimeCapsuleByTypeRequest(KGCommonApplication.getContext());
            request.loadTimeCapsuleByType(new TimeCapsuleByTypeRequest.TimeCapsuleTypeCallback() {
                @Override
                public void onSuccess(TimeCapsule timeCapsule) {
                    // The time of the last rewarded share is stored under a key per user.
                    KtvPreferences.putLong("keyKroomShareTimeSuccess"
                            + GlobalUser.getUserId(), System.currentTimeMillis());
                    // The event and the capsule dialog need share_rec equal to 1 and a count above
                    // zero; any other answer gets a plain success toast.
                    if (timeCapsule != null
                            && timeCapsule.getShare_rec() == 1
                            && timeCapsule.getCount() > 0) {
                        EventBus.getDefault().post(new KtvKRoomEvent(867)
                                .setRoomId(LoopLiveRoomFragment.roomId));
                        showCapsuleDialog(timeCapsule);
                    } else {
                        ToastUtils.show(mContext, R.string.ktv_share_success);
                    }
                }
                @Override
                public void onFailure(int errCode, String message, ProtocolError protocolError) {
                    // Error 14019 also stores the time; every failure shows the server message.
                    if (errCode == 14019) {
                        KtvPreferences.putLong("keyKroomShareTimeSuccess"
                                + GlobalUser.getUserId(), System.currentTimeMillis());
                    }
                    ToastUtils.show(KGCommonApplication.getContext(), message);
                }
            }, false, 2);
            return true;
        }
        return false;
    }

    private void showCapsuleDialog(TimeCapsule timeCapsule) {
        TimeGiftDialog timeGiftDialog = new TimeGiftDialog(mContext);
        timeGiftDialog.updateContent(2);

        timeGiftDialog.show();
    }

    private void onShareSuccess() {
        // The toast is forced to show, even while other toasts are limited.
        ToastUtils.setForceShow(true);
        ToastUtils.show(mContext, "\u5206\u4eab\u6210\u529f");

        boolean shareTask = true;
        String shareDes;
        // Source 1 sends the chat room text with the task flag set; any other source sends the K
        // room text with the flag cleared.
        if (source == 1) {
            shareDes = "\u5206\u4eab\u804a\u5929\u5ba4";
        } else {
            shareDes = "\u5b8c\u6210\u5206\u4eabK\u623f\u6216\u76f4\u64ad";
            shareTask = false;
        }
        KingPkCoinHelper.requestCoinTaskWithFlag(shareDes, 1007, shareTask);

        // Event 882 is posted only when a room is bound.
        if (roomInfo != null) {
            EventBus.getDefault().post(new KtvKRoomEvent(882)
                    .setRoomId(roomInfo.room_id));
        }
    }


    /**
     * Every result closes the dialog. Success reports by the stored type, runs onShareSuccess and
     * asks for the reward, whatever the type.
     */
    class ShareResultListener implements ShareCallback {

        int shareType;

        ShareResultListener(int type) {
            this.shareType = type;
        }

        @Override
        public void onError(ShareError result) {
            dismiss();
        }

        @Override
        public void onSuccess(ShareSuccess arg0) {
            reportShareSuccess(shareType);
            dismiss();
            KRoomShareDialog.this.onShareSuccess();
            requestShareReward();
        }

        @Override
        public void onCancel(ShareCancel result) {
            dismiss();
        }
    }

    /**
     * Always reports code "4", which reportShareSuccess uses for type 6, whichever channel was
     * used.
     */
    class ShareSuccessListener implements ShareChannelDialog.ShareListener {
        @Override
        public void onShareDone() {
            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success", "4", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
        }
    }

    /**
     * Used for the mini program path. Success reports code "1", the same as type 2; fail and
     * cancel leave the dialog open.
     */
    class WeixinShareListener implements KTVWXEventHandler.WxShareCallback {
        private int shareType;

        public WeixinShareListener(int type) {
            this.shareType = type;
        }

        @Override
        public void onSuccess() {
            UmsAgent.trackEventWithFourParams(mContext, "ktv_kroom_click_share_success", "1", getShareStatusText(),
                    "", chatRoomFlag, String.valueOf(LoopLiveRoomFragment.roomId));
            onShareSuccess();
            requestShareReward();
            dismiss();
        }

        @Override
        public void onFail() {
        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    public void onClick(View v) {
        // Tracker errors are swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {}
        onShareItemClick(v);
    }

    /**
     * Every show, including the one from the short link callback, goes through showDialog and so
     * can trigger the auto click; the show is tracked afterwards.
     */
    @Override
    public void show() {
        showDialog();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch(Throwable t) {}
    }

}
