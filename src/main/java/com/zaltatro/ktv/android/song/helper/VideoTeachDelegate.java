/*
 * Finds and opens video tutorials for a song from several KTV screens. loadVideoTeachInfo fetches
 * the song's video list, keeps the first entry with a positive id in videoInfo and posts bus event
 * 313. The open methods jump through DougeAppJumper when fromType is 0, the guide helper exists
 * and its app is installed; otherwise they update the teach dialog. Dialog clicks come back
 * through onClick to handleTeachClick. It either forwards the click to the guide helper, or posts
 * event 312 and opens VideoContainerFragment after fetching the full video with a progress dialog
 * up. lessonDelegate exists only if shouldShowAppGuide was true at construction.
 */
package com.zaltatro.ktv.android.song.helper;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.DougeAppJumper;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.VideoInfoProtocol;
import com.zaltatro.ktv.android.protocol.video.VideoListProtocol;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.record.activity.RecordPlayFragment;
import com.zaltatro.ktv.android.record.activity.RecordPracticeFragment;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.song.DownloadStateEvent;
import com.zaltatro.ktv.android.song.activity.DownloadSongTitleFragment;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.android.video.activity.VideoContainerFragment;
import com.zaltatro.ktv.android.video.dialog.VideoTeachDialog;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VideoTeachDelegate extends KtvBaseDelegate implements
        View.OnClickListener {
    /**
     * The first usable video from the last loadVideoTeachInfo result, or the video the teach dialog
     * was last shown with. It stays null until either happens.
     */
    private VideoInfo videoInfo;
    /**
     * Created lazily on the first showTeachDialog call with a non-null video, then reused for
     * later videos.
     */
    private VideoTeachDialog teachDialog;
    /**
     * Null unless shouldShowAppGuide returned true when this delegate was built, and every use is
     * null-checked.
     */
    private KtvAppGuideHelper lessonDelegate;

    protected KGProgressDialog progressDialog;

    public VideoTeachDelegate(KtvBaseFragment fragment) {
        super(fragment);
        if (KtvNetworkUtil.shouldShowAppGuide()) {
            lessonDelegate = new KtvAppGuideHelper(fragment, 4);
        }
    }

    /**
     * 加载视频教程
     */
    public void loadVideoTeachInfo(String opusHash) {
        // In offline mode no request is made, so videoInfo keeps whatever value it already had.
        if (KtvNetworkUtil.isOffline()) {
            return;
        }

        VideoListProtocol protocol = new VideoListProtocol(activity);
        protocol.request(opusHash, new VideoListProtocol.Callback() {
            @Override
            public void onSuccess(VideoList videoList) {
                if (videoList == null ||
                        CollectionUtils.isEmpty(videoList.getVideoList())) {
                    return;
                }

                // Entries that are null or have a non-positive id are skipped. With ids [0, 57,
                // 90], for example, videoInfo becomes the entry with id 57.
                for (VideoInfo video : videoList.getVideoList()) {
                    if (video != null && video.getVideoId() > 0) {
                        videoInfo = video;
                        break;
                    }
                }

                // This also fires when no entry in this list was usable but videoInfo still holds
                // an earlier video.
                if (videoInfo != null) {
                    EventBus.getDefault().post(new BusEvent(313, videoInfo.getVideoId()));
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("VideoTeachDelegate", "getVideoTeachInfo:" +errMsg);
                }
            }
        });
    }



    /**
     * 显示教程弹窗
     */
    public void showTeachDialog(int fromType, DialogInterface.OnDismissListener dismissListener) {
        // Uses the stored videoInfo, so nothing happens until a load has succeeded or a video has
        // been shown before.
        showTeachDialog(fromType, videoInfo, dismissListener);
    }

    /**
     * 打开视频教程
     */
    public void openTeachVideo(String source, int fromType, VideoInfo video) {
        // The jump needs all three conditions. Anything else, including fromType 0 without the
        // installed app, falls back to the teach dialog.
        if (fromType == 0 &&
                lessonDelegate != null && lessonDelegate.isAppInstalled() &&
                video != null) {
            UmsAgent.trackEventWithValue(activity, "ktv_record_singleslesson_show", source);
            KtvOpusGlobalPlayDelegate.getInstance(activity).pause();
            DougeAppJumper.getInstance().jumpToVideo(activity, video.getVideoId(), 11);
        } else {
            showTeachDialog(fromType, video, null);
        }
    }


    /**
     * 打开当前的视频教程
     */
    public void openTeachVideoFromClick(int fromType, String source) {
        // Same choice as openTeachVideo, but it uses the stored videoInfo and does not replace it.
        if (fromType == 0 &&
                lessonDelegate != null && lessonDelegate.isAppInstalled() &&
                videoInfo != null) {
            UmsAgent.trackEventWithValue(activity, "ktv_record_singleslesson_show", source);
            KtvOpusGlobalPlayDelegate.getInstance(activity).pause();
            DougeAppJumper.getInstance().jumpToVideo(activity, videoInfo.getVideoId(), 11);
        } else {
            showTeachDialog(fromType, videoInfo, null);
        }
    }

    /**
     * 显示教程弹窗
     */
    public void showTeachDialog(int fromType, VideoInfo video, DialogInterface.OnDismissListener dismissListener) {
        if (video == null) {
           return;
        }

        // fromType and the dismiss listener are taken only when the dialog is built, so values
        // passed on later calls are ignored.
        if (teachDialog == null) {
            teachDialog = new VideoTeachDialog(activity, fromType, video);
            teachDialog.setClickListener(this);
            teachDialog.setOnDismissListener(dismissListener);
        }

        // A dialog already on screen keeps its video, and videoInfo is not changed either.
        if (!teachDialog.isShowing()) {
            videoInfo = video;
            teachDialog.updateVideo(video);
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismissDialogs() {
        // Closes the progress dialog and the teach dialog together. Both the protocol callbacks
        // and showProgressDialog use it to clear everything on screen.
        dismissProgressDialog();

        if (teachDialog != null && teachDialog.isShowing()) {
            teachDialog.dismiss();
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        dismissDialogs();

        if (lessonDelegate != null) {
            lessonDelegate.onDestroy2();
        }
    }

    public void onEventMainThread(DownloadStateEvent event) {
        // Download state is passed on only while the delegate is alive and the guide helper
        // exists.
        if (event != null && alive) {
            if(lessonDelegate != null) {
                lessonDelegate.onEventMainThread(event);
            }
        }
    }


    /**
     * 打开视频教程视频播放
     * @param isReplace 是否替换当前Fragment
     */
    public void openVideoContainer(int videoId, final boolean isReplace) {
        // Ids of zero or below are rejected before any dialog or request starts.
        if (videoId <= 0) return;

        // This also closes the teach dialog, because showProgressDialog begins with
        // dismissDialogs.
        showProgressDialog("");
        VideoInfoProtocol protocol = new VideoInfoProtocol(KGCommonApplication.getContext());
        protocol.request(videoId, new VideoInfoProtocol.VideoInfoCallback() {
            @Override
            public void onSuccess(VideoInfo video) {
                dismissDialogs();

                ArrayList<VideoInfo> list = new ArrayList<>();
                list.add(video);

                Bundle bundle = new Bundle();
                bundle.putInt("videoIndex", 0);
                bundle.putParcelableArrayList("videoList", list);
                bundle.putInt("fromType", 11);
                // The host fragment type becomes a number. For example, RecordPlayFragment gives
                // 4, and a host not listed here keeps -1.
                int fromType = -1;
                if (getFragment() instanceof RecordFragment) {
                    fromType = 3;
                } else if (getFragment() instanceof RecordPlayFragment) {
                    fromType = 4;
                } else if(getFragment() instanceof SongDetailFragment){
                    fromType = 5;
                } else if(getFragment() instanceof DownloadSongTitleFragment){
                    fromType = 6;
                } else if(getFragment() instanceof RecordPracticeFragment){
                    fromType = 7;
                }
                bundle.putInt("keyKtvVideoFromType", fromType);
                // A replace needs a live fragment; otherwise the container is started as a new
                // fragment through FragmentLauncher.
                if (isReplace && getFragment() != null) {
                    getFragment().replaceFragment(
                            VideoContainerFragment.class, bundle);
                } else {
                    FragmentLauncher.startFragment(
                            VideoContainerFragment.class, bundle);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                // The progress dialog is cleared before the error text is toasted, and an empty
                // message shows no toast.
                dismissDialogs();
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(KGCommonApplication.getContext(), errMsg);
                }
            }
        });
    }


    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("VideoTeachDelegate","dismissProgressDialog exception");
                }
            }
        }
    }

    /**
     * Begins by closing both dialogs, then builds the progress dialog once against getActivity2
     * and reuses it afterwards.
     */
    public void showProgressDialog(String message) {
        dismissDialogs();
        if (getActivity2() == null) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(getActivity2());
            progressDialog.setCancelable(true);
        }

        progressDialog.setLoadingText(message);
        // A delegate that is no longer alive updates the text but never shows the dialog.
        if (alive && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void handleTeachClick(View view) {
        // A click repeated within the 500 window that AppStatHelper tracks is dropped before any
        // navigation.
        if (AppStatHelper.isRepeatWithin(500)) {
            return;
        }

        // shouldShowAppGuide is checked again at click time. If it is true but no helper was built
        // at construction, the click does nothing here apart from the dialog handling below.
        if (KtvNetworkUtil.shouldShowAppGuide()) {
            if(lessonDelegate != null) {
                lessonDelegate.onClick(view);
            }
        } else {
            EventBus.getDefault().post(new BusEvent(312, 1));
            openVideoContainer(videoInfo.getVideoId(), true);
        }
        if (teachDialog != null && teachDialog.isShowing()) {
            // When the guide helper exists, overwrites the source set by event 312 with its downloadFlag.
            if (lessonDelegate != null) {
                teachDialog.setSource("" + lessonDelegate.downloadFlag);
            }
            teachDialog.dismiss();
        }
    }

    public void onEventMainThread(BusEvent event){
        if(alive && event != null){
            // Only event 312 is handled; its type value becomes the dialog's source string.
            switch (event.event){
                case 312:
                    if (teachDialog != null) {
                        teachDialog.setSource("" + event.type);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Click tracking failures are swallowed so that they never block the teach click
            // handling.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) { }
        handleTeachClick(view);
    }
}
