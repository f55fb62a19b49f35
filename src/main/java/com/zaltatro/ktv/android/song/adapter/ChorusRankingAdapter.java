/*
 * Renders a chorus ranking as rows numbered from one, each pairing two players' avatars and names
 * with an optional play button. renderData derives the rank from the row position, shows a medal
 * icon for the first three and the number for the rest, then binds both players and two click
 * handlers. A row click, when a chorus listener is set, starts playback of the whole list from
 * that row through OpusPlaybackHelper and then calls the listener. The play button instead hands
 * the row's holder and index to the ListPlayDelegate. As a PlayableOpusList, the adapter offers
 * its items as a play list and rebinds all rows when the playing position changes.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.rank.ChorusRanking;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.helper.ListPlayDelegate;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 合唱排行榜适配器
 */

public class ChorusRankingAdapter extends BaseListAdapter2<ChorusRanking> implements PlayableOpusList{

    /**
     * Applied at the end of renderData, overriding the skin text colors for rows that have both
     * players.
     */
    private boolean darkMode=false;
    /**
     * Read on every bind, so a change takes effect only once the rows are bound again.
     */
    private boolean showPlayButton=false;
    private AbsFrameworkFragment fragment;
    /**
     * Without it a row click sends no stat event, starts no playback and calls nothing.
     */
    private OnChorusClickListener listener=null;
    /**
     * Optional; when null the play button does nothing and rows skip updateItemView.
     */
    private ListPlayDelegate playHelper;
    /**
     * A value of 1 selects the middle-page stat events; any other value selects the single-detail
     * ones.
     */
    private int sourceType;
    /**
     * Passed unchanged as the from argument of onChorusClick.
     */
    private String source;
    /**
     * Reused by getPlayList: each call clears and refills this same list, so a reference returned
     * earlier changes along with it.
     */
    private List<KtvOpusInfo> entries;

    public ChorusRankingAdapter(AbsFrameworkFragment fragment, Context context, String source) {
        super(context);
        this.fragment=fragment;
        this.source=source;
    }

    public void setPlayHelper(ListPlayDelegate helper){
        this.playHelper=helper;
    }

    public void setSourceType(int type){
        this.sourceType=type;
    }

