/*
 * Binds a VideoInfo to the right-hand toolbar of the video player page and turns toolbar taps into
 * actions: praise toggles, comment and gift events posted on EventBus, the share sheet, and
 * recording the same song. setView must run before bindVideoInfo, because binding writes into the
 * views that setView looks up. Every click path also returns early until a video is bound. Praise
 * and unpraise go through server protocols whose success callbacks update the local VideoInfo
 * flag, count and icon, then post events for other screens. A shared praiseRequesting flag allows
 * only one such request at a time. EventBus handlers keep the comment count, gift count, share
 * icon and cover rotation in step with the rest of the page, gated by the paused and visible
 * flags.
 */
package com.zaltatro.ktv.android.video.delegate;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.android.musiczone.event.MusicZoneEvent;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.dynamic.ForwardOpusFragment;
import com.zaltatro.ktv.android.events.FreeGiftEvent;
import com.zaltatro.ktv.android.events.SimpleEvent;
import com.zaltatro.ktv.android.kingpk.event.DougeMasonryPraiseEvent;
import com.zaltatro.ktv.android.playopus.event.GiftShowEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.opus.VideoInfoProtocol;
import com.zaltatro.ktv.android.protocol.opus.VideoMhpackProtocol;
import com.zaltatro.ktv.android.share.activity.ShareToFriendFragment;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.widget.KtvShareDelegate;
import com.zaltatro.ktv.android.video.activity.VideoPlayerFragment;
import com.zaltatro.ktv.android.video.request.BaseRequest;
import com.zaltatro.ktv.android.video.request.PagedRequest;
import com.zaltatro.ktv.android.video.request.VideoCommentEvent;
import com.zaltatro.ktv.android.video.util.VideoLauncher;
import com.zaltatro.svplayer.api.SVPlayerView;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 视频播放页右侧工具栏
 */
public class RightToolBarDelegate extends KtvBaseDelegate implements View.OnClickListener {

    /**
     * Round cover image that rotateAnimator spins while playback is running.
     */
    private ImageView coverImage;
    private TextView likeText;
    private ImageView likeImage;
    private TextView commentText;
    private ImageView commentImage;
    private ImageView giftImage;
    private TextView giftText;
    private ImageView shareImage;
    private VideoInfo videoInfo;
    /**
     * Kept so stopRotation can cancel the running animation and startRotation can avoid stacking a
     * second one on top of it.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Set by setVisible; when false, startRotation does nothing and the comment and gift event
     * handlers skip their updates.
     */
    private boolean visible = false;
    /**
     * Read inside the post-login runnable of onLikeClicked; while false a like tap sends no
     * request. It starts false, so setPraiseEnabled(true) must be called before likes work.
     */
    private boolean praiseEnabled = false;
    /**
     * Shared by requestPraise and requestCancelPraise; set before a request is sent and cleared in
     * both success and failure callbacks, so taps during a pending request are dropped.
     */
    private boolean praiseRequesting = false;
    private SVPlayerView playerView;
    /**
     * Makes the ktv_click_video_praise analytics event go out at most once per delegate instance,
     * on the first praise tap, never on an unpraise.
     */
    private boolean firstPraiseReported = false;
    /**
     * Passed to the praise request and, when not empty, attached to the MusicZoneEvent posted
     * after any praise or unpraise response.
     */
    private String sourceTag;
    private ImageView recordSameImage;

