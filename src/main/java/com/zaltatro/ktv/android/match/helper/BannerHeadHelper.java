package com.zaltatro.ktv.android.match.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.main.KtvMainBanner;
import com.zaltatro.dto.sing.match.MatchInfo;
import com.zaltatro.dto.sing.match.MatchMatchingEntity;
import com.zaltatro.dto.sing.match.MatchSongItem;
import com.zaltatro.dto.sing.match.UserMatchInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.match.adapter.MatchSongAdapter;
import com.zaltatro.ktv.android.match.event.MatchRefreshEvent;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * PK赛首页列表的头部: banner(轮播, 点击打开其链接)、选手的星级战绩、抢歌状态与匹配状态;
 * 候选歌曲放进所附列表的 {@link MatchSongAdapter}。
 */
public class BannerHeadHelper {

    public interface Listener {
        /** 点了刷新: 首页随即重新加载, 加载完成前不可抢歌 */
        void onRefresh();
    }

    /** banner 轮播间隔 */
    private static final long BANNER_INTERVAL = 5000L;

    private final View headView;
    private final TextView bannerText;
    private final TextView userInfoText;
    private final TextView grabStateText;
    private final TextView matchingText;
    private Listener listener;
    private JudgeButtonHelper judgeButtonHelper;
    private ListView listView;
    private MatchSongAdapter.Listener songListener;
    private final List<KtvMainBanner> banners = new ArrayList<KtvMainBanner>();
    private int bannerIndex = 0;
    private boolean resumed = false;
    private boolean grabEnabled = false;
    private boolean hasExpandSongs = false;
    private int remainingNum = 0;

    private final Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                showBanner((bannerIndex + 1) % banners.size());
                headView.postDelayed(this, BANNER_INTERVAL);
            }
        }
    };

    public BannerHeadHelper(KtvBaseFragment fragment, View headView) {
        this.headView = headView;
        bannerText = (TextView) headView.findViewById(R.id.ktv_match_banner_text);
        userInfoText = (TextView) headView.findViewById(R.id.ktv_match_user_info);
        grabStateText = (TextView) headView.findViewById(R.id.ktv_match_grab_state);
        matchingText = (TextView) headView.findViewById(R.id.ktv_match_matching_state);
        bannerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerIndex < banners.size() && !TextUtils.isEmpty(banners.get(bannerIndex).getGoUrl())) {
                    ActivityJumper.openUrl(banners.get(bannerIndex).getGoUrl());
                }
            }
        });
        headView.findViewById(R.id.ktv_match_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
                EventBus.getDefault().post(new MatchRefreshEvent());
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setJudgeButtonHelper(JudgeButtonHelper judgeButtonHelper) {
        this.judgeButtonHelper = judgeButtonHelper;
    }

    public void setGrabEnabled(boolean enabled) {
        grabEnabled = enabled;
        updateGrabState();
    }

    public void setHasExpandSongs(boolean hasExpandSongs) {
        this.hasExpandSongs = hasExpandSongs;
    }

    public void bindMatchInfo(MatchInfo matchInfo) {
        remainingNum = Math.max(0, matchInfo.getAllowNum() - matchInfo.getJoinNum());
        // 1 正在比赛, 2 已锁定
        matchingText.setVisibility(matchInfo.getIsRunning() == 1 ? View.VISIBLE : View.GONE);
        matchingText.setText("比赛进行中");
        updateGrabState();
    }

    public void showMatching(MatchMatchingEntity entity) {
        matchingText.setVisibility(View.VISIBLE);
        matchingText.setText(entity == null ? "比赛进行中" : "正在匹配对手");
    }

    public void attachListView(ListView listView) {
        this.listView = listView;
    }

    public void showNoCandidates() {
        setSongs(null);
        grabStateText.setText("暂无候选歌曲");
        if (judgeButtonHelper != null) {
            judgeButtonHelper.setVisible(false);
        }
    }

    /**
     * @param expandSongNum 复活(扩展)歌曲数, 有扩展歌曲时显示
     */
    public void setSongList(List<MatchSongItem> songs, int immunity, int runningState, int remainingNum, int expandSongNum) {
        this.remainingNum = Math.max(0, remainingNum);
        setSongs(songs);
        updateGrabState();
        if (hasExpandSongs && expandSongNum > 0) {
            grabStateText.append("  复活歌曲 " + expandSongNum + " 首");
        }
        if (immunity > 0) {
            grabStateText.append("  免战中");
        }
        if (judgeButtonHelper != null) {
            judgeButtonHelper.setVisible(runningState != 1);
        }
    }

    private void setSongs(List<MatchSongItem> songs) {
        MatchSongAdapter adapter = getSongAdapter();
        if (adapter != null) {
            adapter.setListener(songListener);
            adapter.setSongs(songs);
        }
    }

    private MatchSongAdapter getSongAdapter() {
        if (listView == null) {
            return null;
        }
        Adapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof MatchSongAdapter ? (MatchSongAdapter) adapter : null;
    }

    private void updateGrabState() {
        grabStateText.setText(grabEnabled ? "今日还可抢歌 " + remainingNum + " 次" : "当前不可抢歌");
    }

    public void setUserMatchInfo(UserMatchInfo info) {
        String name = info.getPlayerBase() == null ? "" : info.getPlayerBase().getNickname() + "  ";
        userInfoText.setText(name + "星数 " + info.getStarNum() + "  胜率 " + info.getWinRate() + "%  排名 " + info.getRank());
    }

    public void updateUserInfo(Object data) {
        if (data instanceof UserMatchInfo) {
            setUserMatchInfo((UserMatchInfo) data);
        }
    }

    public void setBanners(List<KtvMainBanner> list) {
        headView.removeCallbacks(bannerRunnable);
        banners.clear();
        banners.addAll(list);
        bannerText.setVisibility(View.VISIBLE);
        showBanner(0);
        if (resumed) {
            headView.postDelayed(bannerRunnable, BANNER_INTERVAL);
        }
    }

    private void showBanner(int index) {
        bannerIndex = index;
        bannerText.setText(banners.get(index).getTitle());
    }

    public void hideBanners() {
        headView.removeCallbacks(bannerRunnable);
        banners.clear();
        bannerText.setVisibility(View.GONE);
    }

    public void onResume() {
        resumed = true;
        headView.removeCallbacks(bannerRunnable);
        headView.postDelayed(bannerRunnable, BANNER_INTERVAL);
    }

    public void onPause() {
        resumed = false;
        headView.removeCallbacks(bannerRunnable);
    }

    public void setSongListener(MatchSongAdapter.Listener listener) {
        songListener = listener;
        MatchSongAdapter adapter = getSongAdapter();
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public void release() {
        headView.removeCallbacks(bannerRunnable);
        banners.clear();
        listView = null;
        listener = null;
        judgeButtonHelper = null;
    }
}
