/*
 * Reads a video id and an origin type, fetches the video's details through VideoInfoProtocol, and
 * on success opens VideoContainerFragment with a one-item video list. On failure it shows the
 * returned message as a toast if the message is non-empty. A video id of 0 skips the request
 * entirely, so neither callback runs.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.video.VideoInfoProtocol;
import com.zaltatro.ktv.android.video.activity.VideoContainerFragment;

import java.util.ArrayList;
import java.util.Map;

public class VideoJump extends StringTypeJumpHandler {
    public int videoId;
    public int fromType;

    public VideoJump() {
        super("19");
    }

    @Override protected void parseParams(Map<String, String> params) {
        videoId = StringUtils.parseInt(params.get("videoid"), 0);
        // fromType is parsed with 8 as its default, unlike videoId, whose default of 0 means do
        // nothing.
        fromType = StringUtils.parseInt(params.get("fromType"), 8);
    }

    @Override protected void execute() {
        if (videoId == 0) {
            return;
        }
        VideoInfoProtocol videoInfoProtocol = new VideoInfoProtocol(KGCommonApplication.getContext());
        // The request is asynchronous, so fromType is captured now and a later parseParams on
        // this handler does not change the value sent.
        final int requestFromType = fromType;
        videoInfoProtocol.request(videoId, new VideoInfoProtocol.VideoInfoCallback() {
            @Override
            public void onSuccess(VideoInfo videoInfo) {
                // The list holds only the fetched video, so videoIndex 0 always points at it.
                ArrayList<VideoInfo> videoInfos = new ArrayList<>();
                videoInfos.add(videoInfo);
                Bundle bundle = new Bundle();
                bundle.putInt("videoIndex", 0);
                bundle.putParcelableArrayList("videoList", videoInfos);
                bundle.putInt("fromType", requestFromType);
                // keyKtvVideoFromType is always 2, whatever fromType was parsed.
                bundle.putInt("keyKtvVideoFromType", 2);
                FragmentLauncher.startFragment(VideoContainerFragment.class, bundle);
            }

            @Override
            public void onFailure(int errorCode, String errMsg, ProtocolError error) {
                // A null or empty message produces no toast, so such failures end without any
                // visible feedback.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(KGCommonApplication.getContext(), errMsg);
                }
            }
        });
    }
}
