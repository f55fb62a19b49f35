package com.zaltatro.ktv.android.invitesong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;

/**
 * 约歌随机选歌：本地录音列表（歌名同本地作品），点一行即选中这首录音
 */
public class LocalSongAdapter extends BaseListAdapter2<LocalSongInfo> {

    private SongSelectListener songSelectListener;

    public LocalSongAdapter(Context context) {
        super(context);
    }

    public void setSongSelectListener(SongSelectListener songSelectListener) {
        this.songSelectListener = songSelectListener;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_invite_local_song_name};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_invite_local_song_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        final LocalSongInfo song = getItemT(position);
        ((TextView) holder.getView(R.id.ktv_invite_local_song_name))
                .setText(com.zaltatro.ktv.android.song.adapter.LocalSongAdapter.nameOf(song));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songSelectListener != null) {
                    songSelectListener.onSongSelected(song);
                }
            }
        });
    }

    public interface SongSelectListener {
        void onSongSelected(LocalSongInfo localSongInfo);
    }
}
