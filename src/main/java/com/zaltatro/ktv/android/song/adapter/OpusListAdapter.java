package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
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
import com.zaltatro.dto.sing.rank.HostOpus;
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
 * 一首歌的作品榜（HostOpus）：名次、作者头像和昵称、收听数和试听按钮；点一行交给 OpusPlayListener
 * 打开作品，作品名用构造时给的歌名。
 */
public class OpusListAdapter extends BaseListAdapter2<HostOpus> implements PlayableOpusList {

    /** 参数次序同 ChorusRankingFragment.openPlayOpus（HotOpusFragment 原样转交）。 */
    public interface OpusPlayListener {
        void openPlayOpus(long opusId, String opusName, String hashKey, long userId);
    }

    private final AbsFrameworkFragment fragment;
    private final String songName;
    private ListPlayDelegate playDelegate;
    private OpusPlayListener opusPlayListener;
    private int rankType;
    private int comeFrom;
    private int playingPosition = -1;

    public OpusListAdapter(AbsFrameworkFragment fragment, Context context, String songName) {
        super(context);
        this.fragment = fragment;
        this.songName = songName;
    }

    public void setPlayDelegate(ListPlayDelegate playDelegate) {
        this.playDelegate = playDelegate;
    }

    /** 榜单类型：0 月榜、1 总榜、2 同城、3 周榜（点击统计带上它） */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setOpusPlayListener(OpusPlayListener listener) {
        this.opusPlayListener = listener;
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
        final HostOpus opus = getItemT(position);
        ImageView medal = (ImageView) holder.getView(R.id.ktv_song_ranking);
        TextView rankText = (TextView) holder.getView(R.id.ktv_song_ranking2);
        int rank = position + 1;
        int medalId = rank == 1 ? R.drawable.ktv_douge_rank_item_top1_icon
                : rank == 2 ? R.drawable.ktv_douge_rank_item_top2_icon
                : rank == 3 ? R.drawable.ktv_douge_rank_item_top3_icon : 0;
        medal.setVisibility(medalId != 0 ? View.VISIBLE : View.GONE);
        rankText.setVisibility(medalId != 0 ? View.GONE : View.VISIBLE);
        if (medalId != 0) {
            medal.setImageResource(medalId);
        } else {
            rankText.setText(String.valueOf(rank));
        }
        holder.getView(R.id.ktv_chorus_head_img).setVisibility(View.GONE);
        holder.getView(R.id.ktv_chorus_separate).setVisibility(View.GONE);
        holder.getView(R.id.ktv_vip_player_icon_singer).setVisibility(View.GONE);
        TextView authorName = (TextView) holder.getView(R.id.ktv_song_author_name);
        TextView listenText = (TextView) holder.getView(R.id.ktv_singer_name_tv);
        authorName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        listenText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        listenText.setText(opus == null ? "" : opus.getListenNum() + "次收听");
        PlayerBase author = opus == null ? null : opus.getPlayerBase();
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
                if (opus != null && opusPlayListener != null) {
                    UmsAgent.trackEventWithValue(mContext, "ktv_singledetial_play", comeFrom + "#" + rankType);
                    opusPlayListener.openPlayOpus(opus.getOpusId(), songName, opus.getOpusHash(), opus.getKtvOpusAuthorId());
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