    public RightToolBarDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * The listener calls right after the lookups dereference each result, so a layout missing one
     * of these ids fails here rather than later.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        coverImage = (ImageView) view.findViewById(R.id.ktv_video_img_cover);
        likeText = (TextView) view.findViewById(R.id.ktv_video_txt_like);
        likeImage = (ImageView) view.findViewById(R.id.ktv_video_img_like);
        commentText = (TextView) view.findViewById(R.id.ktv_video_txt_comment);
        commentImage = (ImageView) view.findViewById(R.id.ktv_video_img_comment);
        giftImage = (ImageView) view.findViewById(R.id.ktv_video_img_gift);
        giftText = (TextView) view.findViewById(R.id.ktv_video_txt_gift);
        shareImage = (ImageView) view.findViewById(R.id.ktv_video_img_share);
        playerView = (SVPlayerView) view.findViewById(R.id.ktv_video_view);
        recordSameImage = (ImageView) view.findViewById(R.id.ktv_video_record_same);
        // The cover is made clickable but gets no listener here, so cover taps do not reach
        // dispatchClick through this delegate.
        coverImage.setClickable(true);
        likeText.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        commentText.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        recordSameImage.setOnClickListener(this);
    }

    /**
     * An empty or null URL falls back to the default album drawable, the same placeholder
     * bindVideoInfo shows; both paths apply the circle transform.
     */
    public void loadCover(String cover){
        if (TextUtils.isEmpty(cover)) {

            Glide.with(activity)
                    .load(Integer.valueOf(R.drawable.ktv_song_no_ablum_url_image))
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(getActivity2())})
                    .into(coverImage);
        } else {
            Glide.with(activity)
                    .load(cover)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(getActivity2())})
                    .into(coverImage);
        }
    }

    /**
     * 用于界面是否为当前界面，false，则动画不会执行
     * @param visible  true 执行动画，false 动画不会执行
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 开始旋转动画
     */
    private void startRotation(){
        // Guards first against an off-screen page, then against restarting an animator that is
        // already spinning.
        if (!visible){
            return;
        }
        if (rotateAnimator!=null && rotateAnimator.isRunning()){
            return;
        }
        // Animates from the current angle to one full turn past it, e.g. from 90 to 450 degrees,
        // so after a mid-turn cancel the next start resumes from where the cover stopped instead
        // of snapping back to 0. Each turn takes 4000 ms at linear speed and repeats until
        // cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", coverImage.getRotation(), (float) (coverImage.getRotation() + 360));
        rotateAnimator.setDuration(4000);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * 停止旋转动画
     */
    public void stopRotation(){
        // Does nothing when no animator was ever created or it is not running; cancel leaves the
        // cover at its current angle.
        if (rotateAnimator!=null && rotateAnimator.isRunning()){
            rotateAnimator.cancel();
        }
    }

    /**
     * 传入新的视频信息
     * @param videoInfo
     */
    public void bindVideoInfo(VideoInfo videoInfo){
        // A null info, or one without a player, is ignored and the previous binding, if any, stays
        // in place.
        if(videoInfo == null || videoInfo.getPlayer() == null) {
            return;
        }

        this.videoInfo = videoInfo;
        // Hides the record-same button on every new binding.
        recordSameImage.setVisibility(View.GONE);
        //设置默认封面
        Glide.with(activity)
                .load(Integer.valueOf(R.drawable.ktv_song_no_ablum_url_image))
                .transform(new BitmapTransformation[]{new GlideCircleTransform(getActivity2())})
                .into(coverImage);

        // 喜爱
        refreshLikeIcon();
        // Like icon and count both read the videoInfo field, so they must run after it is assigned
        // above.
        refreshPraiseCount();

        refreshShareVisibility();

        // 评论
        commentText.setText(FormatUtil.formatCountWanDecimal(videoInfo.getCommentNum()));
        // 礼物
        giftText.setText(FormatUtil.formatCountWanDecimal(videoInfo.getGiftPersonNum()));
    }

    /**
     * 分发单击事件
     * @param view
     */
    public void dispatchClick(View view) {
        // Clicks before a video is bound, or once getActivity2 returns null, are ignored.
        if(videoInfo == null
                || videoInfo.getPlayer() == null
                || getActivity2()==null) {
            return;
        }

        // Status 0 (under review) and 2 (deleted) block every toolbar action with a toast; any
        // other status goes on to the id checks.
        if (videoInfo.getStatus() == 0){
            ToastUtils.show(activity,"视频正在审核中");
            return;
        }else if(videoInfo.getStatus() == 2){
            ToastUtils.show(activity,"视频已被删除");
            return;
        }
        int id = view.getId();
        // Each branch handles one id; like and comment accept either their text or their icon.
        if (id == R.id.ktv_video_img_cover) {
            // 封面
        } else if (id == R.id.ktv_video_txt_like || id == R.id.ktv_video_img_like) {
            // 喜欢
            onLikeClicked();
        } else if (id == R.id.ktv_video_txt_comment || id == R.id.ktv_video_img_comment) {
            // 评论
            onCommentClicked();
            // Comment and share send a trace right away through the host fragment; like sends its
            // own trace later, inside the post-login runnable of onLikeClicked.
            dispatchEasyTrace(EasyTraceCodes.VIDEO_COMMENT);
        } else if (id == R.id.ktv_video_img_gift) {
            // 礼物
            onGiftClicked();
        } else if (id == R.id.ktv_video_img_share) {
            // 分享
            onShareClicked();
            dispatchEasyTrace(EasyTraceCodes.VIDEO_SHARE);
        } else if (id == R.id.ktv_video_record_same) {
            // 录制同款
            UmsAgent.onEvent(activity, "ktv_click_video_recording", "9");
            // The loading dialog is shown before the record flow is launched; refreshFragment
            // dismisses it when a SimpleEvent arrives.
            if(fragmentRef != null && fragmentRef.get()!=null){
                fragmentRef.get().showCancelableProgressDialog("音乐正在加载");
            }
            VideoLauncher.startRecordSame(getActivity2(), videoInfo.getSongId(), videoInfo.getSongName());
        }
    }

    /**
     * 关闭加载对话框
     */
    public void refreshFragment(){
        // Dismisses the dialog opened by the record-same click; called from the SimpleEvent
        // handler.
        if(fragmentRef != null && fragmentRef.get()!=null){
            fragmentRef.get().dismissProgressDialog();
        }
    }

    /**
     * 喜欢
     */
    private void onLikeClicked() {
        // The network check comes before the login step, so offline taps stop here with a toast.
        if(!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.ktv_no_network);
            return;
        }

        LoginLauncher.runAfterLogin(activity, "RightToolBarDelegate.like", new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable, so praiseEnabled is read when the runnable runs,
                // not at tap time.
                if(!praiseEnabled) {
                    return;
                }

                // Toggles on the current flag: a praised video sends an unpraise request,
                // otherwise a praise request. The trace is reported at tap time with 0 or 1,
                // before the server answers.
                if(videoInfo.isHasPraise()) {
                    requestCancelPraise();
                    reportEasyTrace(EasyTraceCodes.VIDEO_LIKE,false);
                } else {
                    if(!firstPraiseReported) {
                        firstPraiseReported = true;
                        UmsAgent.onEvent(activity, "ktv_click_video_praise", "1#" + videoInfo.getVideoId());
                    }
                    requestPraise();
                    reportEasyTrace(EasyTraceCodes.VIDEO_LIKE, true);
                }
            }
        });
    }

    /**
     * 评论
     */
    private void onCommentClicked() {
        UmsAgent.onEvent(activity, "ktv_click_video_comment", "1#" + videoInfo.getVideoId());

        // Event code 291 is posted for another subscriber; the current playback position is
        // attached only when a player view was found in setView.
        VideoCommentEvent event = new VideoCommentEvent(291);

        if(playerView != null) {
            event.playPositionMs = playerView.getPlayPositionMs();
        }

        EventBus.getDefault().post(event);
    }

    /**
     * 送礼物
     */
    private void onGiftClicked() {
        // The analytics event and the GiftShowEvent are both sent only when the login step runs
        // the runnable.
        LoginLauncher.runAfterLogin(activity, "RightToolBarDelegate.gift", new Runnable() {
            @Override
            public void run() {
                UmsAgent.onEvent(activity, "ktv_click_video_gift", "1#" + videoInfo.getVideoId());
                EventBus.getDefault().post(new GiftShowEvent());
            }
        });
    }

    /**
     * 分享
     */
    private void onShareClicked() {
        UmsAgent.onEvent(activity, "ktv_click_video_share", "1#" + videoInfo.getVideoId());
        // The share sheet is built anew on each tap, using the Initiator of the host fragment's
        // page key.
        Initiator initiator = Initiator.fromPageKey(getFragment().getPageKey());
        KtvShareDelegate mShareDelegat = new KtvShareDelegate(activity,
                1,
                29,
                new KtvShareDelegate.ShareItemListener() {
                    @Override
                    public void onItemSelected(int shareType) {
                        if (videoInfo == null) {
                            return;
                        }
                        // Type 1 opens the forward screen with the whole VideoInfo as a
                        // parcelable; type 8 opens the share-to-friend screen with only the video
                        // id and page type 108. Other types are ignored by this listener.
                        if (shareType == 1) {
                            //转发视频
                            Bundle bunde = new Bundle();
                            bunde.putInt("share_from", 2);
                            bunde.putParcelable("video_info", videoInfo);
                            FragmentLauncher.startFragment(ForwardOpusFragment.class, bunde, false);
                        } else if (shareType == 8) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("videoId", videoInfo.getVideoId());
                            bundle.putInt("PageType", 108);
                            FragmentLauncher.startFragment(ShareToFriendFragment.class, bundle);
                        }
                    }
                });
        // Share content and extra id are taken from videoInfo at the moment of the tap.
        mShareDelegat.setShareContent(ShareContent.fromVideo(videoInfo));
        mShareDelegat.setExtraId(videoInfo.getVideoId());
        mShareDelegat.show(activity, initiator);

    }

    /**
     * 刷新喜欢图标
     */
    public void refreshLikeIcon() {
        // Returns early before setView has run; past that point it reads videoInfo without a null
        // check, so a bound video is required.
        if(likeImage == null) {
            return;
        }
        if(videoInfo.isHasPraise()) {
            likeImage.setImageResource(R.drawable.ktv_icon_video_like_on);
        } else {
            likeImage.setImageResource(R.drawable.ktv_icon_video_like_off);
        }
    }

    /**
     * 刷新点赞数
     */
    private void refreshPraiseCount() {
        if(likeText == null) {
            return;
        }
        likeText.setText(FormatUtil.formatCountWanDecimal(videoInfo.getPraiseNum()));
    }

    /**
     * 判断是否能被分享
     */
    private void refreshShareVisibility() {
        if(videoInfo == null) {
            return;
        }
        // A privateShow of 1 hides the share icon and any other value shows it, so rebinding after
        // the flag changes restores the icon.
        if(videoInfo.getPrivateShow() == 1) {
            //私密视频不显示分享
            shareImage.setVisibility(View.GONE);
        } else {
            shareImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新喜欢状态
     */
    private void updatePraiseState(boolean isPraise, boolean isPlayAnim) {
        // Changes the icon, the local praise flag and the count together, then redraws the count
        // text, so the UI follows the server answer without a refetch.
        if(isPraise) {

            likeImage.setImageResource(R.drawable.ktv_icon_video_like_on);
            if(isPlayAnim) {
                Animation scaleAnim = AnimationUtils.loadAnimation(activity, R.anim.ktv_praise_animation);
                scaleAnim.setFillAfter(false);
                likeImage.startAnimation(scaleAnim);
            }

            videoInfo.setHasPraise(true);
            // A praise adds one, e.g. 5 becomes 6.
            videoInfo.setPraiseNum(videoInfo.getPraiseNum() + 1);
        } else {

            likeImage.setImageResource(R.drawable.ktv_icon_video_like_off);
            videoInfo.setHasPraise(false);
            int praiseCount = videoInfo.getPraiseNum();

            // The decrement is clamped at zero: 5 becomes 4, but 0 stays 0 instead of going to -1.
            if(praiseCount-1 >= 0) {
                --praiseCount;
            } else {
                praiseCount = 0;
            }

            videoInfo.setPraiseNum(praiseCount);

        }
        refreshPraiseCount();
    }

    /**
     * 发送喜欢
     */
    private void requestPraise() {
        // Drops the call while any praise or unpraise request is still pending.
        if(praiseRequesting) {
            return;
        }
        praiseRequesting = true;
        VideoMhpackProtocol protocol = new VideoMhpackProtocol(activity);
        protocol.queryVideoMhpack(videoInfo.getVideoId(), sourceTag, new VideoMhpackProtocol.VideoMhpackCallback() {
            @Override
            public void onSuccess(HashMap data) {
                praiseRequesting = false;
                // Local state changes only when the response map holds a true flag. A missing or
                // false flag leaves the icon and count as they were, but the MusicZoneEvent below
                // is still posted when sourceTag is set.
                if(data != null && data.containsKey("flag") && (Boolean)data.get("flag")){
                    videoInfo.setHasPraise(true);
                    updatePraiseState(true,true);
                    // The last argument is 1 here for a praise and 0 in the cancel path for an
                    // unpraise; the video id is sent as a string.
                    EventBus.getDefault().post(new DougeMasonryPraiseEvent(String.valueOf(videoInfo.getVideoId()), 1,1));
                }
                if (!TextUtils.isEmpty(sourceTag)){
                    MusicZoneEvent musicZoneEvent = new MusicZoneEvent(2,1,sourceTag);
                    musicZoneEvent.setPraised(true);
                    EventBus.getDefault().post(musicZoneEvent);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                // Failure clears the pending flag so the user can tap again and shows the returned
                // message; local state is left unchanged.
                praiseRequesting = false;
                ToastUtils.show(activity, msg);
            }
        });
    }

    /**
     * 设置喜欢状态
     * @param enabled true表示可以点赞，false表示不能点赞
     */
    public void setPraiseEnabled(boolean enabled) {
        this.praiseEnabled = enabled;
    }

    /**
     * 取消点赞
     */
    private void requestCancelPraise() {
        // Uses the same guard flag as requestPraise, so a pending praise also blocks an unpraise
        // and the other way round.
        if(praiseRequesting) {
            return;
        }
        praiseRequesting = true;
        VideoInfoProtocol protocol = new VideoInfoProtocol(activity);
        protocol.queryVideoInfo(videoInfo.getVideoId(), new VideoInfoProtocol.VideoInfoCallback() {
            @Override
            public void onSuccess(HashMap data) {
                praiseRequesting = false;
                // Mirrors requestPraise: a true flag clears the praise and lowers the count
                // through updatePraiseState.
                if(data != null && data.containsKey("flag") && (Boolean)data.get("flag")){
                    videoInfo.setHasPraise(false);
                    updatePraiseState(false,true);
                    EventBus.getDefault().post(new DougeMasonryPraiseEvent(String.valueOf(videoInfo.getVideoId()), 1, 0));
                }
                if (!TextUtils.isEmpty(sourceTag)){
                    MusicZoneEvent musicZoneEvent = new MusicZoneEvent(2,1,sourceTag);
                    musicZoneEvent.setPraised(false);
                    EventBus.getDefault().post(musicZoneEvent);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                praiseRequesting = false;
                ToastUtils.show(activity, msg);
            }
        });
    }

    public void onEventMainThread(VideoCommentEvent event) {
        // Skipped while paused or off-screen. Only event code 293 is handled: it redraws the
        // comment count from videoInfo, which this handler does not change itself.
        if(paused || !visible) {
            return;
        }
        switch (event.event) {
            case 293:
                // 刷新评论数
                if(videoInfo != null) {
                    commentText.setText(FormatUtil.formatCountWanDecimal(videoInfo.getCommentNum()));
                }
                break;
        }
    }

    public void onEventMainThread(FreeGiftEvent event) {
        if(paused || !visible) {
            return;
        }
        if(videoInfo != null) {
            // Adds the event's giftNum to the stored gift-person count, e.g. 12 plus 3 shows 15.
            // Events that arrive while paused or off-screen are not added here.
            videoInfo.setGiftPersonNum(videoInfo.getGiftPersonNum() + event.giftNum);
            giftText.setText(FormatUtil.formatCountWanDecimal(videoInfo.getGiftPersonNum()));
        }
    }

    public void onEventMainThread(BaseRequest event) {
        // Code 21 starts the cover rotation and 22 stops it. Unlike the comment and gift handlers
        // this one ignores visible, but startRotation checks it itself.
        if(paused) {
            return;
        }
        // 播放状态
        if(event.event == 21) {
            startRotation();
        } else if(event.event == 22) {
            stopRotation();
        }
    }

    public void onEventMainThread(PagedRequest event) {
        if(paused) {
            return;
        }
        // Acts only on code 17 events whose pageNum equals the bound video id, then rechecks share
        // visibility from videoInfo.
        if(videoInfo != null && event.event == 17 && event.pageNum == videoInfo.getVideoId()) {
            refreshShareVisibility();
        }
    }

    public void onEventMainThread(SimpleEvent event) {
        if(paused) {
            return;
        }
        // Any SimpleEvent received while not paused dismisses the record-same loading dialog.
        if(event != null){
            refreshFragment();
        }

    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void onDestroy2() {
        // Cancels the cover rotation after the base class teardown, so the animator does not keep
        // spinning a destroyed view.
        super.onDestroy2();
        // 停止动画
        stopRotation();
    }

    /**
     * Reports only when the host fragment is a VideoPlayerFragment. The flag becomes svar5 on that
     * fragment's trace task as 1 or 0; onLikeClicked passes true for a praise and false for an
     * unpraise.
     */
    public void reportEasyTrace(EasyTraceEvents event , boolean isAttentioned){
        KtvBaseFragment fragment = fragmentRef.get();
        if(fragment != null){
            if (fragment instanceof VideoPlayerFragment){
                VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment)fragment;
                StatisticsCallback callback = videoPlayerFragment.createTraceTask(event);
                callback.setAbsSvar5(isAttentioned ?  "1" : "0");
                StatisticsReporter.report((StatisticsEvent) callback);
            }
        }
    }


    /**
     * Uses the same host check as reportEasyTrace, but sends the trace through the fragment
     * without setting extra fields.
     */
    public void dispatchEasyTrace(EasyTraceEvents event){
        KtvBaseFragment fragment = fragmentRef.get();
        if(fragment != null){
            if (fragment instanceof VideoPlayerFragment){
                VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment)fragment;
                videoPlayerFragment.sendTrace(event);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any Throwable from click tracking is swallowed, so the click is still dispatched.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        dispatchClick(v);
    }
}
