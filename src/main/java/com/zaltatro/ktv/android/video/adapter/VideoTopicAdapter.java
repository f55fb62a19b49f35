package com.zaltatro.ktv.android.video.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.video.VideoTopicInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 话题列表adapter：话题封面、标题、视频数和简介，点击进入话题详情
 */
public class VideoTopicAdapter extends BaseListAdapter2<VideoTopicInfo> {

    /** 话题详情的来源：话题列表 */
    private static final int FROM_TOPIC_LIST = 1;

    private Fragment fragment;

    public VideoTopicAdapter(Context context) {
        super(context);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_video_topic_list_item, null);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_video_topic_item_cover, R.id.ktv_video_topic_item_title,
                R.id.ktv_video_topic_item_num, R.id.ktv_video_topic_item_intro};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        final VideoTopicInfo topic = getItemT(position);
        if (topic == null) {
            return;
        }
        ImageView cover = holder.getView(R.id.ktv_video_topic_item_cover);
        TextView title = holder.getView(R.id.ktv_video_topic_item_title);
        TextView num = holder.getView(R.id.ktv_video_topic_item_num);
        TextView intro = holder.getView(R.id.ktv_video_topic_item_intro);
        title.setText("#" + topic.getTalkTitle() + "#");
        num.setText(topic.getVideoNum() + "个视频");
        intro.setText(topic.getTalkIntroduction());
        if (fragment != null) {
            Glide.with(fragment).load(ImageUrlUtils.getImageUrl(topic.getTalkImg())).into(cover);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic.getTalkId() <= 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("talkId", topic.getTalkId());
                bundle.putInt("fromType", FROM_TOPIC_LIST);
                FragmentStartHelper.startFragment("VideoTopicDetailFragment", bundle);
            }
        });
    }
}
