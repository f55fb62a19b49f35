package com.zaltatro.ktv.android.match.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.match.SongMatchPKInfo;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 打擂详情页的列表: 这首歌进行过的每一场PK, 列表停下或回到顶部时重新绑定看得见的行。
 */
public class MatchSongPKAdapter extends BaseAdapter {

    private final Activity activity;
    private final Song song;
    private final List<SongMatchPKInfo> items = new ArrayList<SongMatchPKInfo>();
    private final Helper helper;

    public MatchSongPKAdapter(Activity activity, KtvBaseFragment fragment, Song song) {
        this.activity = activity;
        this.song = song;
        this.helper = new Helper(fragment);
    }

    /** 随页面销毁清空列表 */
    public class Helper extends KtvBaseDelegate {
        Helper(KtvBaseFragment fragment) {
            super(fragment);
        }

        @Override
        protected boolean isAutoRegisterEventBus() {
            return false;
        }

        @Override
        public void onDestroy2() {
            super.onDestroy2();
            items.clear();
        }
    }

    public KtvBaseDelegate getHelper() {
        return helper;
    }

    public void setList(List<SongMatchPKInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<SongMatchPKInfo> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<SongMatchPKInfo> getItems() {
        return items;
    }

    public void onScrollIdle(AbsListView view) {
        view.invalidateViews();
    }

    public void onScrollToTop() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ktv_match_song_item, parent, false);
        }
        SongMatchPKInfo info = items.get(position);
        ((TextView) convertView.findViewById(R.id.ktv_match_song_name)).setText(song == null ? "" : song.getSongName());
        ((TextView) convertView.findViewById(R.id.ktv_match_singer_name)).setText("第 " + (position + 1) + " 场打擂  (PK " + info.getPkId() + ")");
        return convertView;
    }
}
