package com.zaltatro.ktv.android.video.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

/**
 * One video of the video pager (VideoContainerFragment): shows the video's cover, its song and
 * singer and its description, from the keyKtvVideoInfo argument. The short-video player engine is
 * not in this app, so the page shows the video without playing it.
 */
public class VideoPlayerFragment extends KtvBaseFragment {

    private int videoIndex = PagerAdapter.POSITION_NONE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_video_player_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindVideo(view);
    }

    /** Shows the video of the arguments again (after its surface was lost). */
    public void reloadVideo() {
        if (getView() != null) {
            bindVideo(getView());
        }
    }

    private void bindVideo(View view) {
        Bundle args = getArguments();
        VideoInfo info = args == null ? null : (VideoInfo) args.getParcelable("keyKtvVideoInfo");
        if (args != null) {
            videoIndex = args.getInt("keyKtvVideoIndex", PagerAdapter.POSITION_NONE);
        }
        if (info == null) {
            return;
        }
        ImageView cover = (ImageView) view.findViewById(R.id.ktv_video_player_cover);
        if (!TextUtils.isEmpty(info.getCoverImgUrl())) {
            Glide.with(this).load(info.getCoverImgUrl()).into(cover);
        }
        String title = info.getSongName() == null ? "" : info.getSongName();
        if (info.getPlayer() != null && !TextUtils.isEmpty(info.getPlayer().getNickname())) {
            title = title + " - " + info.getPlayer().getNickname();
        }
        ((TextView) view.findViewById(R.id.ktv_video_player_title)).setText(title);
        ((TextView) view.findViewById(R.id.ktv_video_player_desc)).setText(info.getVideoDesc());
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
