/*
 * Backs a list of a user's past rank results. Rows come from the honor list when rankType is 0
 * (the default) and from the rich list for any other value. Each row shows a date, a city rank
 * title, and either a tappable song or the coins spent. Each row can expand into a top-three
 * panel; expansion and failure flags live in two position-keyed maps that getView reads and its
 * click handlers write. The first expand of a row calls the RankClickListener, and
 * updateHonorInfo, updateRichInfo or markLoadError later change that row and redraw.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonIconText;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.achievement.AchievementList;
import com.zaltatro.dto.sing.achievement.HonorTopThreeListEntity;
import com.zaltatro.dto.sing.achievement.RichTopThreeListEntity;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import android.widget.BaseAdapter;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @Title: AchievementListAdapter
 * @Package com.zaltatro.ktv.android.zone.adapter
 * @Description: 战绩列表adapter
 *
 */
public class AchievementListAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, reading resources, dp conversion, connectivity checks and event
     * tracking.
     */
    private Context context;
    /**
     * Glide loads are tied to this fragment, and openPlayOpus starts the play page through it.
     */
    private KtvBaseFragment fragment;
    //财富榜
    private List<AchievementList.RichInfo> richList = new ArrayList<>();
    //唱神榜
    private List<AchievementList.HonorInfo> honorList = new ArrayList<>();
    /**
     * Only the two lists read from it in setAchievementList are used afterwards.
     */
    private AchievementList achievementList;


    /**
     * Called with the row position and tapped view only on a row's first expand and on each retry
     * tap from the error placeholder.
     */
    public interface RankClickListener{
        void onRankClick(int position,View view);
    }

    /** 0：唱神榜 1：财富榜 */
    private int rankType;

    /**
     * Per-position expansion flags: a missing key means the row was never toggled and is drawn
     * collapsed, false means collapsed after a toggle, and true means expanded. Keys are row
     * positions, so setAchievementList and setRankType leave them in place.
     */
    private Map<Integer,Boolean> expandedStates;
    /**
     * Per-position failure flags set by markLoadError; only a true value changes getView, turning
     * an expanded empty panel into an error view. One map serves both rank types, keyed by
     * position alone.
     */
    private Map<Integer,Boolean> loadErrorStates;
    /**
     * Takes the lists by reference, so the update methods later write into the same list objects.
     * It does not call notifyDataSetChanged, so the caller must trigger a redraw.
     */
    public void setAchievementList(AchievementList achievementList) {
        this.achievementList = achievementList;
        honorList = this.achievementList.getHonorList();
        richList = this.achievementList.getRichList();
    }

    /**
     * 0 selects honorList and any other value selects richList for every read; it does not redraw
     * by itself.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public AchievementListAdapter(Context context, KtvBaseFragment ktvBaseFragment) {
        this.context = context;
        this.fragment = ktvBaseFragment;
        expandedStates = new HashMap<>();
        loadErrorStates = new HashMap<>();
    }

    /**
     * Replaces one honor row and clears its failure flag, so the next redraw shows the new top
     * three instead of the error view. Out-of-range positions are ignored: with three rows,
     * position 3 fails the size-1 check and returns. A null list is replaced by an empty one, so
     * every position is then out of range.
     */
    public void updateHonorInfo(int position,AchievementList.HonorInfo honorInfo){
        if (honorList == null) {
            honorList = new ArrayList<>();
        }
        if (position < 0) {
            return;
        }
        if (position > honorList.size()-1) {
            return;
        }
        // Only a true flag needs removing; a false or absent flag already shows no error.
        Boolean loadError = loadErrorStates.get(position);
        if (loadError != null && loadError) {
            loadErrorStates.remove(position);
        }
        honorList.set(position,honorInfo);
        notifyDataSetChanged();
    }

    /**
     * Same steps as updateHonorInfo for the rich list; the failure flag it clears is the shared
     * one for that position.
     */
    public void updateRichInfo(int position,AchievementList.RichInfo richInfo) {
        if (richList == null) {
            richList = new ArrayList<>();
        }
        if (position < 0) {
            return;
        }
        if (position > richList.size()-1) {
            return;
        }
        Boolean loadError = loadErrorStates.get(position);
        if (loadError != null && loadError) {
            loadErrorStates.remove(position);
        }
        richList.set(position,richInfo);
        notifyDataSetChanged();
    }

    /**
     * Makes an expanded row with no top-three data show an error view with a retry tap instead of
     * the loading view. The flag stays until an update method or the retry tap removes it, and the
     * position is not range-checked.
     */
    public void markLoadError(int position){
        loadErrorStates.put(position,true);
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // A null or empty active list counts as zero rows.
        if (rankType == 0){
            if (CollectionUtils.isEmpty(honorList)) {
                return 0;
            }
            return honorList.size();
        }else{
            if (CollectionUtils.isEmpty(richList)) {
                return 0;
            }
            return richList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the active list give null instead of throwing.
        if (rankType == 0) {
            int honorCount = honorList.size();
            if (honorCount > 0 && position < honorCount) {
                return honorList.get(position);
            }
        }else{
            int richCount = richList.size();
            if (richCount > 0 && position < richCount) {
                return richList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the rows when the data changes.
        return position;
    }

    /**
     * Fills a row in this order: reuse or inflate the holder, bind the fields for the rank type,
     * set margins, then set the expand panel, arrow and click handlers. The wealth, song and rank
     * panels have their visibility set on each pass because one holder is recycled across
     * positions.
     */
    @Override
    public View getView(int position,View convertView, ViewGroup parent) {
        AchievementViewHolder viewHolder = null;
        // A recycled view without a tag is treated as no view, so the cast in the else branch
        // always finds a holder.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new AchievementViewHolder();
            // Inflated with no parent, so the root's XML layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.ktv_zone_achievement_list_item, null);

            viewHolder.dateText = (TextView) convertView.findViewById(R.id.ktv_achievement_list_date);
            viewHolder.honorText = (TextView) convertView.findViewById(R.id.ktv_achievement_list_honor_txt);
            viewHolder.songText = (SkinCommonIconText) convertView.findViewById(R.id.ktv_achievement_list_song);
            viewHolder.itemLayout = convertView.findViewById(R.id.ktv_achievement_list_layout);
            viewHolder.wealthText = (TextView) convertView.findViewById(R.id.ktv_achievement_list_wealth);
            viewHolder.wealthLayout = convertView.findViewById(R.id.ktv_achievement_list_wealth_layout);

            viewHolder.rankDetailText = (SkinCommonIconText) convertView.findViewById(R.id.ktv_achievement_rank_detail);

            viewHolder.rankLayout = convertView.findViewById(R.id.ktv_achievement_rank_layout);
            viewHolder.topThreeLayout = convertView.findViewById(R.id.ktv_achievement_top_three_layout);
            viewHolder.firstRankView = convertView.findViewById(R.id.ktv_achievement_rank_first_inc);
            viewHolder.secondRankView = convertView.findViewById(R.id.ktv_achievement_rank_second_inc);
            viewHolder.thirdRankView = convertView.findViewById(R.id.ktv_achievement_rank_third_inc);
            viewHolder.emptyView = (KtvEmptyView) convertView.findViewById(R.id.ktv_empty_view);
            viewHolder.wealthDescText = (TextView) convertView.findViewById(R.id.ktv_achievement_list_wealth_desc);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AchievementViewHolder) convertView.getTag();
        }

        // Captured by the click handlers below, so they act on the state this row was drawn with.
        final Boolean expanded = expandedStates.get(position);//默认收起

        if (rankType == 0) {
            //唱神榜
            viewHolder.wealthLayout.setVisibility(View.GONE);
            viewHolder.songText.setVisibility(View.VISIBLE);
            AchievementList.HonorInfo honorInfo = honorList.get(position);
            viewHolder.dateText.setText(TimeFormatUtils.formatDateWithPattern(honorInfo.getCreateTime(),"M月d日"));

            viewHolder.songText.setText(honorInfo.getOpusName());
            bindRankTitle(honorInfo.getRank(), honorInfo.getCityName(), viewHolder.honorText);

            List<HonorTopThreeListEntity> honorTopThreeList = honorInfo.getHonorTopThreeList();
            // Slots are bound only when the row is expanded and has data. Otherwise rankLayout or
            // topThreeLayout is hidden below, so old content in a recycled holder's slots stays
            // out of sight.
            if (!CollectionUtils.isEmpty(honorTopThreeList) && expanded != null && expanded) {
                //数据状态为已展开 才显示item
                bindHonorTopThree(viewHolder,honorTopThreeList);
            }

            // Opens this row's song; the tracking call is wrapped so that any Throwable it throws
            // cannot stop navigation.
            viewHolder.songText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    openPlayOpus(honorInfo.getOpusId());
                }
            });
        }else{
            //财富榜
            viewHolder.wealthLayout.setVisibility(View.VISIBLE);
            viewHolder.songText.setVisibility(View.GONE);
            AchievementList.RichInfo richInfo = richList.get(position);
            viewHolder.dateText.setText(TimeFormatUtils.formatDateWithPattern(richInfo.getCreateTime(),"M月d日"));
            // Concatenating with an empty string picks the CharSequence overload of setText rather
            // than the int overload, which looks up a string resource.
            viewHolder.wealthText.setText(richInfo.getSpend()+"");
            viewHolder.wealthDescText.setText(CoinBeanResolver.replaceCoinName("消费唱币："));
            CoinBeanResolver.loadTextIcon(viewHolder.wealthDescText, 33, DeviceUtils.dip2px(16.5f));
            bindRankTitle(richInfo.getRank(), richInfo.getCityName(), viewHolder.honorText);

            List<RichTopThreeListEntity> richTopThreeList = richInfo.getRichTopThreeList();
            if (!CollectionUtils.isEmpty(richTopThreeList) && expanded != null && expanded) {
                //数据状态为已展开 才显示item
                bindRichTopThree(viewHolder,richTopThreeList);
            }
        }
        // A new params object on each bind replaces margins left by the recycled view. The bottom
        // gap comes from getItemMargin in dp, and the first row also gets a 22 dp top gap.
        // Example: at position 0, with daysBetween to the next row returning 2, the row gets 22 dp
        // on top and 37 dp below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, DeviceUtils.dip2px(context, getItemMargin(position)));
        if (position == 0) {
            params.setMargins(0, DeviceUtils.dip2px(context,22), 0, DeviceUtils.dip2px(context, getItemMargin(position)));
        }
        viewHolder.itemLayout.setLayoutParams(params);

        Drawable drawable;
        if (expanded != null && expanded) {
            //排行榜榜单展开
            viewHolder.rankLayout.setVisibility(View.VISIBLE);

            drawable = context.getResources().getDrawable(R.drawable.ktv_achievement_rank_arrow_up);
            //设置是否展示无数据占位图
            if ((rankType == 0 && CollectionUtils.isEmpty(honorList.get(position).getHonorTopThreeList())) || (rankType == 1 && CollectionUtils.isEmpty(richList.get(position).getRichTopThreeList()))) {
                viewHolder.topThreeLayout.setVisibility(View.GONE);

                final Boolean loadError = loadErrorStates.get(position);
                if (loadError != null && loadError) {
                    // The message depends on connectivity at draw time, not on anything recorded
                    // by markLoadError.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        viewHolder.emptyView.setErrorMessage(context.getResources().getString(R.string.ktv_service_error));
                    } else {
                        viewHolder.emptyView.setErrorMessage(context.getResources().getString(R.string.ktv_no_network));
                    }
                    viewHolder.emptyView.showError();
                } else {
                    //数据可能未回来 给加载动画
                    if (rankType == 0) {
                        viewHolder.emptyView.showLoading();
                    } else {
                        viewHolder.emptyView.hideAllView();
                    }
                }
            } else {
                // Data is present, so the placeholder is hidden whatever state the recycled view
                // had.
                viewHolder.topThreeLayout.setVisibility(View.VISIBLE);
                viewHolder.emptyView.hideAllView();
            }
        } else {
            //排行榜榜单收起
            viewHolder.rankLayout.setVisibility(View.GONE);
            drawable = context.getResources().getDrawable(R.drawable.ktv_achievement_rank_arrow_down);
        }

        // The arrow points up when expanded and down otherwise. It is tinted with the current skin
        // widget color and placed at the right end of the detail text.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)));
            viewHolder.rankDetailText.setCompoundDrawables(null, null, drawable, null);
        }

        // Handlers are reassigned on every bind because they capture this position and its
        // expanded state.
        viewHolder.rankDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                String id;
                if (rankType == 0) {
                    id = "ktv_click_songkingmenu";
                }else{
                    id = "ktv_click_richmenu";
                }
                // Without a listener the tap does nothing, not even toggling.
                if (rankClickListener != null) {
                    // Once a row has a flag, taps only toggle it and redraw, so the listener is
                    // asked for data only on the first expand. The event is tracked only when
                    // expanding.
                    if (expanded != null) {
                        //已有展开状态 切换展开/收起
                        if (expanded) {
                            expandedStates.put(position,false);
                        }else{
                            UmsAgent.trackEvent(context, id);
                            expandedStates.put(position,true);
                        }
                        notifyDataSetChanged();
                        return;
                    }
                    // First expand: set the flag and redraw so the placeholder appears, then hand
                    // the row to the listener.
                    UmsAgent.trackEvent(context, id);
                    expandedStates.put(position,true);
                    notifyDataSetChanged();
                    rankClickListener.onRankClick(position,v);
                }
            }
        });
        // Retry tap: keeps the row expanded, clears its failure flag, redraws so the error gives
        // way to the loading view, and calls the listener again. Like the expand tap, it does
        // nothing without a listener.
        viewHolder.emptyView.setErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                if (rankClickListener != null ) {
                    //展开状态 重试
                    expandedStates.put(position, true);
                    loadErrorStates.remove(position);
                    notifyDataSetChanged();
                    rankClickListener.onRankClick(position, v);
                }
            }
        });

        return convertView;
    }

    /**
     * Hides all three slots, then shows the slot that matches each entry's rank field, so list
     * order does not matter. Ranks outside 1 to 3 are skipped, and a repeated rank leaves the
     * later entry in that slot.
     */
    private void bindHonorTopThree(AchievementViewHolder viewHolder, List<HonorTopThreeListEntity> honorTopThreeList) {
        viewHolder.rankLayout.setVisibility(View.VISIBLE);

        viewHolder.firstRankView.setVisibility(View.GONE);
        viewHolder.secondRankView.setVisibility(View.GONE);
        viewHolder.thirdRankView.setVisibility(View.GONE);
        for (HonorTopThreeListEntity honorTopThreeListEntity : honorTopThreeList) {
            if (honorTopThreeListEntity.getRank() == 1) {
                //第一名
                bindHonorTopThreeItem(honorTopThreeListEntity, viewHolder.firstRankView);
            } else if (honorTopThreeListEntity.getRank() == 2) {
                //第二名
                bindHonorTopThreeItem(honorTopThreeListEntity, viewHolder.secondRankView);
            } else if (honorTopThreeListEntity.getRank() == 3) {
                bindHonorTopThreeItem(honorTopThreeListEntity, viewHolder.thirdRankView);
            }
        }
    }

    /**
     * Shows the honor half of the shared slot layout and hides the wealth half. A tap on the
     * avatar opens the player's page, and a tap on the honor area opens the song.
     */
    private void bindHonorTopThreeItem(final HonorTopThreeListEntity honorTopThreeListEntity, View itemView) {
        itemView.setVisibility(View.VISIBLE);
        ImageView rankImg = (ImageView) itemView.findViewById(R.id.ktv_achievement_rank_icon);
        // A rank outside 1 to 3 keeps whatever medal the recycled slot already had.
        if (honorTopThreeListEntity.getRank() == 1) {
            //第一名
            rankImg.setImageResource(R.drawable.ktv_achievement_honor_rank_first);
        } else if (honorTopThreeListEntity.getRank() == 2) {
            //第二名
            rankImg.setImageResource(R.drawable.ktv_achievement_honor_rank_second);
        } else if (honorTopThreeListEntity.getRank() == 3) {
            rankImg.setImageResource(R.drawable.ktv_achievement_honor_rank_third);
        }

        View honorRankLayout = itemView.findViewById(R.id.ktv_achievement_honor_rank_layout);
        honorRankLayout.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.ktv_achievement_wealth_rank_layout).setVisibility(View.GONE);
        // 头像
        ImageView headImg = (ImageView) itemView.findViewById(R.id.ktv_achievement_rank_head_img);
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(honorTopThreeListEntity.getHeadImg())).transform(new GlideCircleTransform(context)).into(headImg);
        SkinCommonIconText songName = (SkinCommonIconText) itemView.findViewById(R.id.ktv_achievement_rank_song);
        songName.setText(honorTopThreeListEntity.getOpusName());
        //昵称
        TextView honorNickTxt = (TextView) itemView.findViewById(R.id.ktv_achievement_honor_rank_nick_name);
        honorNickTxt.setText(honorTopThreeListEntity.getNickName());

        // Sex values other than 0 or 1 give no icon; passing null also clears an icon left on a
        // recycled view.
        Drawable sexDrawable = null;
        //性别 0:女 1:男
        if (honorTopThreeListEntity.getSex() == 1) {
            sexDrawable = context.getResources().getDrawable(R.drawable.ktv_male_icon);
        } else if (honorTopThreeListEntity.getSex() == 0) {
            sexDrawable = context.getResources().getDrawable(R.drawable.ktv_female_icon);
        }
        if (sexDrawable != null) {
            sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
        }
        honorNickTxt.setCompoundDrawables(null, null, sexDrawable, null);

        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openPlayerHome(honorTopThreeListEntity.getPlayerId());
            }
        });

        honorRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openPlayOpus(honorTopThreeListEntity.getOpusId());
            }
        });
    }

    /**
     * Slots follow list order, not the rank field, and entries past the third are ignored.
     * Example: a two-entry list fills the first two slots and hides the third.
     */
    private void bindRichTopThree(AchievementViewHolder viewHolder, List<RichTopThreeListEntity> richTopThreeList) {
        viewHolder.rankLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < 3; i++) {
            if (i >= richTopThreeList.size()) {
                //居然大于数据 隐藏条目
                View rankItemView = getRankItemView(i,viewHolder);
                if (rankItemView.getVisibility() == View.VISIBLE) {
                    rankItemView.setVisibility(View.GONE);
                }
            }else {
                RichTopThreeListEntity richTopThreeListEntity = richTopThreeList.get(i);
                View rankItemView = getRankItemView(i,viewHolder);
                rankItemView.setVisibility(View.VISIBLE);
                bindRichTopThreeItem(richTopThreeListEntity,rankItemView);
            }
        }
    }

    /**
     * Maps slot indexes 0 to 2 to the holder's rank views; bindRichTopThree passes only 0 to 2.
     */
    private View getRankItemView(int index, AchievementViewHolder viewHolder) {
        switch (index) {
            case 0:
                //第一名
                return viewHolder.firstRankView;
            case 1:
                return viewHolder.secondRankView;
            case 2:
                return viewHolder.thirdRankView;
            default:
                return null;
        }
    }

    /**
     * Unlike the honor version, this leaves slot visibility to the caller. It shows the wealth
     * half of the slot, and taps on both the avatar and the wealth area open the player's page.
     */
    private void bindRichTopThreeItem(final RichTopThreeListEntity richTopThreeListEntity, View topThreeItemView) {
        ImageView rankImg = (ImageView) topThreeItemView.findViewById(R.id.ktv_achievement_rank_icon);
        // A rank outside 1 to 3 keeps whatever medal the recycled slot already had.
        if (richTopThreeListEntity.getRank() == 1) {
            //第一名
            rankImg.setImageResource(R.drawable.ktv_achievement_honor_rank_first);
        } else if (richTopThreeListEntity.getRank() == 2) {
            //第二名
            rankImg.setImageResource(R.drawable.ktv_achievement_honor_rank_second);
        } else if (richTopThreeListEntity.getRank() == 3) {
            rankImg.setImageResource(R.drawable.ktv_achievement_honor_rank_third);
        }
        topThreeItemView.findViewById(R.id.ktv_achievement_honor_rank_layout).setVisibility(View.GONE);
        View wealthRankLayout = topThreeItemView.findViewById(R.id.ktv_achievement_wealth_rank_layout);
        wealthRankLayout.setVisibility(View.VISIBLE);
        ImageView headImg = (ImageView) topThreeItemView.findViewById(R.id.ktv_achievement_rank_head_img);
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(richTopThreeListEntity.getHeadImg())).transform(new GlideCircleTransform(context)).into(headImg);

        TextView wealthNickTxt = (TextView) topThreeItemView.findViewById(R.id.ktv_achievement_wealth_rank_nick_name);
        wealthNickTxt.setText(richTopThreeListEntity.getNickName());

        Drawable sexDrawable = null;
        if (richTopThreeListEntity.getSex() == 1) {
            sexDrawable = context.getResources().getDrawable(R.drawable.ktv_male_icon);
        } else if (richTopThreeListEntity.getSex() == 0) {
            sexDrawable = context.getResources().getDrawable(R.drawable.ktv_female_icon);
        }
        if (sexDrawable != null) {
            sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
        }
        wealthNickTxt.setCompoundDrawables(null, null, sexDrawable, null);

        TextView spendTxt = (TextView) topThreeItemView.findViewById(R.id.ktv_achievement_wealth_rank_spend);
        // The spend is formatted into a string resource first, and the result is then passed
        // through replaceCoinName.
        spendTxt.setText(CoinBeanResolver.replaceCoinName(context.getResources().getString(R.string.ktv_zone_achievement_spend, richTopThreeListEntity.getSpend())));

        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openPlayerHome(richTopThreeListEntity.getPlayerId());
            }
        });

        wealthRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openPlayerHome(richTopThreeListEntity.getPlayerId());
            }
        });
    }

    /**
     * 打开作品播放页面
     * @param opusId
     */
    private void openPlayOpus(long opusId) {
        // Passes the opus id under the key PLAY_OPUS_ID_KEY to a PlayOpusFragment started from the
        // host fragment.
        Bundle bundle = new Bundle();
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        fragment.startFragment(PlayOpusFragment.class, bundle);
    }

    /**
     * 打开个人中心
     * @param playerId
     */
    private void openPlayerHome(long playerId) {
        FragmentStartHelper.openZonePage(playerId);
    }

    /**
     * Sets a city-prefixed rank title and a matching badge background. Honor rows use their own
     * first-place title, and other rows use plain ordinals. For a rank outside 1 to 3 the text is
     * left as it was and the background is cleared.
     */
    public void bindRankTitle(int rank, String city, TextView textView) {
        Drawable sexDrawable = null;
        if (rankType == 0) {
            if (rank == 1) {
                textView.setText(city + "歌王");
                sexDrawable = context.getResources().getDrawable(R.drawable.ktv_zone_achievement_honor_rank_first);
                context.getResources().getColor(R.color.ktv_playopus_rank_one);
            } else if (rank == 2) {
                textView.setText(city + "第二");
                sexDrawable = context.getResources().getDrawable(R.drawable.ktv_zone_achievement_honor_rank_second);
                context.getResources().getColor(R.color.ktv_playopus_rank_two);
            } else if (rank == 3) {
                textView.setText(city + "第三");
                sexDrawable = context.getResources().getDrawable(R.drawable.ktv_zone_achievement_honor_rank_third);
                context.getResources().getColor(R.color.ktv_playopus_rank_three);
            }
        }else{
            if (rank == 1) {
                textView.setText(city + "第一");
                sexDrawable = context.getResources().getDrawable(R.drawable.ktv_zone_achievement_honor_rank_first);
                context.getResources().getColor(R.color.ktv_playopus_rank_one);
            } else if (rank == 2) {
                textView.setText(city + "第二");
                sexDrawable = context.getResources().getDrawable(R.drawable.ktv_zone_achievement_honor_rank_second);
                context.getResources().getColor(R.color.ktv_playopus_rank_two);
            } else if (rank == 3) {
                textView.setText(city + "第三");
                sexDrawable = context.getResources().getDrawable(R.drawable.ktv_zone_achievement_honor_rank_third);
                context.getResources().getColor(R.color.ktv_playopus_rank_three);
            }
        }
        // A null drawable removes the badge left by a recycled row.
        textView.setBackgroundDrawable(sexDrawable);
    }


    /**
     * item间距
     * @param position
     * @return
     */
    public int getItemMargin(int position){
        // The gap below a row follows the daysBetween result from this row's createTime to the
        // next row's, bucketed by getMarginForDays. The last row gets 20 and an out-of-range
        // position gets 0. Example: daysBetween returning 5 gives 53.
        if (rankType == 0) {
            //唱神榜
            int honorCount = honorList.size();
            if (honorCount > 0 && position < honorCount) {
                AchievementList.HonorInfo honorInfo = honorList.get(position);
                long fromDate = honorInfo.getCreateTime();

                int nextPosition = position + 1;
                if (nextPosition < honorCount) {
                    AchievementList.HonorInfo honorInfo2 = honorList.get(nextPosition);
                    long toDate = honorInfo2.getCreateTime();

                    int margin = getMarginForDays(TimeFormatUtils.daysBetween(fromDate, toDate));
                    return margin;
                }else{
                    return 20;
                }
            }else{
                return 0;
            }
        }else{
            int richCount = richList.size();
            if (richCount > 0 && position < richCount) {
                AchievementList.RichInfo richInfo = richList.get(position);
                long fromDate = richInfo.getCreateTime();

                int nextPosition = position + 1;
                if (nextPosition < richCount) {
                    AchievementList.RichInfo richInfo2 = richList.get(nextPosition);
                    long toDate = richInfo2.getCreateTime();
                    int margin = getMarginForDays(TimeFormatUtils.daysBetween(fromDate, toDate));
                    return margin;
                }else{
                    return 20;
                }
            }else{
                return 0;
            }
        }
    }

    public void setRankClickListener(RankClickListener rankClickListener) {
        this.rankClickListener = rankClickListener;
    }

    private RankClickListener rankClickListener;
    /**
     * Results of 1 or fewer, including negatives, give 19; exactly 2 gives 37; 3 or more give 53.
     */
    public int getMarginForDays(int days) {
        int margin;
        //按相隔天数决定间距
        if (days <= 1) {
            margin = 19;
        }else if (days > 1 && days <= 2){
            margin = 37;
        }else{
            margin = 53;
        }

        return margin;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById. The three rank views share one slot
     * layout, whose honor and wealth halves are switched per rank type.
     */
    class AchievementViewHolder {
        TextView dateText;//日期
        TextView honorText;//歌王
        SkinCommonIconText songText;//歌曲名称

        TextView wealthText;//花费 唱币
        TextView wealthDescText;//描述

        SkinCommonIconText rankDetailText;//排行榜详情

        View itemLayout;//布局
        //财富榜item
        View wealthLayout;//花费的布局

        View rankLayout;//排行榜布局

        View firstRankView;//第一名
        View secondRankView;//第二名
        View thirdRankView;//第三名

        KtvEmptyView emptyView;//加载/错误占位

        View topThreeLayout;//前三名布局

    }
}
