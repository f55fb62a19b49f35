package com.zaltatro.ktv.android.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;

import java.util.List;

/**
 * 动态里横向的短视频卡片：封面和歌名，点一张卡片把它的序号交给 VideoItemClickListener。
 */
public class VideoCardAdapter extends BaseRecyclerAdapter<VideoInfo> {

    public interface VideoItemClickListener {
        void onVideoItemClick(int position);
    }

    private final int layoutId;
    private VideoItemClickListener videoItemClickListener;

    public VideoCardAdapter(Context context, int layoutId, List<VideoInfo> videos) {
        super(context);
        this.layoutId = layoutId;
        setData(videos);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (videoItemClickListener != null) {
                    videoItemClickListener.onVideoItemClick(position);
                }
            }
        });
    }

    public void setOnVideoItemClickListener(VideoItemClickListener listener) {
        this.videoItemClickListener = listener;
    }

    @Override
    protected int getViewLayoutIdByViewType(int viewType) {
        return layoutId;
    }

    @Override
    public void renderData(ViewHolder holder, VideoInfo item) {
        ImageView cover = holder.getView(R.id.ktv_dynamic_hot_video_cover);
        TextView title = holder.getView(R.id.ktv_dynamic_hot_video_title);
        if (title != null) {
            title.setText(item != null && item.getSongName() != null ? item.getSongName() : "");
        }
        if (cover != null) {
            if (item != null && !TextUtils.isEmpty(item.getCoverImgUrl())) {
                Glide.with(context).load(item.getCoverImgUrl()).into(cover);
            } else {
                cover.setImageDrawable(null);
            }
        }
    }
}
