package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.live.enitity.KRoomRankSocketMsg;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

public class KRoomRankScrollbarContainer extends ViewFlipper {

    private KRoomRankScrollbarView firstView;
    private KRoomRankScrollbarView secondView;
    /**
     * Bound to the main looper, so reset runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public KRoomRankScrollbarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(resetRunnable);
    }

    public void showRank(KRoomRankSocketMsg msg) {
        int rank = msg.rank;
        // Status 1 shows the rank, and the second line gives the gap to the place above using rank
        // - 1, so rank 4 names place 3. Rank 1 shows the lead over second place instead. Any other
        // status shows the unranked text and the gap to entering the list.
        if (msg.status == 1) {
            firstView.setTitleAndContent("小时榜", "第 " + msg.rank + " 名");
            if (rank == 1) {
                secondView.setTitleAndContent("小时榜", CoinBeanResolver.replaceCoinName("领先第 2 名: " + formatCoins(msg.next_level_coins) + " 唱币"));
            } else {
                secondView.setTitleAndContent("小时榜", CoinBeanResolver.replaceCoinName("距离第 " + (rank - 1) + " 名约差 " + formatCoins(msg.next_level_coins) + " 唱币"));
            }
        } else {
            firstView.setTitleAndContent("小时榜", "未上榜");
            secondView.setTitleAndContent("小时榜", CoinBeanResolver.replaceCoinName("距离上榜约差 " + formatCoins(msg.next_level_coins) + " 唱币"));
        }
        startFlipping();
        // Each message restarts the 20 second window, so a steady stream of messages keeps the
        // flipper running.
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, 20 * 1000);
    }

    public void reset() {
        stopFlipping();
        // Empty content hides the first view's content line.
        firstView.setTitleAndContent("小时榜", "");
        setDisplayedChild(0);
    }

    private String formatCoins(long coins) {
        return FormatUtil.formatLongWLarge(coins);
    }

    private void initViews() {
        inflate(getContext(), R.layout.ktv_kroom_rank_scrollbar_container, this);
        firstView = (KRoomRankScrollbarView) findViewById(R.id.ktv_rank_info_1);
        secondView = (KRoomRankScrollbarView) findViewById(R.id.ktv_rank_info_2);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), com.zaltatro.common.R.anim.ktv_spread_up_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.zaltatro.common.R.anim.ktv_spread_up_out));
        setFlipInterval(5 * 1000);
        // Called last, after both children are found, because reset writes to firstView.
        reset();
    }

}