    @Override
    public int[] getFindViewByIDs(int index) {
        // ktv_chorus_separate must be a TextView, since dark mode casts it to one.
        return new int[]{
                R.id.ktv_song_ranking,
                R.id.ktv_song_head_img,
                R.id.ktv_chorus_head_img,
                R.id.ktv_song_author_name,
                R.id.ktv_song_author_sex,
                R.id.ktv_singer_name_tv,
                R.id.ktv_song_singer_sex,
                R.id.ktv_chorus_item_divide_line,
                R.id.ktv_chorus_separate,
                R.id.ktv_vip_player_icon_song,
                R.id.ktv_vip_player_icon_singer,
                R.id.ktv_opus_play_btn,
                R.id.ktv_song_ranking2
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int index) {
        return inflater.inflate(R.layout.ktv_chorus_ranking_item,null);
    }

    @Override
    public void renderData(final int position, View view, ViewHolder viewHolder) {

        View chorusDivider, songName_sex, singer_sex;
        TextView songName, singerName;
        View songHead, chorusHead;
        ImageView songRank, songVip, singerVip;
        View playView;
        TextView rankTextView;

        songRank = (ImageView) viewHolder.getView(R.id.ktv_song_ranking);
        songHead = viewHolder.getView(R.id.ktv_song_head_img);
        chorusHead = viewHolder.getView(R.id.ktv_chorus_head_img);
        chorusDivider = viewHolder.getView(R.id.ktv_chorus_item_divide_line);
        songName = (TextView) viewHolder.getView(R.id.ktv_song_author_name);
        singerName = (TextView) viewHolder.getView(R.id.ktv_singer_name_tv);
        songName_sex = (ImageView) viewHolder.getView(R.id.ktv_song_author_sex);
        singer_sex = (ImageView) viewHolder.getView(R.id.ktv_song_singer_sex);
        songVip = (ImageView) viewHolder.getView(R.id.ktv_vip_player_icon_song);
        singerVip = (ImageView) viewHolder.getView(R.id.ktv_vip_player_icon_singer);
        playView = viewHolder.getView(R.id.ktv_opus_play_btn);
        rankTextView = (TextView) viewHolder.getView(R.id.ktv_song_ranking2);
        // The position kept in the name view's tag is what the play button reads back through the
        // holder tagged on the button.
        songName.setTag(position);
        playView.setTag(viewHolder);
        playView.setVisibility(showPlayButton ? View.VISIBLE : View.GONE);
        final ChorusRanking chorusRanking = getItemT(position);
        // Position is zero-based: position 0 gives rank 1 and the top-one icon, while position 3
        // gives rank 4 and the text 4.
        int rank = position + 1;
        // Cleared first so a reused row never keeps an old number.
        rankTextView.setText("");
        int rankIconId = 0;
        // Only ranks 1 to 3 set a nonzero icon id; every other rank leaves it 0.
        switch (rank) {
            case 1:
                rankIconId = R.drawable.ktv_douge_rank_item_top1_icon;
                songRank.setImageResource(R.drawable.ktv_douge_rank_item_top1_icon);

                break;
            case 2:
                rankIconId = R.drawable.ktv_douge_rank_item_top2_icon;
                songRank.setImageResource(R.drawable.ktv_douge_rank_item_top2_icon);

                break;
            case 3:
                rankIconId = R.drawable.ktv_douge_rank_item_top3_icon;
                songRank.setImageResource(R.drawable.ktv_douge_rank_item_top3_icon);
                break;
            default: // 其余

                break;
        }

        // Both conditions hold for ranks 1 to 3 only; a missing drawable is logged instead of
        // thrown, and the icon view stays visible.
        if (rankIconId != 0 && rank <= 3) {
            rankTextView.setVisibility(View.GONE);
            songRank.setVisibility(View.VISIBLE);
            try {
                songRank.setImageResource(rankIconId);
            } catch (Resources.NotFoundException e) {
                LogUtils.error(e);
            }
        } else {
            rankTextView.setVisibility(View.VISIBLE);
            songRank.setVisibility(View.GONE);
            // For example, position 9 shows 10.
            rankTextView.setText(String.valueOf(rank));
        }
        // singer is the chorus player and fills songHead and songName; songUser comes from
        // getPlayerBase and fills chorusHead and singerName.
        PlayerBase singer = chorusRanking.getChorusPlayer();
        PlayerBase songUser = chorusRanking.getPlayerBase();
        // Rows missing either player get only the rank. Their avatars, names and row click listener
        // are cleared, and dark-mode colors are not bound for them.
        if (singer == null || songUser  == null) {
            songHead.setVisibility(View.INVISIBLE);
            chorusHead.setVisibility(View.INVISIBLE);
            songName.setText("");
            singerName.setText("");
            view.setOnClickListener(null);
            return;
        }
        // Restored here because an earlier bind of this reused row may have hidden them.
        songHead.setVisibility(View.VISIBLE);
        chorusHead.setVisibility(View.VISIBLE);

        singer.getSex();
        // Both avatars are sized to 40 dp converted to pixels, with new binders on each bind.
        PlayerAvatarBinder singerAvatar = new PlayerAvatarBinder(fragment, songHead);
        singerAvatar.setImageSize(CommonUtils.dpToPx(mContext, 40.0F));
        singerAvatar.bindPlayer(singer, false);
        PlayerAvatarBinder songUserAvatar = new PlayerAvatarBinder(fragment, chorusHead);
        songUserAvatar.setImageSize(CommonUtils.dpToPx(mContext, 40.0F));
        songUserAvatar.bindPlayer(songUser, false);

        // Reset to the skin's primary text color on every bind; dark mode later replaces it with
        // white.
        songName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        new PlayerInfoBinder(fragment, songName, songVip).bind(singer);

        singerName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        new PlayerInfoBinder(fragment, singerName, singerVip).bind(songUser);

        // Written after both PlayerInfoBinder calls, so the nicknames are the last text set on
        // these views.
        songName.setText(singer.getNickname());
        singerName.setText(songUser.getNickname());

        // Copied into finals for the click handler, so a click reports the record as it was at
        // bind time.
        final long opusId = chorusRanking.getOpusId();
        final long singerId = singer.getPlayerId();
        final String opusHash=chorusRanking.getOpusHash();

        view.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if(listener!=null){
                    // The single-detail play event is skipped when sourceType is 1.
                    if(sourceType!=1){
                        UmsAgent.trackEventWithValue(mContext,"ktv_singledetial_play", "6");
                    }

                    // mContext is cast to Activity here, so the adapter must be built with an
                    // Activity context; playback starts from position as an index into mList,
                    // before the listener runs.
                    OpusPlaybackHelper.playOpusesFrom((Activity) mContext, mList, position);
                    listener.onChorusClick(opusId, source,opusHash,singerId);
                }
            }

            @Override
            public void onClick(View v) {
                // 点击统计出错不影响点击处理
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {}
                handleClick(v);
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // Stops silently when there is no play helper, no holder tag or no name view.
                if(playHelper==null){
                    return;
                }
                ViewHolder holder=(ViewHolder) v.getTag();
                if(holder==null){
                    return;
                }
                TextView songName=(TextView) holder.getView(R.id.ktv_song_author_name);
                if(songName==null){
                    return;
                }
                // The tag is turned into a string and parsed, with 0 as the fallback; an Integer
                // tag of 4 becomes "4" and yields index 4.
                int index=StringUtils.parseInt(""+songName.getTag(),0);
                // The helper is pointed at this row's holder before it handles the index.
                playHelper.setAdapter(holder,null);
                playHelper.onItemClick(index);
                // sourceType 1 sends the middle-page event; any other value sends the quick-play
                // event.
                if(sourceType==1){
                    UmsAgent.trackEventWithOneParam(mContext,"ktv_midpage_play","0", "6");
                }else{
                    UmsAgent.trackEventWithValue(mContext,"ktv_singledetial_quickplay", "6");
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {}
                handleClick(v);
            }
        });

