/*
 * Hosts three pages of one ranking list, whose class is chosen by extras_rank_type and which
 * differ only by data_type 0, 1 and 2, and shows a countdown above the first page. The base
 * container builds the tabs from initArguments, and selectTab adds countdown visibility, swipe
 * locking and statistics. A countdown starts when event 903 arrives through onEventMainThread
 * carrying a Long, ticks its text into countdownView, posts event 904 when it finishes, and is
 * cancelled on pause and when the view is destroyed.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.helper.CountDownHelper;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

@FragmentId(id = 366534297)
public class KRoomRankListContainerFragment extends KtvSwipeFragmentContainer {

    private TextView countdownView;

    private CountDownHelper countDownTimer;

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onTabSelected(int position) {
        try {
            DataCollector.getInstance().trackPageSelected(this);
        } catch (Throwable e) {}
        selectTab(position);
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_rank_list_container_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countdownView = (TextView) view.findViewById(R.id.ktv_kroom_countdown_view);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
                    ((KtvSwipeDelegate2) getSwipeDelegate2()).setUserVisible(true);
                }
            }
        });
    }

    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this, this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getSwipeDelegate2() instanceof KtvSwipeDelegate2) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setUserVisible(isVisibleToUser);
        }
    }

    /**
     * Chooses the page class from extras_rank_type: 0 gives the hot room list, 1 or a missing
     * value gives the wealth list, and any other value gives the popularity list.
     */
    @Override
    public void initArguments(Bundle arguments) {
        setTabViewIds(R.id.ktv_ranking_list_tab, R.id.ktv_rank_fragment);
        setPageListener(this);

        // When arguments exist this is the fragment's own bundle, so extras_source is written into
        // it as well; each tab then gets a copy of it plus its own data_type.
        Bundle args = this.getArguments() != null ? this.getArguments() : new Bundle();
        args.putInt("extras_source", 0);
        int rankType = this.getArguments() != null ? this.getArguments().getInt("extras_rank_type", 1) : 1;
        Class fragment;
        switch (rankType) {
            case 0:
                fragment = KRoomRankListHotRoomFragment.class;
                break;
            case 1:
                fragment = KRoomRankListWealthFragment.class;
                break;
            default:
                fragment = KRoomRankListPopularityFragment.class;
                break;
        }

        Bundle hourBundle = new Bundle(args);
        hourBundle.putInt("data_type", 0);
        hourBundle.putInt("adapter_show_type", 0);
        addTabFragment("小时榜", fragment, hourBundle);
        Bundle dayBundle = new Bundle(args);
        dayBundle.putInt("data_type", 1);
        dayBundle.putInt("adapter_show_type", 0);
        addTabFragment("日榜", fragment, dayBundle);
        Bundle weekBundle = new Bundle(args);
        weekBundle.putInt("data_type", 2);
        weekBundle.putInt("adapter_show_type", 0);
        addTabFragment("周榜", fragment, weekBundle);

        // Starts on the first page and reports it, which sends "1" because the report adds one.
        setCurrentTabIndex(0);
        reportRankTimeClick(0);
    }

    /**
     * Runs the base selection first, then shows the countdown only on page 0, using
     * currentTabIndex as the base call left it. Swiping is disabled on the last page: with three
     * tabs, position 2 gives 2 != 2, which is false.
     */
    public void selectTab(int position) {
        super.onTabSelected(position);
        if(countdownView != null) {
            countdownView.setVisibility(currentTabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        }

        if (getSwipeDelegate2() != null) {
            ((KtvSwipeDelegate2) getSwipeDelegate2()).setSwipeEnabled(position != fragments.size() - 1);
        }

        reportRankTimeClick(position);

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void onEventMainThread(KtvKRoomEvent msg) {
        // Event 903 carries a Long time for the countdown, and a null obj would throw when it is
        // unboxed. While paused the event is dropped entirely.
        if(msg.event == 903) {
            if(paused) {
                return;
            }
            if(countdownView != null && currentTabIndex == 0) {
                countdownView.setVisibility(View.VISIBLE);
            }
            startCountdown((Long) msg.obj);
        }
    }

    private void startCountdown(long downTime) {
        // Replaces any running timer, so only one countdown ticks at a time.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Built with 1000 as its second argument; each onTick writes the formatted remaining time.
        countDownTimer = new CountDownHelper(downTime, 1000) {
            @Override
            public void onFinish() {
                // Finishing is announced as event 904 on the default EventBus.
                KtvKRoomEvent ktvEvent = new KtvKRoomEvent(904);
                EventBus.getDefault().post(ktvEvent);
            }

            @Override
            public void onTick(long l) {
                if(countdownView != null) {
                    countdownView.setText(formatTime(l, false));
                }
            }

            @Override
            public void onInterval(long l) {
            }
        };
        // While paused the new timer is kept but not started; the text is set right away so it
        // does not wait for the first tick.
        if(!paused) {
            if(countdownView != null) {
                countdownView.setText(countDownTimer.formatTime(downTime, false));
            }
            countDownTimer.start();
        }
    }

    /**
     * The argument becomes extras_rank_type, which initArguments reads to pick the page class.
     */
    public static KRoomRankListContainerFragment newInstance(int rankType) {
        Bundle bundle = new Bundle();
        bundle.putInt("extras_rank_type", rankType);
        KRoomRankListContainerFragment fragment = new KRoomRankListContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reports the page index plus one: index 0 sends "1", index 2 sends "3".
     */
    private void reportRankTimeClick(int timeType) {
        UmsAgent.trackEventWithValue(KGCommonApplication.getContext(),
                "ktv_kroom_homepage_rank_time_click", String.valueOf(timeType+1));
    }

}
