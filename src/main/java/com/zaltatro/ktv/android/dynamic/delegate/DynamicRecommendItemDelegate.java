/*
 * Binds a recommended-follow card whose horizontal RecyclerView lists suggested players. Each
 * player has a follow button, a reason text and, when the player has an opus, a play/pause button.
 * At most one playing item is tracked across all cards, using three shared fields: the card's list
 * position, the player's index within that card, and a flag. updatePlayingState sets these fields
 * by matching the current opus id against a card's players, and resetPlayingState clears them
 * along with that card's highlight. Resume, pause, play-status changes and list changes keep the
 * highlight in step with the player.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.common.widget.TintImageSpan;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseListAdapter;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.OpusConverter;
import com.zaltatro.ktv.android.common.stats.PlayCountTracker;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.DecorationUtils;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DynamicRecommendItemDelegate extends DynamicRecyclerDelegate {
    /**
     * Set when a card gets its first adapter and re-read from the view at the end of each bind, so
     * it points at the card bound most recently.
     */
    private RecommendUserAdapter recommendAdapter;
    private TintImageSpan playingIconDrawable;
    /**
     * Stays -1 whenever no card holds the playing opus; it is meaningful only together with
     * playingGroupPosition.
     */
    private int playingItemIndex;//正在播放的Item
    private int playingGroupPosition;
    private boolean hasPlayingItem = false;//正在播放的时候，需要记录
    public DynamicRecommendItemDelegate(KtvBaseFragment fragment, BaseListAdapter2 adapter, int itemType,
            KtvPullToRefreshListView listView) {
        super(fragment, adapter, itemType);
        this.listView = listView;
        // The cast requires the resource to be a BitmapDrawable; its bitmap backs the
        // TintImageSpan stored for reason texts.
        Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.ktv_add_friend_mobile_icon)).getBitmap();
        playingIconDrawable = new TintImageSpan(context, bitmap);
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo item) {
        return inflater.inflate(R.layout.ktv_dynamic_item_recommend_layout, null);
    }

    protected void onBindPlayers(int position, ViewHolder holder, EventInfo item) {
        updatePlayingState(position,item);
    }

    /**
     * Recomputes the shared playing fields from this card alone. If the device is offline, no play
     * delegate exists, the status is not 5 or no player matches, both indices end at -1. Example:
     * at position 3 with players whose opus ids are 11, 22 and 33 and current opus 22, it leaves
     * playingGroupPosition 3 and playingItemIndex 1.
     */
    private void updatePlayingState(int position,EventInfo item){
        hasPlayingItem = false;
        if (!checkOffline(false)) {
            // 播放状态 5 为正在播放
            boolean isPlaying = ktvHost.getKtvTarget().getPlayStatus() == 5;

            List<DynamicRecommendPlayer> list = item.getExtra().getPlayerBaseList();
            if (playDelegate != null && isPlaying) {
                KtvGenericOpus ktvGenericOpus = playDelegate.getCurrentOpus();
                for (int i = 0; i < list.size(); i++) {
                    DynamicRecommendPlayer dynamicRecommendPlayer = list.get(i);
                    // Players that are null or have no opus cannot match and are skipped.
                    if (dynamicRecommendPlayer==null||dynamicRecommendPlayer.getOpusBaseInfo()==null) {
                        continue;
                    }
                    boolean isPlayingOpus = ktvGenericOpus != null && ktvGenericOpus.getKtvOpusId()
                            == dynamicRecommendPlayer.getOpusBaseInfo().getOpusId();
                    if (isPlayingOpus) {//如果正好是播放的歌曲，则直接返回，记录位置
                        playingGroupPosition = position;
                        playingItemIndex = i;
                        hasPlayingItem = true;
                        break;
                    }
                }
            }
        }
        // The flag was cleared at the top, so any path without a match ends here with both indices
        // at -1.
        if(!hasPlayingItem){
            playingItemIndex = -1;
            playingGroupPosition=-1;
        }
    }

    @Override
    protected void onResume() {
        refreshPlayingHighlight();
    }

    @Override
    protected void onPause() {
       resetPlayingState();
    }

    @Override
    protected void onPlayStatusChanged(int prePlayStatus, int newPlayStatus) {
        // Status 5 rebuilds the highlight, and 6 and 8 both drop it; any other status leaves it as
        // it is.
        switch (newPlayStatus) {
            case 5://正在播放
                refreshPlayingHighlight();
                break;
            case 6:
                resetPlayingState();
                break;
            case 8:
                resetPlayingState();
                break;
        }
    }

    @Override
    protected void onListChanged(int notifyType) {
        resetPlayingState();
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Both the "more" text and the whole card open the add-friend page, and only after login.
        // The runnable checks again for offline at the moment it runs. The analytics event is sent
        // outside the runnable, but only when the item and its extra exist.
        if (view.getId() == R.id.ktv_dyanmic_recommend_txt_more||view.getId()==R.id.ktv_dynamic_recommend_layout) {
            LoginLauncher.runAfterLogin(context, "DymaticRecommendItemDelegate.onItemClickHandler", new Runnable()
            {
                @Override
                public void run() {
                    if(checkOffline(true))
                        return;

                    ktvHost.getKtvTarget().startFragment("KtvAddFriendListFragment", null);
                }
            });
            EventInfo eventInfo = (EventInfo) super.adapter.getItemT(position);
            if (eventInfo == null || eventInfo.getExtra() == null) {
                return;
            }
            UmsAgent.trackEvent(context, "ktv_dynamic_card_suggestedFollows_more_click");
        }
    }

    @Override
    protected void onCommentClick(View view, CommentData commentData, int position) {

    }

    @Override
    public int[] getViewIds() {
        return new int[]{
                R.id.ktv_dynamic_recommend_layout,
                R.id.ktv_dynamic_line,
                R.id.ktv_dyanmic_recommend_txt_more,
                R.id.ktv_dyanmic_recommend_list_view
        };
    }

    @Override
    public void bindView(ViewHolder viewHolder, EventInfo item, int position) {
        // A card without extra data is not bound at all.
        if (item == null || item.getExtra() == null) {
            return;
        }

        View line = (View) viewHolder.getView(R.id.ktv_dynamic_line);
        line.setVisibility(View.GONE);

        onBindPlayers(position,viewHolder,item);

        OnlineCheckClickListener onlineCheckClickListener = new OnlineCheckClickListener(this, position);

        ((View) viewHolder.getView(R.id.ktv_dyanmic_recommend_txt_more)).setOnClickListener(onlineCheckClickListener);
        ((View) viewHolder.getView(R.id.ktv_dynamic_recommend_layout)).setOnClickListener(onlineCheckClickListener);
        HScrollFixRecyclerView hScrollListView = (HScrollFixRecyclerView)viewHolder.getView(R.id.ktv_dyanmic_recommend_list_view);
        // The horizontal list is told to disallow touch interception, since it scrolls sideways
        // inside the vertical feed.
        hScrollListView.setDisallowIntercept(true);
        // The layout manager is installed only once, on the first bind of this view.
        if (hScrollListView.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hScrollListView.setLayoutManager(layoutManager);
        }
        DynamicExtra dynamicExtra = item.getExtra();
        List<DynamicRecommendPlayer> recommendPlayers = dynamicExtra.getPlayerBaseList();
        // With no players a recycled view's adapter is emptied before the method returns.
        if (CollectionUtils.isEmpty(recommendPlayers)) {
            if (hScrollListView.getAdapter() instanceof RecommendUserAdapter) {
                ((RecommendUserAdapter) hScrollListView.getAdapter()).setData(new ArrayList<DynamicRecommendPlayer>());
            }
            return;
        }
        // The adapter and the item decoration are created only once per RecyclerView. Adding the
        // decoration on every bind would stack the offsets. Later binds only replace the data and card id.
        if(hScrollListView.getAdapter() == null){
            recommendAdapter = new RecommendUserAdapter(context, R.layout.ktv_dynamic_item_recommend_user_info, recommendPlayers);
            recommendAdapter.setCardId(dynamicExtra.getCardId());
            hScrollListView.setAdapter(recommendAdapter);
            hScrollListView.addItemDecoration(new RecyclerView.ItemDecoration() {

                int rightMargin = CommonUtils.dpToPx(KGCommonApplication.getContext(), 10);
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every child gets a 10dp right gap; the first child also gets the page's
                    // horizontal margin on its left.
                    outRect.right = rightMargin;
                    int pos = parent.getChildPosition(view);
                    if (pos == 0) {
                        outRect.left = (int)context.getResources().getDimension(R.dimen.ktv_common_page_content_horizontal_margins);
                    }
                }
            });
        }
        // The recommended entries are mapped to their PlayerBase objects so that decorations for
        // those user ids can be requested, with no callback.
        List<PlayerBase> playerBases = DecorationUtils.convertList(recommendPlayers, true, false, new DecorationUtils.Converter<DynamicRecommendPlayer, PlayerBase>() {
            @Override
            public void convert(DynamicRecommendPlayer entity, List<PlayerBase> holder) {
                holder.add(entity.getPlayer());
            }
        });
        DecorationManager.getInstance().loadDecorationsForUsers(UserIdentity.ofPlayers(playerBases).getUserIds(), null);

        // The adapter is re-read from this view because the field may still hold another card's
        // adapter.
        recommendAdapter = (RecommendUserAdapter) hScrollListView.getAdapter();
        if (recommendAdapter != null) {
            recommendAdapter.setCardId(dynamicExtra.getCardId());
            // The play highlight is passed on only when this row is the stored playing card.
            // Example: with playingGroupPosition 4 and playingItemIndex 2, binding row 4 gives 2
            // and binding row 3 gives -1.
            recommendAdapter.playingIndex = playingGroupPosition == position ? playingItemIndex : -1;
            recommendAdapter.setData(recommendPlayers);
            // itemPosition is the feed row handed to each player's click listener in convert.
            recommendAdapter.itemPosition = position;
        }

    }

    /**
     * Shows one card's players. A single GradientDrawable with 4dp corners is the background of
     * every item layout, and its fill and stroke are re-read from the skin on each convert, so all
     * items share the latest skin colors.
     */
    private class RecommendUserAdapter extends BaseListAdapter<DynamicRecommendPlayer> {
        /** 正在播放位置 */
        int playingIndex;

        private GradientDrawable backgroundDrawable = new GradientDrawable();

        public RecommendUserAdapter(Context context, int layoutId, List<DynamicRecommendPlayer> data){
            super(context, layoutId, data);
            backgroundDrawable.setCornerRadius(CommonUtils.dpToPx(KGCommonApplication.getContext(), 4));
        }
        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        int cardId;
        int itemPosition;

        @Override
        protected void convert(com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder viewHolder, DynamicRecommendPlayer element,
                int position) {
            // Entries that are null or have no player leave their view as previously bound.
            if(element == null || element.getPlayer() == null)
                return;

            View headImg = viewHolder.getView(R.id.ktv_dyanmic_recommend_img_head);
            TextView txtName = (TextView)viewHolder.getView(R.id.ktv_dyanmic_recommend_txt_name);
            SkinSecondaryIconText txtReason = (SkinSecondaryIconText)viewHolder.getView(R.id.ktv_dyanmic_recommend_txt_reason);
            View itemLayout = viewHolder.getView(R.id.ktv_dyanmic_recommend_layout);
            DymaticFollowButton btnFollow = (DymaticFollowButton)viewHolder.getView(R.id.ktv_dyanmic_recommend_btn_follow);
            ImageView imgPlay = (ImageView)viewHolder.getView(R.id.ktv_dyanmic_recommend_btn);
            View playingLayout = viewHolder.getView(R.id.ktv_dyanmic_recommend_click_layout);
            txtReason.setNormalAlpha(0.6F);
            txtReason.setPressAlpha(0.6F);
            PlayerAvatarBinder playerAvatarBinder = new PlayerAvatarBinder(fragment, headImg);
            playerAvatarBinder.setImageSize(CommonUtils.dpToPx(this.mContext, 65));
            playerAvatarBinder.bindPlayerWithFlag(element.getPlayer(), false, true);

            // The head image and the item layout share one listener that carries the player id and
            // the card's feed row.
            DynamicBaseDelegate.OpusClickListener opusClickListener = new DynamicBaseDelegate.OpusClickListener(DynamicRecommendItemDelegate.this, element.getPlayer().getPlayerId(), itemPosition);
            headImg.setOnClickListener(opusClickListener);
            itemLayout.setOnClickListener(opusClickListener);

            backgroundDrawable.setColor(SkinManager2.getInstance().getColor(SkinColorType.MSG_BOX));
            backgroundDrawable.setStroke(CommonUtils.dpToPx(KGCommonApplication.getContext(), 0.5F),
                    SkinManager2.getInstance().getColor(SkinColorType.LINE));

            itemLayout.setBackgroundDrawable(backgroundDrawable);

            SpannableString reason;
            if(!FormatUtil.isEmpty(""))
            {
                reason = new SpannableString("    " + element.getSourceContentDes());
                playingIconDrawable.setColorFilter(new PorterDuffColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT),
                        PorterDuff.Mode.SRC_ATOP));
                reason.setSpan(playingIconDrawable, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                reason = new SpannableString(element.getSourceContentDes());
            }
            txtName.setText(element.getPlayer().getNickname());
            // The follow button receives the entry, its status, the card id and the entry's
            // source.
            btnFollow.bindData(element, element.getPlayer().getPlayerId());
            btnFollow.setStatus(element.getStatus());
            btnFollow.setCardId(cardId);
            btnFollow.setSource(element.getSource());
            txtReason.setGravity(Gravity.CENTER_HORIZONTAL);
            txtReason.setText(reason);
            // Without an opus, the play area is made INVISIBLE so it still takes its space; with
            // an opus, the entry is stored as its tag for the click listener.
            if(element.getOpusBaseInfo() == null){
                playingLayout.setVisibility(View.INVISIBLE);
            }else{
                playingLayout.setVisibility(View.VISIBLE);
                playingLayout.setTag(element);
                playingLayout.setOnClickListener(clickListener);
                // The pause icon marks the playing entry, and every other entry shows the play
                // icon, so recycled views are reset.
                if (playingIndex == position) {//需要显示正在播放
                    imgPlay.setImageResource(R.drawable.ktv_dyanmic_recommend_img_pause);
                } else {//原始状态
                    imgPlay.setImageResource(R.drawable.ktv_dyanmic_recommend_img_play);
                }
            }
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking failures are swallowed so that they cannot stop playback
                // handling.
                try
                {
                	DataCollector.getInstance().trackClick(v);
                }
                catch(Throwable ignored)
                {
                }
                    // The click does nothing with no network, with no tagged entry or opus, or
                    // while offline.
                    if(!NetworkUtils.isNetworkAvailable(mContext))
                        return;

                    DynamicRecommendPlayer item = (DynamicRecommendPlayer)v.getTag();

                    if (item==null||item.getOpusBaseInfo() == null) {
                        return;
                    }
                    if(checkOffline(true))
                    	return;

                    // The button is looked up inside the clicked play area; if it is missing,
                    // playback still toggles and only the icon swap is skipped.
                    ImageView imgPlay = (ImageView)v.findViewById(R.id.ktv_dyanmic_recommend_btn);
                    UmsAgent.trackEventWithValue(mContext, "ktv_dynamic_card_suggestedFollows_follow_play",String.valueOf(item.getSource()));
                    boolean isPlay = isPlayingOpus(item);
                    // For the opus already loaded, status 5 pauses and any other status resumes.
                    // The icon is swapped directly without notifying the adapter.
                    if (isPlay) {//当前正在播放该作品
                        //获取到当前的status,对停开操作
                        boolean isPlaying = ktvHost.getKtvTarget().getPlayStatus() == 5;
                        if (isPlaying) {
                            playDelegate.pause();
                            // 更改播放按钮图标
                            if (imgPlay != null) {
                                imgPlay.setImageResource(R.drawable.ktv_dyanmic_recommend_img_play);
                            }
                        } else {
                            playDelegate.play();
                            // 更改播放按钮图标
                            if (imgPlay != null) {
                                imgPlay.setImageResource(R.drawable.ktv_dyanmic_recommend_img_pause);
                            }
                        }
                    } else {
                        OpusBaseInfo springOpusInfo = item.getOpusBaseInfo();
                        // A different opus is counted as a valid play, converted, and appended to
                        // the queue as a one-item list that starts playing.
                        PlayCountTracker.countValidPlay(mContext, springOpusInfo.getOpusId());
                        KtvGenericOpus onlyOpus = OpusConverter.convert(springOpusInfo);
                        List<KtvGenericOpus> opusList = new ArrayList<KtvGenericOpus>();
                        opusList.add(onlyOpus);
                        playDelegate.appendAndPlay(opusList);
                    }

            }
        };
    }
    /**
     * The old card is cleared before the fields are reset, because clearPlayingHighlight needs the
     * previous group position.
     */
    private void resetPlayingState(){
        hasPlayingItem = false;
        clearPlayingHighlight(playingGroupPosition);
        playingGroupPosition = -1;
        playingItemIndex = -1;
    }

    /** 清除正在播放的位置显示 */
    private void clearPlayingHighlight(int groupPosition) {
        // It returns quietly when the row has no holder, no list view, or an adapter of another
        // type; otherwise it sets playingIndex to -1 and redraws every item.
        ViewHolder holder = getViewHolder(groupPosition);
        if (holder == null)
            return;
        RecyclerView recyclerView = (HScrollFixRecyclerView) holder.getView(R.id.ktv_dyanmic_recommend_list_view);
        if (recyclerView ==null ||recyclerView.getAdapter() == null||!(recyclerView.getAdapter() instanceof RecommendUserAdapter)) {
            return;
        }
        ((RecommendUserAdapter)recyclerView.getAdapter()).playingIndex = -1;
        ((RecommendUserAdapter)recyclerView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onPortraitClick(long playerId, int itemPosition) {
        // The source sent with the analytics event is that of the first entry whose player id
        // matches; it stays 0 when the card has no players or no match is found.
        EventInfo eventInfo = (EventInfo)super.adapter.getItemT(itemPosition);
        if (eventInfo == null || eventInfo.getExtra() == null) {
            return;
        }
        List<DynamicRecommendPlayer> recommendPlayers = eventInfo.getExtra().getPlayerBaseList();
        int source = 0;
        if (!CollectionUtils.isEmpty(recommendPlayers)) {
            for (int i = 0; i < recommendPlayers.size(); i++) {
                if(recommendPlayers.get(i) == null || recommendPlayers.get(i).getPlayer() == null){
                    continue;
                }
                if (recommendPlayers.get(i).getPlayer().getPlayerId() == playerId) {
                    source = recommendPlayers.get(i).getSource();
                    break;
                }
            }
        }

        UmsAgent.trackEventWithValue(context,"ktv_dynamic_card_suggestedFollows_portrait_click",String.valueOf(source));
        FragmentStartHelper.openZonePage(playerId);
    }



    /**
     * 判断作品是否在播放
     */
    private boolean isPlayingOpus(DynamicRecommendPlayer item ) {
        // False when offline, when there is no play delegate or current opus, or when the entry
        // has no opus; otherwise it compares the two opus ids.
        if (checkOffline(false)) {
            return false;
        }
        if(playDelegate!=null){
            KtvGenericOpus ktvGenericOpus = playDelegate.getCurrentOpus();
            if(item.getOpusBaseInfo() == null){
                return false;
            }
            return ktvGenericOpus!=null&&ktvGenericOpus.getKtvOpusId()==item.getOpusBaseInfo().getOpusId();
        }
        return false;

    }

    /** 刷新框内歌曲播放状态显示 */
    public void refreshPlayingHighlight() {
        // The player listener is restored before the early returns, so it is restored even when no
        // opus is loaded or the feed is empty.
        if(playDelegate == null)
            return;
        playDelegate.recoverPlayerListener();
        if (playDelegate.getCurrentOpus() == null || CollectionUtils.isEmpty((Collection<?>) super.adapter.getItems()))
            return;

        updateHighlightItems();
        // A found card gets its stored index and is redrawn; with no match, every recommend card
        // is cleared instead.
        if(playingGroupPosition>=0){
            ViewHolder holder = getViewHolder(playingGroupPosition);
            if (holder == null)
                return;
            RecyclerView recycler = (HScrollFixRecyclerView) holder.getView(R.id.ktv_dyanmic_recommend_list_view);
            if (recycler ==null||recycler.getAdapter() == null||!(recycler.getAdapter() instanceof RecommendUserAdapter)) {
                return;
            }
            ((RecommendUserAdapter)recycler.getAdapter()).playingIndex = playingItemIndex;
            ((RecommendUserAdapter)recycler.getAdapter()).notifyDataSetChanged();
        }else{
            clearHighlightItems();
        }
    }

    /**
     * Clears the highlight on every recommend card, since the previously highlighted row is no
     * longer known.
     */
    private void clearHighlightItems() {

        List<EventInfo> eventInfos = super.adapter.getItems();
        for (int position = 0; position < eventInfos.size(); position++) {
            EventInfo eventInfo = eventInfos.get(position);
            // 110 为推荐关注卡片
            if(eventInfo.getEventType() == 110){
                clearPlayingHighlight(position);
            }
        }

    }
    /**
     * Scans cards in list order and stops at the first match. Each updatePlayingState call clears
     * the flag first, so only that match survives. If no card matches, both indices end at -1.
     */
    private void updateHighlightItems() {
        List<EventInfo> eventInfos = super.adapter.getItems();
        for (int position = 0; position < eventInfos.size(); position++) {
            EventInfo eventInfo = eventInfos.get(position);
            if(eventInfo.getEventType() == 110){
                updatePlayingState(position,eventInfo);
                if (hasPlayingItem) {
                    break;
                }
            }
        }
    }
}
