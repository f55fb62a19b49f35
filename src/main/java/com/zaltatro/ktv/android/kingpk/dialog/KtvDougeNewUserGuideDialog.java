/*
 * Shows a guide dialog for new users, with a banner above an optional sign-in reward row. The
 * constructor picks the banner form from the banner type: 2 loads a GIF from the first item, and 1
 * inflates a video player added to the fragment as a delegate. Any other type, including a missing
 * banner with its three fallback images, inflates an image banner. Two flags, reset on each show,
 * decide what dismiss reports. A plain dismiss logs a close with value "2" and posts a
 * DougeNewUserAwardEvent with the coin and flower positions measured in onShow, and the close and
 * confirm buttons turn these off.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.RoundedSkinMainFrameLayout;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.kingpk.DialogBannerItem;
import com.zaltatro.dto.sing.kingpk.DougeDialogBanner;
import com.zaltatro.dto.sing.kingpk.DougeNewSignTaskInfo;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.delegate2.BannerController;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.android.kingpk.event.DougeNewUserAwardEvent;
import com.zaltatro.ktv.android.kingpk.event2.DougeVideoPlayer;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class KtvDougeNewUserGuideDialog extends BaseKtvDialog implements View.OnClickListener {

    private KingPkJumpDelegate actionHelper;
    private View parentView;
    private View confirmView;
    private View signLayout;
    private View signLinkLayout;
    private ViewStub imageStub;
    private ViewStub videoStub;
    private BannerController bannerAdapter;
    private DougeVideoPlayer videoPlayer;
    private View coinLayout;
    private View flowerLayout;
    private ImageView gifImage;
    private RoundedSkinMainFrameLayout gifContainer;
    private TextView coinNumText;
    private TextView flowerNumText;
    private TextView signCountText;

    /**
     * 0 when no banner is given; otherwise the banner's own type. It selects the GIF (2), video
     * (1) or image form.
     */
    private int bannerType;
    /**
     * Holds whichever stub was inflated and stays null for the GIF form.
     */
    private View inflatedView;
    /**
     * Positions of the coin and flower rows, measured in onShow and sent with the award event on
     * dismiss.
     */
    private Point coinPoint;
    private Point flowerPoint;
    /**
     * Both flags are reset to true on each show and cleared by the buttons, so onDismiss does not
     * log a second close or post the award.
     */
    private boolean reportCloseEnabled = true;
    private boolean awardEnabled = true;

    public KtvDougeNewUserGuideDialog(KtvBaseFragment fragment, DougeDialogBanner banner, DougeNewSignTaskInfo taskInfo) {
        super(fragment.getContext());
        actionHelper = new KingPkJumpDelegate(fragment);
        actionHelper.setMatchType(2);
        // Touching outside dismisses this dialog through onDismiss, which logs a close with value
        // "2".
        setCanceledOnTouchOutside(true);

        parentView = findViewById(R.id.ktv_dialog_parent_view);

        findViewById(com.zaltatro.common.R.id.ktv_btn_dialog_close).setOnClickListener(this);
        confirmView = findViewById(R.id.ktv_dialog_confirm);
        confirmView.setOnClickListener(this);

        videoStub = findViewById(R.id.ktv_video_layout);
        imageStub = findViewById(R.id.ktv_image_layout);
        gifImage = findViewById(R.id.ktv_gif_layout);
        gifContainer = findViewById(R.id.ktv_gif_content_layout);
        gifContainer.setVisibility(View.GONE);
        // A 5 dp radius goes on two corners of each banner container, and the other two corners
        // stay square.
        int radius = CommonUtils.dpToPx(mContext, 5);
        gifContainer.setCornerRadius(radius, radius, 0, 0);

        coinLayout = findViewById(R.id.ktv_douge_sign_coin_layout);
        flowerLayout = findViewById(R.id.ktv_douge_sign_flower_layout);
        coinNumText = findViewById(R.id.ktv_douge_sign_coin_num);
        flowerNumText = findViewById(R.id.ktv_douge_sign_flower_num);
        signLayout = findViewById(R.id.ktv_douge_sign_layout);
        signLinkLayout = findViewById(R.id.ktv_douge_sign_link_layout);
        signCountText = findViewById(R.id.ktv_douge_sign_count);

        // The sign-in reward rows show only when task info is given. Counts get a plus sign, so 30
        // coins shows as "+30".
        if (taskInfo != null) {
            signLayout.setVisibility(View.VISIBLE);
            signLinkLayout.setVisibility(View.VISIBLE);
            coinNumText.setText("+" + taskInfo.getGoldCoinNum());
            flowerNumText.setText("+" + taskInfo.getFlowers());
            signCountText.setText(getContext().getString(R.string.ktv_douge_sign_count_title, taskInfo.getSignDay()));

        } else {
            signLayout.setVisibility(View.GONE);
            signLinkLayout.setVisibility(View.GONE);

        }

        bannerType = 0;
        List<DialogBannerItem> dialogBannerItemList = new ArrayList<>();

        //线上数据获取异常的兜底展示：
        if (banner == null) {
            // These items keep bannerType 0, so they go to the image banner.
            DialogBannerItem item1 = new DialogBannerItem();
            item1.setUrl("http://images.example/v2/sing_img/20200908135124434352.png");
            dialogBannerItemList.add(item1);

            DialogBannerItem item2 = new DialogBannerItem();
            item2.setUrl("http://images.example/v2/sing_img/20200908135220940681.png");
            dialogBannerItemList.add(item2);

            DialogBannerItem item3 = new DialogBannerItem();
            item3.setUrl("http://images.example/v2/sing_img/20200908135249136838.png");
            dialogBannerItemList.add(item3);
        } else {
            bannerType = banner.getType();
            dialogBannerItemList.addAll(banner.getList());
        }

        if (bannerType == 2) {
            // The GIF and video forms use only the first item. The GIF skips the memory cache and
            // keeps the source data on disk.
            if (dialogBannerItemList.get(0) != null) {
                gifContainer.setVisibility(View.VISIBLE);
                Glide.with(fragment).load(ImageUrlUtils.getImageUrl(dialogBannerItemList.get(0).getUrl()))
                        .asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(gifImage);
            }
        } else if (bannerType == 1) {
            inflatedView = videoStub.inflate();
            RoundedSkinMainFrameLayout layoutContainer = inflatedView.findViewById(R.id.ktv_player_layout);
            layoutContainer.setCornerRadius(radius, radius, 0, 0);
            videoPlayer = new DougeVideoPlayer(fragment);
            // The player is added to the fragment's delegates, and onDismiss also stops and
            // releases it.
            fragment.addDelegate(videoPlayer);
            videoPlayer.setView(layoutContainer);
            if (dialogBannerItemList.get(0) != null) {
                // getImg supplies the cover and getUrl the video.
                loadVideo(dialogBannerItemList.get(0).getImg(), dialogBannerItemList.get(0).getUrl());
            }
        } else {
            inflatedView = imageStub.inflate();
            RoundedSkinMainFrameLayout layout = inflatedView.findViewById(R.id.ktv_image_list_layout);
            layout.setCornerRadius(radius, radius, 0, 0);
            bannerAdapter = new BannerController(mContext, inflatedView, dialogBannerItemList);
        }
    }

    /**
     * Does nothing unless the video form created a player.
     */
    public void loadVideo(String coverUrl, String videoUrl) {
        if (videoPlayer != null) {
            videoPlayer.updateVideoCover(coverUrl);
            videoPlayer.playUrl(videoUrl);
        }
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.resumeVideo();
        }
    }

    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.pauseVideo();
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_douge_newuser_guide_dialog, null);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Still true only when neither button ended the dialog, so outside touches and other
        // dismiss calls log value "2".
        if (reportCloseEnabled) {
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_singerpk_newguide_window_close", "2");
        }
        if (videoPlayer != null) {
            videoPlayer.stopVideo();
            videoPlayer.stopAndRelease();
        }
        // The award event needs both points from onShow and is suppressed after the confirm
        // button.
        if (coinPoint != null && flowerPoint != null && awardEnabled) {
            EventBus.getDefault().post(new DougeNewUserAwardEvent(coinPoint, flowerPoint));
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Resetting the flags here lets a dialog shown again report and award as it did the first
        // time.
        reportCloseEnabled = true;
        awardEnabled = true;
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_singerpk_newguide_window_view");

        // Positions are measured only when the sign row is visible; otherwise the points stay null
        // and no award event is posted.
        if (coinLayout != null && flowerLayout != null && parentView != null && signLayout != null && signLayout.getVisibility() == View.VISIBLE) {
            // Half of the screen size minus the parent view's size is added to each window
            // location. Screen height 1920 and parent height 1200 give (1920 - 1200) / 2 = 360,
            // added to y.
            int hVerticalPadding = (CommonUtils.getScreenHeight(mContext) - parentView.getHeight()) / 2;
            int hHorizontalPadding = (CommonUtils.getScreenWidth(mContext) - parentView.getWidth()) / 2;

            int[] location = new int[2];

            coinLayout.getLocationInWindow(location);
            coinPoint = new Point();
            coinPoint.x = location[0] + hHorizontalPadding;
            coinPoint.y = location[1] + hVerticalPadding;

            int[] location2 = new int[2];

            flowerLayout.getLocationInWindow(location2);
            flowerPoint = new Point();
            flowerPoint.x = location2[0] + hHorizontalPadding;
            flowerPoint.y = location2[1] + hVerticalPadding;
        }

        // Refreshes the video container size on each show, only for the video form.
        if (videoPlayer != null && bannerType == 1) {
            videoPlayer.updateContainerDimen();
        }
    }

    public void handleClick(View view) {
        int id = view.getId();
        if (id == com.zaltatro.common.R.id.ktv_btn_dialog_close) {
            // The close button logs value "1" itself and clears the close flag, so onDismiss does
            // not log again. The award event can still be posted.
            reportCloseEnabled = false;
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_singerpk_newguide_window_close", "1");
            dismiss();
        } else if (id == R.id.ktv_dialog_confirm) {
            // Both flags are cleared before the login check. A dismiss after the login detour then
            // neither logs a close nor posts the award until the next onShow resets them.
            reportCloseEnabled = false;
            awardEnabled = false;
            UmsAgent.trackEvent(mContext, "ktv_singerpk_newguide_toplay_click");
            // A user id of 0 or less starts login and leaves the dialog open.
            if (GlobalUser.getUserId() <= 0) {
                LoginLauncher.runAfterLogin(mContext, "KtvDougeNewUserGuideDialog.ktv_dialog_confirm", null);
                return;
            }
            // Jumps to a match with no competitor level, then dismisses.
            actionHelper.jumpToMatch((KingPkCompetitorLevel) null);
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Any Throwable from tracking is swallowed, so the click always reaches handleClick.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }
}
