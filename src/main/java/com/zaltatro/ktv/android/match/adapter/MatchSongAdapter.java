package com.zaltatro.ktv.android.match.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.match.MatchSongItem;
import com.zaltatro.dto.sing.song.songs.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * PK赛首页的候选歌曲列表: 每行歌名与歌手, 点击交给 {@link Listener}。
 */
public class MatchSongAdapter extends BaseAdapter {

    public interface Listener {
        void onSongClick(MatchSongItem item, int position);
    }

    private final Context context;
    private final List<MatchSongItem> songs = new ArrayList<MatchSongItem>();
    private Listener listener;

    public MatchSongAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSongs(List<MatchSongItem> list) {
        songs.clear();
        if (list != null) {
            songs.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        songs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public MatchSongItem getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ktv_match_song_item, parent, false);
        }
        final MatchSongItem item = getItem(position);
        Song song = item.getSong();
        ((TextView) convertView.findViewById(R.id.ktv_match_song_name)).setText(song == null ? "" : song.getSongName());
        ((TextView) convertView.findViewById(R.id.ktv_match_singer_name)).setText(song == null ? "" : song.getSingerName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSongClick(item, position);
                }
            }
        });
        return convertView;
    }
}
