/*
 * Shows a live-room activity banner and opens its link when tapped. setView finds the banner and
 * binds the click. getActivityUrl then requests the entry and loads its image into the banner. The
 * banner and the stored link are shared between these two steps. If setView has not run yet, a
 * successful response is dropped.
 */
package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.SingleClickListener;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.LiveActivity;
import com.zaltatro.ktv.android.live.protocol.GetLiveRoomActivityProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.KtvStatistics;

/**
 * delegate, 直播活动 相关入口
 */
public class LiveActivityDelegate extends BaseLiveDelegate{

    /**
     * Banner view found in initView. It stays null until setView runs, and the success callback
     * skips the update while it is null.
     */
    private ImageViewCompat img;
    /**
     * Link opened on click. It stays null until a response carries a non-empty URL.
     */
    private String activityUrl;
    public LiveActivityDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View contentView) {
        super.setView(contentView);
        initView(contentView);
    }

    private void initView(View contentView) {
        img = (ImageViewCompat) contentView.findViewById(R.id.ktv_live_banner_img);
        img.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                KtvStatistics.onEvent(activity, "ktv_live_banner_click");
                // Until a response stores a URL, a click only records the statistic.
                if(!TextUtils.isEmpty(activityUrl)){
                    ActivityJumper.openUrl(activityUrl);
                }
            }
        });
    }

    /**
     * 获取跳转地址
     */
    public void getActivityUrl(){
        // The anchor state is sent as an int: 1 for the anchor, 0 for anyone else.
        new GetLiveRoomActivityProtocol(activity).request(isAnchor()?1:0,
                new GetLiveRoomActivityProtocol.Callback() {
                    @Override
                    public void onSuccess(LiveActivity liveActivity) {
                        // Only the link URL is tested here; the image field is not checked before
                        // it is passed to the loader.
                        if(img!=null && liveActivity!=null
                                && !TextUtils.isEmpty(liveActivity.getActivityUrl())){
                            Glide.with(((Activity)activity))
                                    .load(ImageUrlUtils.getImageUrl(liveActivity.getActivityImg()))
                                    .placeholder(R.drawable.ktv_live_room_activity_entry_default_icon)
                                    .into(img);
                            // The link is stored only when the image load was also started. A
                            // response that fails the check keeps the earlier link and image.
                            activityUrl = liveActivity.getActivityUrl();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError error) {
                        // Failures are only logged, so the banner keeps whatever it showed before.
                        LogUtils.debug("LiveActivityDelegate", errMsg);
                    }
                }
        );
    }
}
