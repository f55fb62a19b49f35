package com.zaltatro.ktv.android.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.match.MatchBestSongInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.song.helper.SongHelper;

/**
 * 每日金曲推荐的行: 名次、歌名、演唱的选手与原唱; 受限(不可播放)的歌置灰。
 */
public class TomorrowSongAdapter extends BaseListAdapter2<MatchBestSongInfo> {

    private SongHelper songHelper;

    public TomorrowSongAdapter(Context context) {
        super(context);
    }

    public void setSongHelper(SongHelper songHelper) {
        this.songHelper = songHelper;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_match_mvp_item, null);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_mvp_item_rank, R.id.ktv_mvp_item_title, R.id.ktv_mvp_item_nickname,
                R.id.ktv_mvp_item_value};
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        MatchBestSongInfo item = getItemT(position);
        if (item == null) {
            return;
        }
        ((TextView) holder.getView(R.id.ktv_mvp_item_rank)).setText(String.valueOf(position + 1));
        ((TextView) holder.getView(R.id.ktv_mvp_item_title)).setText(item.getSongName());
        ((TextView) holder.getView(R.id.ktv_mvp_item_nickname)).setText(item.getKtvOpusAuthorName());
        ((TextView) holder.getView(R.id.ktv_mvp_item_value)).setText(
                item.getSingerName() == null ? "" : item.getSingerName());
        boolean filtered = songHelper != null && songHelper.isFiltered(item.getSongId());
        convertView.setAlpha(filtered ? 0.4f : 1f);
    }
}
