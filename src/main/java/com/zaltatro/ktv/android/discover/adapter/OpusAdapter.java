package com.zaltatro.ktv.android.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

/**
 * 推荐作品的格子：演唱者头像作封面，下面是作品名和演唱者；点一格播放这个作品。
 */
public class OpusAdapter extends BaseListAdapter2<OpusBaseInfo> {

    public OpusAdapter(Context context) {
        super(context);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_recommend_opus_cover, R.id.ktv_recommend_opus_name, R.id.ktv_recommend_opus_singer};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_recommend_opus_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        final OpusBaseInfo opus = getItemT(position);
        final PlayerBase player = opus.getPlayer();
        ImageView cover = (ImageView) holder.getView(R.id.ktv_recommend_opus_cover);
        ((TextView) holder.getView(R.id.ktv_recommend_opus_name)).setText(opus.getOpusName());
        ((TextView) holder.getView(R.id.ktv_recommend_opus_singer)).setText(player != null ? player.getNickname() : "");
        if (player != null && !TextUtils.isEmpty(player.getHeadImg())) {
            Glide.with(getContext()).load(player.getHeadImg()).into(cover);
        } else {
            cover.setImageDrawable(null);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentStartHelper.playOpusDefault(opus.getOpusId(), opus.getOpusName(),
                        player != null ? player.getPlayerId() : 0, opus.getOpusHash());
            }
        });
    }
}
