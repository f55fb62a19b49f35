/*
 * Binds a list of ranked opuses to rows of a ranking list, each row showing a rank, the song name,
 * the singers, avatars, a status flag and optionally a hot count. addData merges new batches into
 * the adapter's list by opus id, and renderData styles each recycled row from its position and its
 * LBSOpus. Three flags set through setters choose rank images for the first three places,
 * highlighted top-three backgrounds and the hot count; they are read at render time, so set them
 * before the list refreshes. A row click starts playback of the whole list from that row, then
 * passes the opus details to the registered OnOpusClickListener.
 */
package com.zaltatro.ktv.android.recommend.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.icon.IconManager;
import com.zaltatro.ktv.android.recommend.fragment.OnOpusClickListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows whose opus id is 0 render as an empty placeholder instead of an opus.
 */
public class OpusRankingAdapter extends BaseListAdapter2<LBSOpus> {
    /**
     * Receives opus clicks; while it is null, a row click only runs click tracking.
     */
    private OnOpusClickListener itemClickListener;
    /**
     * When true, positions 0 to 2 show place images instead of a rank number.
     */
    private boolean showRankImage;
    /**
     * When true, every row gets a background, and the first three rows get their own top-three
     * background.
     */
    private boolean highlightTopThree;
    /**
     * Shows the hot count only when the opus count is positive and the list type allows it.
     */
    private boolean showHotNum;
    /**
     * Only values 1 and 4 let renderData set the count text.
     */
    private int listType;
    private AbsFrameworkFragment fragment;
    private GradientDrawable circleDrawable;

    /**
     * The context comes from fragment.getActivity(), so build the adapter while the fragment is
     * attached; the fragment is also kept for the avatar and player-info binders.
     */
    public OpusRankingAdapter(final AbsFrameworkFragment fragment, final int listType) {
        super(fragment.getActivity());
        this.showRankImage = false;
        this.highlightTopThree = false;
        this.showHotNum = false;
        this.itemClickListener = null;
        this.listType = 1;
        this.fragment = fragment;
        this.listType = listType;
        (this.circleDrawable = new GradientDrawable()).setColor(Color.parseColor("#ffcc00"));
        // Size and radius use the same 79 dp value; a corner radius of half the size rounds the
        // square into a circle, and the integer division drops half a pixel when the size is odd.
        this.circleDrawable.setSize(DeviceUtils.dip2px(this.mContext, 79.0f), DeviceUtils.dip2px(this.mContext, 79.0f));
        this.circleDrawable.setCornerRadius((float)(DeviceUtils.dip2px(this.mContext, 79.0f) / 2));
    }
    
