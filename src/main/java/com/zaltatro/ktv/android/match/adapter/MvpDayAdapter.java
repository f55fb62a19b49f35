package com.zaltatro.ktv.android.match.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.newsongs.RespDayMvp;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

/**
 * 演唱日榜的作品行: 名次、歌名、演唱者与支持率。
 */
public class MvpDayAdapter extends BaseListAdapter2<RespDayMvp> {

    public MvpDayAdapter(Context context, Fragment fragment) {
        super(context);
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
        RespDayMvp item = getItemT(position);
        if (item == null) {
            return;
        }
        ((TextView) holder.getView(R.id.ktv_mvp_item_rank)).setText(String.valueOf(position + 1));
        ((TextView) holder.getView(R.id.ktv_mvp_item_title)).setText(item.getSongName());
        ((TextView) holder.getView(R.id.ktv_mvp_item_nickname)).setText(
                item.getPlayerBase() == null ? "" : item.getPlayerBase().getNickname());
        ((TextView) holder.getView(R.id.ktv_mvp_item_value)).setText(item.getSupportRate() + "%");
    }
}
