package com.zaltatro.android.audiobook.asset.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.android.audiobook.asset.MineProgramAssetfragment;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.netmusic.radio.item.RadioListItem;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产页的列表：头部（播放状态、收藏数与下载数），收听历史的节目，音乐节目频道，尾部（清空历史）。
 * 点节目时告诉 OnPositionListener 位置，点频道时交给 ChannelCallback。
 */
public class ProgramAssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PROGRAM = 1;
    private static final int TYPE_CHANNEL = 2;
    private static final int TYPE_FOOTER = 3;

    public interface OnPositionListener {
        void onItemPosition(int position);
    }

    /** 一个音乐节目频道 */
    public static class ChannelItem extends RadioListItem {
        public final Channel channel;

        ChannelItem(Channel channel) {
            this.channel = channel;
        }
    }

    private final DelegateFragment fragment;
    private final String sourcePath;
    private MineProgramAssetfragment.ChannelCallback channelCallback;
    private OnPositionListener positionListener;

    private final List<RadioListItem> headerItems = new ArrayList<RadioListItem>();
    private final List<RadioListItem> programItems = new ArrayList<RadioListItem>();
    private final List<RadioListItem> musicProgramItems = new ArrayList<RadioListItem>();
    private final List<View> footerViews = new ArrayList<View>();
    private Channel currentRadio;
    private Channel currentMusicProgram;
    private int favoriteCount;
    private int downloadCount;

    public ProgramAssetAdapter(DelegateFragment fragment, String sourcePath, MineProgramAssetfragment.ChannelCallback callback) {
        this.fragment = fragment;
        this.sourcePath = sourcePath;
        this.channelCallback = callback;
    }

    public void setHeaderItems(List<RadioListItem> items) {
        headerItems.clear();
        headerItems.addAll(items);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
    }

    public void setPositionListener(OnPositionListener listener) {
        positionListener = listener;
    }

    public void setProgramItems(List<? extends RadioListItem> items) {
        programItems.clear();
        if (items != null) {
            programItems.addAll(items);
        }
    }

    public void setMusicPrograms(List<Channel> channels) {
        musicProgramItems.clear();
        if (channels != null) {
            for (Channel channel : channels) {
                musicProgramItems.add(new ChannelItem(channel));
            }
        }
    }

    public List<RadioListItem> getInstantBroadcastItems() {
        return programItems;
    }

    public List<RadioListItem> getMusicProgramItems() {
        return musicProgramItems;
    }

    public void setCurrentRadio(Channel channel) {
        currentRadio = channel;
    }

    public void setCurrentMusicProgram(Channel channel) {
        currentMusicProgram = channel;
    }

    public void setFavoriteCount(int count) {
        favoriteCount = count;
    }

    public void setDownloadCount(int count) {
        downloadCount = count;
    }

    /** position 处的条目：头部、节目或频道；尾部为 null */
    public Object getItem(int position) {
        if (position < headerItems.size()) {
            return headerItems.get(position);
        }
        position -= headerItems.size();
        if (position < programItems.size()) {
            return programItems.get(position);
        }
        position -= programItems.size();
        if (position < musicProgramItems.size()) {
            return musicProgramItems.get(position);
        }
        return null;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void refreshHeader() {
        notifyItemRangeChanged(0, headerItems.size());
    }

    public void clearCallbacks() {
        channelCallback = null;
        positionListener = null;
    }

    public void release() {
        programItems.clear();
        musicProgramItems.clear();
    }

    @Override
    public int getItemCount() {
        return headerItems.size() + programItems.size() + musicProgramItems.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int programStart = headerItems.size();
        int channelStart = programStart + programItems.size();
        int footerStart = channelStart + musicProgramItems.size();
        if (position < programStart) {
            return TYPE_HEADER;
        } else if (position < channelStart) {
            return TYPE_PROGRAM;
        } else if (position < footerStart) {
            return TYPE_CHANNEL;
        }
        return TYPE_FOOTER + (position - footerStart);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= TYPE_FOOTER) {
            view = footerViews.get(viewType - TYPE_FOOTER);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.addView(view);
            view = holder;
        } else {
            TextView text = new TextView(parent.getContext());
            int padding = DeviceUtils.dip2px(parent.getContext(), 12);
            text.setPadding(padding, padding, padding, padding);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = text;
        }
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type >= TYPE_FOOTER) {
            return;
        }
        TextView text = (TextView) holder.itemView;
        Object item = getItem(position);
        if (type == TYPE_HEADER) {
            PlayStatusItem status = item instanceof PlayStatusItem ? (PlayStatusItem) item : null;
            text.setText("收藏 " + favoriteCount + " · 下载 " + downloadCount
                    + (status != null && status.getPlayState() != 0 ? " · 正在播放第 " + (status.getPlayingIndex() + 1) + " 条" : ""));
            text.setOnClickListener(null);
        } else if (type == TYPE_PROGRAM) {
            text.setText(((ProgramHistoryItem) item).getProgram().getProgramName());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positionListener != null) {
                        positionListener.onItemPosition(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            final Channel channel = ((ChannelItem) item).channel;
            boolean playing = channel == currentRadio || channel == currentMusicProgram;
            text.setText((playing ? "▶ " : "") + channel.getChannelName());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelCallback != null && channelCallback.handleChannel(channel)) {
                        channelCallback.onDataChanged();
                    }
                }
            });
        }
    }
}
