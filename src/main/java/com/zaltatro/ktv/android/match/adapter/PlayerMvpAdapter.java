package com.zaltatro.ktv.android.match.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.newsongs.RespPlayerMvp;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

/**
 * 选手榜的选手行: 名次与昵称。
 */
public class PlayerMvpAdapter extends BaseListAdapter2<RespPlayerMvp> {

    public PlayerMvpAdapter(Context context, Fragment fragment) {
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
        RespPlayerMvp item = getItemT(position);
        if (item == null) {
            return;
        }
        ((TextView) holder.getView(R.id.ktv_mvp_item_rank)).setText(String.valueOf(position + 1));
        ((TextView) holder.getView(R.id.ktv_mvp_item_title)).setText(
                item.getPlayerBase() == null ? "" : item.getPlayerBase().getNickname());
        ((TextView) holder.getView(R.id.ktv_mvp_item_nickname)).setText("");
        ((TextView) holder.getView(R.id.ktv_mvp_item_value)).setText("");
    }
}
