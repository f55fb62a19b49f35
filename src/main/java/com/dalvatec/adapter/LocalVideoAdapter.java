package com.dalvatec.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvatec.clip.sourcemix.entity.LocalVideoEntity;
import com.dalvatec.clip.ui.local.LocalVideoEditFragment;
import com.dalvatec.clip.ui.local.LocalVideoListFragment;
import com.dalvatec.clip.utils.DateUtil;
import com.zaltatro.android.R;

import java.io.File;
import java.util.List;

/**
 * The local video grid: the first cell (view type 0, a whole row) picks a video from the phone's
 * gallery (the result comes back to the list page), each other cell is a video of the scan,
 * which opens the cut page.
 */
public class LocalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int REQUEST_PICK_VIDEO = 1;

    private final LocalVideoListFragment fragment;
    private final List<LocalVideoEntity> videos;
    private int comeFrom;

    public LocalVideoAdapter(LocalVideoListFragment fragment, List<LocalVideoEntity> videos) {
        this.fragment = fragment;
        this.videos = videos;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return videos.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.dalvatec_item_local_video_album : R.layout.dalvatec_item_local_video;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    fragment.startActivityForResult(intent, REQUEST_PICK_VIDEO);
                }
            });
            return;
        }
        final LocalVideoEntity video = videos.get(position - 1);
        ImageView thumb = (ImageView) holder.itemView.findViewById(R.id.dalvatec_local_video_thumb);
        Glide.with(fragment).load(new File(video.thumbPath != null ? video.thumbPath : video.path)).into(thumb);
        ((TextView) holder.itemView.findViewById(R.id.dalvatec_local_video_duration))
                .setText(DateUtil.convertSecondsToTime(DateUtil.convertMilliToSeconds(video.duration)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalVideoEditFragment edit = new LocalVideoEditFragment();
                Bundle args = new Bundle();
                args.putString(LocalVideoEditFragment.KEY_PATH, video.path);
                args.putInt("comeFrom", comeFrom);
                edit.setArguments(args);
                fragment.getPageFragmentHelper().startFragment(edit);
            }
        });
    }
}