        if(darkMode){
            songName.setTextColor(0xffffffff);
            singerName.setTextColor(0xffffffff);
            ((TextView)viewHolder.getView(R.id.ktv_chorus_separate)).setTextColor(0xffffffff);
            if(chorusDivider!=null){
                // The alpha byte 0x26 is 38 of 255, so the divider is white at about 15 percent
                // opacity.
                chorusDivider.setBackgroundColor(0x26ffffff);
            }
        }

        // Runs last, so the helper's per-row update lands on top of everything set above.
        if (playHelper != null) {
            playHelper.updateItemView(position, viewHolder);
        }
    }

    public void setDarkMode(boolean mode){
        this.darkMode=mode;
    }

    public void setShowPlayButton(boolean isShow){
        this.showPlayButton=isShow;
    }

    public void setOnChorusClickListener(OnChorusClickListener listener){
        this.listener=listener;
    }

    public interface OnChorusClickListener{
        void onChorusClick(long opusId, String from, String hash, long singerId);
    }

    @Override
    public List<KtvOpusInfo> getPlayList() {
        if(entries == null) {
            entries = new ArrayList<>();
        }
        entries.clear();
        if(getItems() != null) {
            entries.addAll(getItems());
        }
        return entries;
    }

    @Override
    public void setPlayingPosition(int position) {
        // The position is not stored; every row is rebound so updateItemView can refresh each
        // visible one.
        notifyDataSetChanged();
    }

    @Override
    public boolean isBusy() {
        // Busy exactly when the adapter has no items.
        return isEmpty();
    }
}
