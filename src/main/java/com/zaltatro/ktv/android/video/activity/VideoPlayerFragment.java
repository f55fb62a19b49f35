package com.zaltatro.ktv.android.video.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.widget.FollowButton;
import com.zaltatro.ktv.android.video.delegate.RightToolBarDelegate;
import com.zaltatro.ktv.android.video.delegate.VideoPlayerDelegate;
import com.zaltatro.ktv.android.video.request.BaseRequest;
import com.zaltatro.ktv.android.video.request.VideoStateEvent;

/**
 * One video of the video pager (VideoContainerFragment), from the keyKtvVideoInfo argument: its
 * VideoPlayerDelegate plays the clip while the page is the one shown, its RightToolBarDelegate
 * likes, comments, shares and sends gifts; the page shows the author with a follow button, the
 * song and the description.
 */
public class VideoPlayerFragment extends KtvBaseFragment {

    private int videoIndex = PagerAdapter.POSITION_NONE;
    private VideoInfo videoInfo;
    private VideoPlayerDelegate playerDelegate;
    private RightToolBarDelegate toolBarDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_video_player_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        videoInfo = args == null ? null : (VideoInfo) args.getParcelable("keyKtvVideoInfo");
        playerDelegate = new VideoPlayerDelegate(this);
        playerDelegate.setView(view);
        toolBarDelegate = new RightToolBarDelegate(this);
        toolBarDelegate.setView(view);
        addDelegate(playerDelegate);
        addDelegate(toolBarDelegate);
        if (videoInfo != null) {
            playerDelegate.updateVideoCover(videoInfo);
            toolBarDelegate.setSourceTag(args.getString(KtvIntent.playOpusMhpack, ""));
            toolBarDelegate.setPraiseEnabled(true);
            toolBarDelegate.bindVideoInfo(videoInfo);
            toolBarDelegate.loadCover(videoInfo.getCoverImgUrl());
            bindText(view, videoInfo);
        }
        showPage(getUserVisibleHint());
    }

    private void bindText(View view, VideoInfo info) {
        if (info.getPlayer() != null) {
            ((TextView) view.findViewById(R.id.ktv_video_player_author)).setText("@" + info.getPlayer().getNickname());
            FollowButton follow = (FollowButton) view.findViewById(R.id.ktv_video_player_follow);
            follow.setUserId(info.getPlayer().getPlayerId());
            follow.setSex(info.getPlayer().getSex());
            follow.updateFollowState(FollowButton.R_NO_RELATION);
        }
        ((TextView) view.findViewById(R.id.ktv_video_player_title)).setText(info.getSongName());
        ((TextView) view.findViewById(R.id.ktv_video_player_desc)).setText(info.getVideoDesc());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (playerDelegate != null) {
            showPage(isVisibleToUser);
        }
    }

    /** The pager shows this page (its clip plays) or moves on (it stops). */
    private void showPage(boolean visible) {
        playerDelegate.setPageVisible(visible);
        toolBarDelegate.setVisible(visible);
        if (visible) {
            reloadVideo();
        } else {
            toolBarDelegate.stopRotation();
        }
    }

    /** Plays the video of the arguments again (when shown, or after its surface was lost). */
    public void reloadVideo() {
        if (playerDelegate != null && videoInfo != null) {
            playerDelegate.setPlaySource(videoInfo.getVideoUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerDelegate != null) {
            playerDelegate.onResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerDelegate != null) {
            playerDelegate.onPaused();
        }
    }

    /** The container page comes back (291) or goes behind another page (292). */
    public void onEventMainThread(VideoStateEvent event) {
        if (playerDelegate == null || !(getParentFragment() instanceof VideoContainerFragment)
                || event.containerId != ((VideoContainerFragment) getParentFragment()).getContainerId()) {
            return;
        }
        if (event.event == 291) {
            playerDelegate.onResumed();
        } else if (event.event == 292) {
            playerDelegate.onPaused();
        }
    }

    /** The player's reports (VideoPlayerDelegate): only the page shown plays. */
    public void onEventMainThread(BaseRequest event) {
        if (playerDelegate == null || !getUserVisibleHint()) {
            return;
        }
        if (event.event == 17) {
            playerDelegate.onPrepare();
        } else if (event.event == 16) {
            playerDelegate.hideFirstFrame();
        } else if (event.event == 18) {
            playerDelegate.resumePlay();
        } else if (event.event == 19) {
            playerDelegate.hideEmptyView();
            ToastUtils.show(activity, R.string.ktv_video_play_fail);
        } else if (event.event == 20) {
            if (event.type == 1) {
                playerDelegate.showLoading();
            } else {
                playerDelegate.hideEmptyView();
            }
        }
    }

    /** The page's place in the video list it was created for (keyKtvVideoIndex). */
    public int getAdapterItemPosition() {
        if (videoIndex == PagerAdapter.POSITION_NONE && getArguments() != null) {
            videoIndex = getArguments().getInt("keyKtvVideoIndex", PagerAdapter.POSITION_NONE);
        }
        return videoIndex;
    }

    /** A trace of this page's video: the event, with the video id (keyKtvVideoInfo) as svar1. */
    public StatisticsCallback createTraceTask(EasyTraceEvents event) {
        VideoInfo info = getArguments() == null ? null : (VideoInfo) getArguments().getParcelable("keyKtvVideoInfo");
        return new StatisticsCallback(activity, event, info == null ? "" : String.valueOf(info.getVideoId()));
    }

    public void sendTrace(EasyTraceEvents event) {
        StatisticsReporter.report(createTraceTask(event));
    }
}
