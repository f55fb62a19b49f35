package com.zaltatro.ktv.android.song.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.match.FriendsRanking;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The song page's recommended-opus ranking: rank (medals for the first three), the author's avatar
 * and name, and a quick-play button that plays the row through the page's {@link ListPlayDelegate};
 * a tap on a row goes to the listener (which opens the opus).
 */
public class RankingAdapter extends BaseListAdapter2<FriendsRanking> implements PlayableOpusList {

    public interface OnRankingClickListener {
        void onRankingClick(FriendsRanking friendsRanking, int pos);
    }

    private final AbsFrameworkFragment fragment;
    private ListPlayDelegate playDelegate;
    private OnRankingClickListener rankingClickListener;
    private int comeFrom;
    private int playingPosition = -1;

    public RankingAdapter(AbsFrameworkFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public void setPlayDelegate(ListPlayDelegate playDelegate) {
        this.playDelegate = playDelegate;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setOnRankingClickListener(OnRankingClickListener listener) {
        this.rankingClickListener = listener;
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
        return new int[] { R.id.ktv_song_ranking, R.id.ktv_song_ranking2, R.id.ktv_song_head_img,
                R.id.ktv_chorus_head_img, R.id.ktv_song_author_name, R.id.ktv_vip_player_icon_song,
                R.id.ktv_chorus_separate, R.id.ktv_singer_name_tv, R.id.ktv_vip_player_icon_singer,
                R.id.ktv_opus_play_btn };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_chorus_ranking_item, null);
    }

    @Override
    public void renderData(final int position, View view, final ViewHolder holder) {
        final FriendsRanking ranking = getItemT(position);
        ImageView medal = (ImageView) holder.getView(R.id.ktv_song_ranking);
        TextView rankText = (TextView) holder.getView(R.id.ktv_song_ranking2);
        int rank = position + 1;
        int medalId = rank == 1 ? R.drawable.ktv_douge_rank_item_top1_icon
                : rank == 2 ? R.drawable.ktv_douge_rank_item_top2_icon
                : rank == 3 ? R.drawable.ktv_douge_rank_item_top3_icon : 0;
        if (medalId != 0) {
            medal.setVisibility(View.VISIBLE);
            medal.setImageResource(medalId);
            rankText.setVisibility(View.GONE);
        } else {
            medal.setVisibility(View.GONE);
            rankText.setVisibility(View.VISIBLE);
            rankText.setText(String.valueOf(rank));
        }
        // One author per row: the chorus partner's part of the row stays hidden.
        holder.getView(R.id.ktv_chorus_head_img).setVisibility(View.GONE);
        holder.getView(R.id.ktv_chorus_separate).setVisibility(View.GONE);
        TextView opusName = (TextView) holder.getView(R.id.ktv_singer_name_tv);
        holder.getView(R.id.ktv_vip_player_icon_singer).setVisibility(View.GONE);
        TextView authorName = (TextView) holder.getView(R.id.ktv_song_author_name);
        authorName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        opusName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        opusName.setText(ranking == null ? "" : ranking.getKtvOpusName());
        PlayerBase author = ranking == null ? null : ranking.getPlayerBase();
        if (author != null) {
            PlayerAvatarBinder avatar = new PlayerAvatarBinder(fragment, holder.getView(R.id.ktv_song_head_img));
            avatar.setImageSize(CommonUtils.dpToPx(mContext, 40.0F));
            avatar.bindPlayer(author, false);
            new PlayerInfoBinder(fragment, authorName, (ImageView) holder.getView(R.id.ktv_vip_player_icon_song)).bind(author);
            authorName.setText(author.getNickname());
        } else {
            authorName.setText("");
        }
        view.setSelected(position == playingPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                if (rankingClickListener != null) {
                    UmsAgent.trackEventWithValue(mContext, "ktv_singledetial_play", String.valueOf(comeFrom));
                    rankingClickListener.onRankingClick(ranking, position);
                }
            }
        });
        View play = holder.getView(R.id.ktv_opus_play_btn);
        play.setVisibility(playDelegate != null ? View.VISIBLE : View.GONE);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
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
}
