package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.songs.CoverOpus;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻唱作品格子：作者头像、作品名与作者，播放键交给 ListPlayDelegate 试听；
 * 作品 id 为 -1 的格子是排行榜入口，点它时 onItemAction 的 result 为 true。
 */
public class CoverOpusAdapter extends BaseListAdapter2<CoverOpus> implements PlayableOpusList {

    public interface OnItemActionListener {
        void onItemAction(boolean result, CoverOpus selectedItem, int position);
    }

    private ListPlayDelegate playDelegate;
    private OnItemActionListener itemActionListener;
    private int playingPosition = -1;

    public CoverOpusAdapter(Context context) {
        super(context);
    }

    public void setPlayDelegate(ListPlayDelegate playDelegate) {
        this.playDelegate = playDelegate;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    @Override
    public List<KtvOpusInfo> getPlayList() {
        return new ArrayList<KtvOpusInfo>(getItems());
    }

    @Override
    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public boolean isBusy() {
        return isEmpty();
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_cover_opus_head, R.id.ktv_cover_opus_name, R.id.ktv_cover_opus_author,
                R.id.ktv_opus_play_btn, R.id.ktv_opus_play_wave};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_cover_opus_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, final ViewHolder holder) {
        final CoverOpus opus = getItemT(position);
        if (opus == null) {
            return;
        }
        final boolean rankEntrance = opus.getOpusId() == -1;
        TextView name = holder.getView(R.id.ktv_cover_opus_name);
        TextView author = holder.getView(R.id.ktv_cover_opus_author);
        ImageView head = holder.getView(R.id.ktv_cover_opus_head);
        View play = holder.getView(R.id.ktv_opus_play_btn);
        convertView.setSelected(position == playingPosition);
        if (rankEntrance) {
            name.setText("排行榜");
            author.setText("");
            head.setImageResource(R.drawable.ktv_song_no_ablum_url_image);
            play.setVisibility(View.GONE);
        } else {
            name.setText(opus.getOpusName());
            author.setText(opus.getKtvOpusAuthorName());
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(opus.getKtvOpusAuthorHeadUrl()))
                    .placeholder(R.drawable.ktv_song_no_ablum_url_image).into(head);
            play.setVisibility(playDelegate != null ? View.VISIBLE : View.GONE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playDelegate != null) {
                        playDelegate.setAdapter(holder, null);
                        playDelegate.onItemClick(position);
                    }
                }
            });
            if (playDelegate != null) {
                playDelegate.updateItemView(position, holder);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onItemAction(rankEntrance, opus, position);
                }
            }
        });
    }
}
