/*
 * A teaching-video dialog whose layout is fixed once, at construction, by the mode. The
 * constructor runs initViews, which sets the title, subtitle, dividers and exit button for the
 * mode and routes every clickable view to onClick, and then bindVideoData, which fills the cover,
 * song name and play count from the VideoInfo. A click is first recorded for statistics in onClick
 * and then resolved by handleClick. The dialog either closes itself or forwards the click to the
 * listener given to setClickListener. updateVideo rebinds new data and shows the dialog again, and
 * every close passes through dismiss and then dismissWithStats, which reports the mode and source
 * before the base class closes it.
 */
package com.zaltatro.ktv.android.video.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class VideoTeachDialog extends BaseKtvDialog implements View.OnClickListener {
    /**
     * 0：引导   1：录制   2：录制回放
     */
    private int mode = 0;
    /**
     * Sent as the event parameter in dismissWithStats; it stays empty unless setSource is called
     * before the dialog closes.
     */
    private String source = "";

    private View guideGoView;
    private TextView songNameView;
    private TextView listenNumView;
    private ImageView albumImageView;
    private View teachLayout;

    private VideoInfo videoInfo;
    private View.OnClickListener clickListener;

    /**
     * mode and videoInfo must be assigned before initViews and bindVideoData run, since both read
     * them; a mode other than 0, 1 or 2 leaves the title, subtitle, dividers and exit button as
     * the layout defines them.
     */
    public VideoTeachDialog(Context context, int mode, VideoInfo videoInfo) {
        super(context);
        this.mode = mode;
        this.videoInfo = videoInfo;
        initViews();
        bindVideoData();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_video_teach_dialog_layout, null);
    }

    private void initViews() {
        guideGoView = findViewById(R.id.ktv_ktvapp_guide_go_ktvapp);
        View closeBtn = findViewById(com.zaltatro.common.R.id.ktv_btn_dialog_close);

        View watchView = findViewById(R.id.ktv_watch);
        View ktvGuideLine1 = findViewById(com.zaltatro.common.R.id.ktv_divider_1);
        View ktvGuideLine2 = findViewById(com.zaltatro.common.R.id.ktv_divider_2);
        TextView titleView = (TextView) findViewById(com.zaltatro.common.R.id.ktv_title);
        TextView subTitleView = (TextView) findViewById(R.id.ktv_subtitle);
        songNameView = (TextView) findViewById(R.id.ktv_video_song_name);
        listenNumView = (TextView) findViewById(R.id.ktv_video_listen_num);
        TextView exitDialogClose = (TextView) findViewById(R.id.ktv_exit_dialog_close);
        albumImageView = (ImageView) findViewById(R.id.ktv_video_album_img);
        teachLayout = findViewById(R.id.ktv_video_teach_layout);
        // Modes 1 and 2 differ only in their title and exit-button text: both show the subtitle
        // and the exit button and hide both dividers, while mode 0 does the opposite and hides the
        // exit button.
        if(mode == 1){
            titleView.setText(R.string.ktv_video_teach_dialog_record_title);
            subTitleView.setText(R.string.ktv_video_teach_dialog_subtitle);
            subTitleView.setVisibility(View.VISIBLE);
            ktvGuideLine1.setVisibility(View.GONE);
            ktvGuideLine2.setVisibility(View.GONE);
            exitDialogClose.setVisibility(View.VISIBLE);
            exitDialogClose.setText(R.string.ktv_video_teach_dialog_exit);
        }else if(mode == 2){
            titleView.setText(R.string.ktv_video_teach_dialog_recordplay_title);
            subTitleView.setText(R.string.ktv_video_teach_dialog_subtitle);
            subTitleView.setVisibility(View.VISIBLE);
            ktvGuideLine1.setVisibility(View.GONE);
            ktvGuideLine2.setVisibility(View.GONE);
            exitDialogClose.setVisibility(View.VISIBLE);
            exitDialogClose.setText(R.string.ktv_video_teach_dialog_play_exit);
        }else if(mode == 0){
            titleView.setText(R.string.ktv_video_teach_dialog_guide_title);
            subTitleView.setVisibility(View.GONE);
            ktvGuideLine1.setVisibility(View.VISIBLE);
            ktvGuideLine2.setVisibility(View.VISIBLE);
            exitDialogClose.setVisibility(View.GONE);
        }

        // Exactly one of the two action views is visible, chosen by
        // KtvNetworkUtil.shouldShowAppGuide at construction; updateVideo does not re-check it.
        if (KtvNetworkUtil.shouldShowAppGuide()) {
            watchView.setVisibility(View.GONE);
            guideGoView.setVisibility(View.VISIBLE);
        } else {
            guideGoView.setVisibility(View.GONE);
            watchView.setVisibility(View.VISIBLE);

        }
        // Both action views get the listener even though one is hidden, so their ids still reach
        // handleClick if visibility is changed later.
        guideGoView.setOnClickListener(this);
        watchView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        exitDialogClose.setOnClickListener(this);
        teachLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 统计异常不影响点击处理
        }
        handleClick(v);
    }

    /**
     * Being public, it can be called directly, which skips the tracking done in onClick. The close
     * button only dismisses, and the exit button posts BusEvent 312 on the default EventBus before
     * dismissing. Any other view, such as the go, watch or teach-layout view, goes to
     * clickListener, and the click is dropped when none has been set.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == com.zaltatro.common.R.id.ktv_btn_dialog_close) {
            dismiss();
        } else if (id == R.id.ktv_exit_dialog_close) {
            EventBus.getDefault().post(new BusEvent(312));
            dismiss();
        } else {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The new data is bound only if its video id is positive, as checked in bindVideoData;
     * otherwise the previous cover, texts and tags stay, yet the dialog is still shown.
     */
    public void updateVideo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        bindVideoData();
        show();
    }

    private void bindVideoData() {
        // A null VideoInfo or one with an id of 0 or below leaves every view as it was, so nothing
        // is loaded and no tag is set.
        if (videoInfo != null && videoInfo.getVideoId() > 0) {
            // 6 dp is converted to pixels for the current screen, e.g. 12 px at a density of 2,
            // and that value is passed twice to CircleCropTransformation.
            int albumCircleRadius = CommonUtils.dpToPx(mContext, 6);
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(videoInfo.getCoverImgUrlSquare()))
                    .error(R.drawable.ktv_video_teach_default_img).placeholder(R.drawable.ktv_video_teach_default_img).
                    transform(new BitmapTransformation[]{new CircleCropTransformation(mContext, albumCircleRadius, albumCircleRadius)}).into(albumImageView);
            String songName = videoInfo.getSongName();
            songNameView.setText(songName);
            listenNumView.setText(StringUtils.formatCount(videoInfo.getListenNum()));
            // The video id is stored as a tag on the go view and the teach layout, so a listener
            // set with setClickListener can read it back from the clicked view; the watch view
            // gets no tag.
            guideGoView.setTag(videoInfo.getVideoId());
            teachLayout.setTag(videoInfo.getVideoId());
        }
    }

    /**
     * Sends the mode as a string, e.g. "1", with the current source, then closes through
     * super.dismiss; calling this.dismiss here instead would loop back into this method.
     */
    public void dismissWithStats() {
        UmsAgent.trackEventWithOneParam(mContext, "ktv_record_singleslesson_show", mode + "", source);
        super.dismiss();
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void dismiss() {
        try {
            DataCollector.getInstance().trackDismiss(this);
        } catch (Throwable e) {
            // 统计异常不影响关闭弹窗
        }
        dismissWithStats();
    }
}
