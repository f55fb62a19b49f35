package com.zaltatro.android.app.hicar.mine;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.delegate.DelegateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 车机上的云歌单列表：每项显示歌单名；null 项是“同步云端歌单”入口
 */
public class HiCarCloudPlaylistAdapter extends RecyclerView.Adapter<HiCarCloudPlaylistAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int pos, Playlist playlist, int positionInListview);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(TextView view) {
            super(view);
            title = view;
        }
    }

    private final DelegateFragment fragment;
    private final List<Playlist> data = new ArrayList<>();
    private OnItemClickListener listener;

    public HiCarCloudPlaylistAdapter(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Playlist> playlists) {
        data.clear();
        if (playlists != null) {
            data.addAll(playlists);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Playlist playlist = data.get(position);
        holder.title.setText(playlist == null ? "同步云端歌单" : playlist.getName());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos, data.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