    /**
     * The field is read at click time, so changing the listener also affects rows that are already
     * bound.
     */
    public void setItemClickListener(final OnOpusClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    @Override
    public void addData(final List<LBSOpus> list) {
        // A null or empty batch changes nothing and does not notify the list.
        if (CollectionUtils.isEmpty((Collection)list)) {
            return;
        }
        // When the list is empty, it starts as a new empty list. The id map is then empty, so the
        // append loop below adds every non-null entry of the batch.
        if (CollectionUtils.isEmpty((Collection)this.mList)) {
            this.mList = new ArrayList<LBSOpus>();
        }
        // Append only opuses whose id is not already in the list
        final Map<Long, LBSOpus> map = new HashMap<Long, LBSOpus>();
        for (int size = this.mList.size(), i = 0; i < size; ++i) {
            final LBSOpus value = this.mList.get(i);
            map.put(value.getOpusId(), value);
        }
        // Example: the list holds ids 5 and 7 and the batch is 7, null, 9, 9. The 7 and the null
        // are skipped, and both 9 entries are appended, because the map is filled only from
        // entries present before this call.
        for (int size2 = list.size(), j = 0; j < size2; ++j) {
            final LBSOpus value2 = list.get(j);
            if (value2 != null && !map.containsKey(value2.getOpusId())) {
                this.mList.add(value2);
            }
        }
        map.clear();
        // One notification after the whole batch, so the list redraws once per call.
        this.notifyDataSetChanged();
    }
    
    @Override
    public int[] getFindViewByIDs(final int position) {
        // These ids cover the views renderData reads through holder.getView; the position is
        // ignored, so every row uses the same set.
        return new int[] { R.id.ktv_opus_song_uploader_head, R.id.ktv_lbs_gift_rank_img, R.id.ktv_lbs_gift, R.id.ktv_opus_song_uploader_nickname, R.id.ktv_opus_song_chorus_joiner_name, R.id.ktv_opus_song_name, R.id.ktv_praise_layout, R.id.ktv_opus_song_time_or_count, R.id.ktv_lbs_opus_invite_head, R.id.ktv_opus_flag, R.id.ktv_iv_uploader_head, R.id.ktv_iv_inviter_head, R.id.ktv_opus_song_head, R.id.ktv_opus_song_info, com.zaltatro.common.R.id.ktv_opus_image_score_level, R.id.ktv_nickname, R.id.ktv_vip_player_icon1, R.id.ktv_vip_player_icon2, R.id.ktv_item_info, R.id.ktv_discover_rank_empty, R.id.ktv_line, R.id.ktv_player_level_icon1, R.id.ktv_player_level_icon2, R.id.ktv_item_content, R.id.ktv_item_bg, R.id.ktv_item_bg_top3 };
    }
    
    @Override
    public View getLayout(final LayoutInflater layoutInflater, final int position) {
        return null;
    }
    
    @Override
    public View createView(final LayoutInflater layoutInflater, final ViewGroup parent, final int position) {
        // attachToRoot is false, so the row gets layout params from the parent while the list
        // decides when to attach it.
        return layoutInflater.inflate(R.layout.ktv_lbs_opus_ranking_item, parent, false);
    }
    
    @Override
    public void renderData(final int position, final View view, final ViewHolder holder) {
        // A null item returns at once and leaves the recycled row as it was last bound.
        final LBSOpus itemT = this.getItemT(position);
        if (itemT == null) {
            return;
        }
        final View itemBg = (View)holder.getView(R.id.ktv_item_bg);
        final View itemBgTop3 = (View)holder.getView(R.id.ktv_item_bg_top3);
        final View uploaderHead = (View)holder.getView(R.id.ktv_iv_uploader_head);
        final View inviterHead = (View)holder.getView(R.id.ktv_iv_inviter_head);
        final View inviteHeadLayout = (View)holder.getView(R.id.ktv_lbs_opus_invite_head);
        final View itemInfo = (View)holder.getView(R.id.ktv_item_info);
        final View rankEmptyView = (View)holder.getView(R.id.ktv_discover_rank_empty);
        final View lineView = (View)holder.getView(R.id.ktv_line);
        final View itemContent = (View)holder.getView(R.id.ktv_item_content);
        final TextView timeOrCountText = (TextView)holder.getView(R.id.ktv_opus_song_time_or_count);
        final TextView nicknameText = (TextView)holder.getView(R.id.ktv_opus_song_uploader_nickname);
        final TextView rankText = (TextView)holder.getView(R.id.ktv_lbs_gift);
        final ImageView rankImage = (ImageView)holder.getView(R.id.ktv_lbs_gift_rank_img);
        final SkinTextWithDrawable skinTextWithDrawable = (SkinTextWithDrawable)holder.getView(R.id.ktv_opus_song_name);
        final View songUploaderHead = (View)holder.getView(R.id.ktv_opus_song_uploader_head);
        final ImageView opusFlag = (ImageView)holder.getView(R.id.ktv_opus_flag);
        final ImageView scoreLevelImage = (ImageView)holder.getView(com.zaltatro.common.R.id.ktv_opus_image_score_level);
        // Rows are recycled, so each branch sets both the number text and the image. Example: with
        // images on, position 1 shows the second-place image and hides the number, while position
        // 5 hides the image and shows "6".
        if (this.showRankImage) {
            if (position == 0) {
                rankText.setText((CharSequence)"");
                rankText.setVisibility(View.GONE);
                rankImage.setImageResource(R.drawable.ktv_douge_rank_item_top1_icon);
                rankImage.setVisibility(View.VISIBLE);
            }
            else if (position == 1) {
                rankText.setText((CharSequence)"");
                rankText.setVisibility(View.GONE);
                rankImage.setImageResource(R.drawable.ktv_douge_rank_item_top2_icon);
                rankImage.setVisibility(View.VISIBLE);
            }
            else if (position == 2) {
                rankText.setVisibility(View.GONE);
                rankImage.setImageResource(R.drawable.ktv_douge_rank_item_top3_icon);
                rankImage.setVisibility(View.VISIBLE);
                rankText.setText((CharSequence)"");
            }
            else {
                rankText.setVisibility(View.VISIBLE);
                rankImage.setVisibility(View.GONE);
                rankText.setText((CharSequence)String.valueOf(position + 1));
            }
        }
        else {
            rankText.setText((CharSequence)String.valueOf(position + 1));
            rankImage.setVisibility(View.GONE);
            rankText.setVisibility(View.VISIBLE);
        }
        // In highlight mode only the first row gets 6 dp of top margin. The divider is hidden for
        // the first three rows and inset 19 dp on both sides for later rows.
        if (this.highlightTopThree) {
            if (position == 0) {
                skinTextWithDrawable.setSkinColorType(SkinColorType.PRIMARY_TEXT);
                skinTextWithDrawable.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
                itemBg.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams)itemBg.getLayoutParams()).topMargin = DeviceUtils.dip2px(this.mContext, 6.0f);
                itemBgTop3.setVisibility(View.VISIBLE);
                itemBgTop3.setBackgroundResource(R.drawable.ktv_douge_opus_rank_item_top1_bg);
                lineView.setVisibility(View.GONE);
            }
            else if (position == 1) {
                skinTextWithDrawable.setSkinColorType(SkinColorType.PRIMARY_TEXT);
                skinTextWithDrawable.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
                itemBg.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams)itemBg.getLayoutParams()).topMargin = 0;
                itemBgTop3.setVisibility(View.VISIBLE);
                itemBgTop3.setBackgroundResource(R.drawable.ktv_douge_opus_rank_item_top2_bg);
                lineView.setVisibility(View.GONE);
            }
            else if (position == 2) {
                skinTextWithDrawable.setSkinColorType(SkinColorType.PRIMARY_TEXT);
                skinTextWithDrawable.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
                itemBg.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams)itemBg.getLayoutParams()).topMargin = 0;
                itemBgTop3.setVisibility(View.VISIBLE);
                itemBgTop3.setBackgroundResource(R.drawable.ktv_douge_opus_rank_item_top3_bg);
                lineView.setVisibility(View.GONE);
            }
            else {
                skinTextWithDrawable.setSkinColorType(SkinColorType.SECONDARY_TEXT);
                skinTextWithDrawable.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
                itemBg.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams)itemBg.getLayoutParams()).topMargin = 0;
                itemBgTop3.setVisibility(View.GONE);
                itemBgTop3.setBackgroundResource(0);
                lineView.setVisibility(View.VISIBLE);
                this.setHorizontalMargins(lineView, DeviceUtils.dip2px(this.mContext, 19.0f));
            }
        }
        else {
            // In plain mode there are no backgrounds and the divider spans the full width; it is
            // hidden under the last row only.
            skinTextWithDrawable.setSkinColorType(SkinColorType.SECONDARY_TEXT);
            skinTextWithDrawable.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
            itemBg.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams)itemBg.getLayoutParams()).topMargin = 0;
            itemBgTop3.setVisibility(View.GONE);
            itemBgTop3.setBackgroundResource(0);
            this.setHorizontalMargins(lineView, 0);
            if (position == this.getCount() - 1) {
                lineView.setVisibility(View.GONE);
            }
            else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
        // An opus id of 0 marks a placeholder row. The info block is swapped for the empty view,
        // the click listener is removed, the default empty head image is shown, and the rest of
        // the binding is skipped.
        if (itemT.getOpusId() == 0L) {
            itemInfo.setVisibility(View.GONE);
            rankEmptyView.setVisibility(View.VISIBLE);
            view.setOnClickListener((View.OnClickListener)null);
            inviteHeadLayout.setVisibility(View.GONE);
            ((ImageView)songUploaderHead.findViewById(R.id.ktv_head_img)).setImageResource(R.drawable.ktv_playopus_vip_empty_img);
            timeOrCountText.setVisibility(View.GONE);
            return;
        }
        // Restored here because a recycled row may last have shown a placeholder.
        itemInfo.setVisibility(View.VISIBLE);
        rankEmptyView.setVisibility(View.GONE);
        // Without a player base the info block stays visible, but no names, heads or click
        // handling are bound.
        if (itemT.getPlayerBase() == null) {
            view.setOnClickListener((View.OnClickListener)null);
            return;
        }
        final String opusName = itemT.getOpusName();
        final long clickOpusId = itemT.getOpusId();
        final long playerId = itemT.getPlayerBase().getPlayerId();
        inviteHeadLayout.setBackgroundDrawable(null);
        final ImageView vipIcon1 = (ImageView)holder.getView(R.id.ktv_vip_player_icon1);
        final ImageView vipIcon2 = (ImageView)holder.getView(R.id.ktv_vip_player_icon2);
        final ImageView levelIcon1 = (ImageView)holder.getView(R.id.ktv_player_level_icon1);
        final ImageView levelIcon2 = (ImageView)holder.getView(R.id.ktv_player_level_icon2);
        final PlayerBase playerBase = itemT.getPlayerBase();
        // nickname is the one shown on the main line. For a chorus it becomes the chorus player's,
        // while joinerText carries the uploader as "+  name" for the joiner line.
        String nickname = playerBase.getNickname();
        final String joinerText = "+  " + nickname;
        if (itemT.getChorusPlayer() != null) {
            nickname = itemT.getChorusPlayer().getNickname();
        }
        final PlayerBase inviterPlayer = itemT.getInviterPlayer();
        // An inviter counts only with a positive player id; it selects the gift line below and
        // hides the status flag.
        final boolean hasInviter = inviterPlayer != null && inviterPlayer.getPlayerId() > 0L;
        this.updateStatusIcons(itemT, hasInviter, scoreLevelImage, opusFlag);
        skinTextWithDrawable.setText((CharSequence)opusName);
        skinTextWithDrawable.requestLayout();
        final TextView joinerNameText = (TextView)holder.getView(R.id.ktv_opus_song_chorus_joiner_name);
        // The joiner line, the second VIP icon and the second level badge are reset to hidden on
        // each bind, and only the chorus and inviter branches below show them again.
        joinerNameText.setVisibility(View.GONE);
        vipIcon2.setVisibility(View.GONE);
        levelIcon2.setVisibility(View.GONE);
        joinerNameText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        // Type 3 is a chorus. Its joiner line shows the uploader with a level badge, but only when
        // a chorus player exists. Other types that have an inviter show the inviter on that line
        // behind the gift prefix.
        if (itemT.getOpusType() == 3) {
            if (itemT.getChorusPlayer() != null) {
                joinerNameText.setVisibility(View.VISIBLE);
                this.bindChorusJoiner(joinerNameText, vipIcon2, playerBase, joinerText);
                PlayerBadgeHelper.showPlayerLevelBadge(levelIcon2, playerBase, 2);
            }
        }
        else if (hasInviter) {
            // The first three characters, the two prefix characters and their space, get the
            // primary color in bindChorusJoiner.
            this.bindChorusJoiner(joinerNameText, vipIcon2, inviterPlayer, "送给 " + inviterPlayer.getNickname());
        }
        // For any other list type the count text is left untouched.
        if (this.listType == 1 || this.listType == 4) {
            if (itemT.getHotNum() > 0 && this.showHotNum) {
                timeOrCountText.setVisibility(View.VISIBLE);
                timeOrCountText.setText((CharSequence)String.valueOf(itemT.getHotNum()));
            }
            else {
                timeOrCountText.setVisibility(View.GONE);
            }
        }
        nicknameText.setText((CharSequence)nickname);
        nicknameText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        // For a chorus, the main line binds the chorus player and its level badge stays hidden;
        // otherwise it binds the uploader and shows the uploader's level badge.
        final PlayerInfoBinder nicknameVipHelper = new PlayerInfoBinder(this.fragment, nicknameText, vipIcon1);
        if (itemT.getOpusType() != 3) {
            nicknameVipHelper.bind(itemT.getPlayerBase());
            PlayerBadgeHelper.showPlayerLevelBadge(levelIcon1, itemT.getPlayerBase(), 2);
        }
        else {
            if (itemT.getChorusPlayer() != null) {
                nicknameVipHelper.bind(itemT.getChorusPlayer());
            }
            levelIcon1.setVisibility(View.GONE);
        }
        // A chorus with a chorus player shows both heads in the paired layout and hides the single head.
        if (itemT.getOpusType() == 3 && itemT.getChorusPlayer() != null) {
                this.bindUserHead(uploaderHead, playerBase);
                this.bindUserHead(inviterHead, itemT.getChorusPlayer());
                songUploaderHead.setVisibility(View.GONE);
                inviteHeadLayout.setVisibility(View.VISIBLE);
        }
        else {
            // The single head always shows the uploader, including for a chorus that has no chorus
            // player.
            this.bindUserHead(songUploaderHead, playerBase);
            songUploaderHead.setVisibility(View.VISIBLE);
            inviteHeadLayout.setVisibility(View.GONE);
        }
        final String opusHash = itemT.getOpusHash();
        // The listener captures this bind's position and opus values, and every full bind sets a
        // new one, so a recycled row is clicked for its current item.
        view.setOnClickListener(new View.OnClickListener() {
            public void handleClick(final View clickedView) {
                // Nothing happens without a listener or with a non-positive id. Otherwise playback
                // gets the whole current item list with this row's position as the start, a chorus
                // play is counted, and then the listener receives the id, name, hash and uploader
                // id.
                if (OpusRankingAdapter.this.itemClickListener != null && clickOpusId > 0L) {
                    OpusPlaybackHelper.playOpusesFrom((Activity)OpusRankingAdapter.this.mContext, OpusRankingAdapter.this.getItems(), position);
                    if (itemT.getOpusType() == 3) {
                        KtvStatistics.trackEventWithValue(OpusRankingAdapter.this.mContext, "ktv_click_chorus_avplay", "7");
                    }
                    OpusRankingAdapter.this.itemClickListener.onOpusClick(clickOpusId, opusName, opusHash, playerId);
                }
            }

            @Override
            public void onClick(final View view) {
                // Any failure in click tracking is swallowed, so it cannot stop the click from
                // being handled.
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {}
                handleClick(view);
            }
        });
    }
    
    /**
     * Sets equal left and right margins and requests a layout so the change is applied.
     */
    private void setHorizontalMargins(final View view, final int margin) {
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        marginLayoutParams.leftMargin = margin;
        marginLayoutParams.rightMargin = margin;
        view.requestLayout();
    }
    
    /**
     * Shows the line and binds the player's name and VIP icon, then sets the given text with its
     * first three characters in the primary color. Example: in "+  name" the span covers the plus
     * and its two spaces. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. setText runs after bind, so
     * this string is what the line finally shows.
     */
    private void bindChorusJoiner(final TextView textView, final ImageView imageView, final PlayerBase playerBase, final String text) {
        textView.setVisibility(View.VISIBLE);
        new PlayerInfoBinder(this.fragment, textView, imageView).bind(playerBase);
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan((Object)new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT)), 0, 3, 33);
        textView.setText((CharSequence)new SpannableStringBuilder((CharSequence)spannableString));
    }
    
    /**
     * Checks run in order, and later ones override earlier ones. Activity status 0 or 1 sets one
     * icon, a snippet replaces it, a chorus type replaces it again, and type -10000 or any inviter
     * hides the flag. Example: a snippet with activity status 1 ends with the snippet icon
     * visible, and the same opus with an inviter ends hidden.
     */
    private void updateStatusIcons(final LBSOpus lbsOpus, final boolean hasInviter, final ImageView scoreLevelImage, final ImageView opusFlag) {
        opusFlag.setVisibility(View.GONE);
        if (lbsOpus.getActivityStatus() == -1) {
            opusFlag.setVisibility(View.GONE);
        }
        else if (lbsOpus.getActivityStatus() == 0 || lbsOpus.getActivityStatus() == 1) {
            opusFlag.setImageDrawable(IconManager.getInstance().getIcon(this.mContext, 196641));
            opusFlag.setVisibility(View.VISIBLE);
        }
        if (lbsOpus.getIsSnippet() == 1) {
            opusFlag.setImageDrawable(IconManager.getInstance().getIcon(this.mContext, 196645));
            opusFlag.setVisibility(View.VISIBLE);
        }
        if (lbsOpus.getOpusType() == 3) {
            opusFlag.setVisibility(View.VISIBLE);
            opusFlag.setImageDrawable(IconManager.getInstance().getIcon(this.mContext, 196642));
        }
        else if (lbsOpus.getOpusType() == -10000) {
            opusFlag.setImageDrawable(IconManager.getInstance().getIcon(this.mContext, 196644));
            opusFlag.setVisibility(View.GONE);
        }
        if (hasInviter) {
            opusFlag.setVisibility(View.GONE);
            opusFlag.setImageDrawable(IconManager.getInstance().getIcon(this.mContext, 196643));
        }
    }
    
    /**
     * The setter does not refresh the rows; the new value is read on the next render.
     */
    public void setShowRankImage(final boolean showRankImage) {
        this.showRankImage = showRankImage;
    }
    
    /**
     * Read at render time only, like the other display flags.
     */
    public void setHighlightTopThree(final boolean highlightTopThree) {
        this.highlightTopThree = highlightTopThree;
    }
    
    /**
     * Only affects list types 1 and 4, on their next render.
     */
    public void setShowHotNum(final boolean showHotNum) {
        this.showHotNum = showHotNum;
    }
    
    /**
     * Binds the player's avatar into the given head view, passing the same false and true flags to
     * PlayerAvatarBinder for every head in this adapter.
     */
    private void bindUserHead(final View view, final PlayerBase playerBase) {
        new PlayerAvatarBinder(this.fragment, view).bindPlayerWithFlag(playerBase, false, true);
    }
}
