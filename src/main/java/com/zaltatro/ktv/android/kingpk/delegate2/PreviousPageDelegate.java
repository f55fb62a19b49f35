/*
 * Lets the user bring back the song card that was swiped away before the current one. Cards passed
 * by the fling view are collected in previousCards, and cardIndex holds a position one past the
 * current card. A click on the previous-page button looks up the stored card, fills the overlay
 * list with its songs, slides the overlay down and puts the card back at the front of the fling
 * view's list. Card movement in the fling view is switched off while the slide runs, and back on
 * once the list refresh completes or no refresh was needed. The fling view calls
 * previousPageExited when the overlay leaves, which hides it and moves cardIndex forward again.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.NoMoveListView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.flingswipe.SwipeFlingAdapterView;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongMenuAdapter;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongSelectAdapter;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上一页歌卡的代理
 */
public class PreviousPageDelegate extends KingPkRoundDelegate implements
        View.OnClickListener, SwipeFlingAdapterView.onFlingListener2, KingPkSongMenuAdapter.OnSelectionChangedListener {

    /** 已翻过的歌卡数据 */
    private List<KingPkInfo> previousCards = new ArrayList<KingPkInfo>();
    /** 当前歌卡序号 */
    private int cardIndex;
    /** 前一页区域 */
    private View previousListArea;
    /** 前一页列表 */
    private NoMoveListView previousListView;
    /** 前一页 */
    private RoundRectTextView previousPageButton;
    private boolean flingEnabled;
    /**
     * Same list object that was passed in as songInfos, so restoreCardToList inserting at position
     * 0 also changes the caller's list.
     */
    private List<KingPkInfo> cardList;
    private KingPkSongMenuAdapter.OnSelectionChangedListener previousPageListener;
    private SwipeFlingAdapterView cardFlingView;
    /**
     * Backs the overlay list and is given the selectedSongs map from the constructor; its
     * selection changes come back through onStatusChanged.
     */
    private KingPkSongMenuAdapter cardAdapter;

    public PreviousPageDelegate(KtvBaseFragment delegateFragment, SwipeFlingAdapterView cardFlingView, Map<Integer, KingPkSongInfo> selectedSongs, List<KingPkInfo> songInfos) {
        super(delegateFragment);
        this.cardFlingView = cardFlingView;
        this.cardAdapter = new KingPkSongMenuAdapter(activity);
        cardAdapter.setOnSelectionChangedListener(this);
        cardAdapter.setSelectedSongs(selectedSongs);
        this.cardList = songInfos;
    }

    /**
     * Passes the flag on to the overlay adapter as its restricted setting.
     */
    public void setFlingEnabled(boolean enabled) {
        this.flingEnabled = enabled;
        if (cardAdapter != null) {
            cardAdapter.setRestricted(enabled);
        }
    }

    public void addPreviousCard(KingPkInfo songInfo) {
        if (songInfo != null) {
            previousCards.add(songInfo);
        }
    }

    public void setCurrentCard(KingPkInfo songInfo) {
        if (songInfo != null) {
            // Stores one past the card's index, so the next click looks up previousCards at that
            // card's own index; a card index of 2 gives cardIndex 3 and a lookup at position 2.
            cardIndex = songInfo.getCardIndex() + 1;
            logCardIndex();
        }
    }

    private void logCardIndex() {
        if(LogUtils.isDebug()){
            LogUtils.debug("xyz currentCardIndex:" + cardIndex);
        }
    }

    public void setPreviousPageListener(KingPkSongMenuAdapter.OnSelectionChangedListener previousPageListener) {
        this.previousPageListener = previousPageListener;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        previousListArea = ViewUtils.findView(view, R.id.ktv_previous_list_view_area);
        // The overlay and its button start hidden, and animatePreviousPage makes the overlay
        // visible.
        previousListArea.setVisibility(View.GONE);
        previousListView = (NoMoveListView) ViewUtils.findView(view,
                R.id.ktv_previous_list_view);
        previousPageButton = (RoundRectTextView) ViewUtils.findView(view,
                R.id.ktv_kingpk_previous_page);
        previousPageButton.setVisibility(View.GONE);
        previousListView.setAdapter(cardAdapter);
        previousPageButton.setOnClickListener(this);
        if (cardFlingView != null) {
            // Registers for the fling view's callbacks, among them previousPageExited.
            cardFlingView.setFlingListener2(this);
        }
    }

    /** 上一页 */
    public void onPreviousPageClick(View view) {
        switch (view.getId()) {
            case R.id.ktv_kingpk_previous_page:
                /* 防止短时间内多次点击 */
                if(AppStatHelper.isRepeatWithin(350)){
                    return;
                }
                UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_picksong_lastpage_click", KingPkHelper.getInviteTypeCode(sessionId, live || canStart()), KingPkHelper.getPkEntryCode(sessionId, live, started, gameMode));
                KingPkInfo songInfo = null;
                // An out-of-range position, such as cardIndex 0 or a list shorter than cardIndex,
                // leaves songInfo null and ends in the toast below.
                int previousCardIndex = cardIndex - 1;
                if(previousCardIndex >= 0 && previousCardIndex < previousCards.size()){
                    songInfo = previousCards.get(previousCardIndex);
                }
                if(songInfo == null){
                    if(LogUtils.isDebug()){
                        LogUtils.debug("xyz上一页数据为空");
                    }
                    ToastUtils.show(activity, "没有上一页数据了");
                    return;
                }
                if(cardFlingView != null){
                    // The fling view is given the overlay before the animation starts.
                    cardFlingView
                            .setPreviousPageframe(previousListArea);
                }
                if(cardAdapter != null){
                    cardAdapter.setList(songInfo.getSongInfo());
                }
                // cardIndex now points at the restored card itself, and previousPageExited adds
                // one again when the overlay leaves.
                cardIndex = songInfo.getCardIndex();
                logCardIndex();
                animatePreviousPage(songInfo);
                break;
        }
    }

    /** 上一页执行动画 */
    private void animatePreviousPage(final KingPkInfo songInfo) {
        // The value is negative, so the overlay starts 400dp above its resting place and drops
        // into it.
        int previousListAreaDefaultHeight = -CommonUtils.dpToPx(activity, 400.0F);
        previousListArea.setVisibility(View.VISIBLE);
        previousListArea.setTranslationX(0);

        // The zero-length move up and fade-in run together with the 350ms move down, so the
        // overlay appears at the top at once and then slides to translationY 0.
        ObjectAnimator translateUpAnimator = ObjectAnimator.ofFloat(
                previousListArea, "translationY", 0f,
                previousListAreaDefaultHeight).setDuration(0);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(previousListArea,
                "alpha", 0f, 1f).setDuration(0);
        ObjectAnimator translateDownAnimator = ObjectAnimator.ofFloat(
                previousListArea, "translationY", previousListAreaDefaultHeight,
                0f).setDuration(350);
        AnimatorSet set = new AnimatorSet();
        set.play(translateUpAnimator).with(showAnimator).with(
                translateDownAnimator);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is set before the card is restored so that a refresh started by
                // restoreCardToList reports back here; the listener removes itself, hides the
                // overlay and turns card movement back on.
                cardFlingView.setOnResetRefreshListener(new SwipeFlingAdapterView.OnResetRefreshListener() {
                    @Override
                    public void refreshComplete() {
                        cardFlingView
                                .setOnResetRefreshListener(null);
                        previousListArea.setVisibility(View.GONE);
                        cardFlingView.setHaveMoveCard(true);
                    }
                });
                boolean isRefreshCard = restoreCardToList(songInfo);
                if(LogUtils.isDebug()){
                    LogUtils.debug("xyz onAnimationEnd notifyDataSetChanged isRefreshCard:" + isRefreshCard);
                }
                // No list refresh was started, so card movement is turned back on here instead of
                // waiting for refreshComplete.
                if(!isRefreshCard){
                    cardFlingView.setHaveMoveCard(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

        });
        set.start();
        // Card movement stays blocked from the start of the animation until one of the paths in
        // onAnimationEnd turns it back on.
        cardFlingView.setHaveMoveCard(false);
    }

    /**
     * 把移除的卡片重新添加到滑动adapter中
     */
    private boolean restoreCardToList(KingPkInfo songInfo) {
        // Returns true only when the card was inserted. The card counts as already present only
        // when the adapter is non-empty and the first element of cardList is the same object by
        // identity, so an equal but separate object is added again.
        boolean hasRefresh = false;
        if (songInfo != null && cardFlingView != null
                && cardFlingView.getAdapter() instanceof KingPkSongSelectAdapter) {
            KingPkSongSelectAdapter cardListAdapter = (KingPkSongSelectAdapter)cardFlingView.getAdapter();
            boolean isNotExit = true;
            if (!cardListAdapter.isEmpty()) {
                KingPkInfo top = cardList.get(0);
                if (top == songInfo) {
                    isNotExit = false;
                }
            }
            if (isNotExit) {
                if (LogUtils.isDebug()) {
                    if (!CollectionUtils.isEmpty(songInfo.getSongInfo())) {
                        KingPkSongInfo item = songInfo.getSongInfo().get(0);
                        if (item != null) {
                            LogUtils.debug("xyz 添加上一页的滑动卡片到滑动列表中 songName:"
                                    + item.getSongName());
                        }
                    }
                }
                // The card goes in first, the fling view's active card is cleared, and then the
                // whole list is given to the adapter again.
                cardList.add(0, songInfo);
                cardFlingView.setmActiveCard(null);
                cardListAdapter.setList(cardList);
                hasRefresh = true;
            }
        }
        return hasRefresh;
    }

    /** 上一页从屏幕消失 */
    @Override
    public void previousPageExited() {
        if(LogUtils.isDebug()){
            LogUtils.debug("xyz previousPageExited");
        }
        previousListArea.setVisibility(View.GONE);
        // Moves one card forward from the restored card's index that the click set.
        cardIndex = cardIndex + 1;
        logCardIndex();
    }

    @Override
    public void onStatusChanged(boolean isEmpty) {
        // Passes the overlay adapter's selection status on to the listener set by
        // setPreviousPageListener, if there is one.
        if (previousPageListener != null) {
            previousPageListener.onStatusChanged(isEmpty);
        }
    }

    @Override
    public void onResetCardView() {

    }

    public void onPageIdle() {

    }

    @Override
    public void onCardExitBefore(boolean right) {

    }

    @Override
    public void onClick(View v) {
        // Any error in click tracking is swallowed, so the click is still handled.
        try {
            DataCollector.getInstance()
                    .trackClick(v);
        } catch (Throwable t) {

        }
        onPreviousPageClick(v);
    }
}
