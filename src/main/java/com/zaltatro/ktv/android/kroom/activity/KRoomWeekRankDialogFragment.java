/*
 * Presents ranking lists as a panel that is added into the parent's fragment manager under the tag
 * "week_rank_dialog". It has three tabs (hour, day and week), and all three use the same list
 * fragment class, chosen by the rank type. A KtvKRoomEvent with code 903 supplies a duration in
 * milliseconds for a countdown label shown only on the first tab. When that countdown ends, event
 * 904 is posted, and event 905 closes the panel. The back key and a click on the background also
 * close it by removing the fragment, and the countdown is cancelled on pause and when the view is
 * destroyed.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.helper.CountDownHelper;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

@FragmentId(id = 736641993)
public class KRoomWeekRankDialogFragment extends KtvSwipeFragmentContainer implements View.OnClickListener {
    private TextView countdownView;
    private CountDownHelper countDownTimer;

    public KRoomWeekRankDialogFragment() {
        setInvokeFragmentFirstStartBySelf();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_rank_week_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A click on the background outside the content closes the panel.
        view.findViewById(R.id.ktv_dialog_background_view).setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                dismissDialog();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 统计失败不影响点击
                }
                handleClick(v);
            }
        });
        final View contentView = view.findViewById(R.id.ktv_rank_content_view);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(getResources().getColor(R.color.white));
        int topCornerSize = DeviceUtils.dip2px(activity, 10.0F);
        // The eight values are radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top corners are rounded by 10dp.
        gradientDrawable.setCornerRadii(new float[]{
                topCornerSize, topCornerSize, topCornerSize, topCornerSize,
                0f, 0f, 0f, 0f
        });
        contentView.setBackgroundDrawable(gradientDrawable);

        countdownView = (TextView) view.findViewById(R.id.ktv_kroom_countdown_view);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {

        setTabViewIds(R.id.ktv_ranking_list_tab, R.id.ktv_rank_fragment);
        onChildFragmentAdded(this);
        // When arguments exist, extras_source is written into the fragment's own arguments bundle;
        // otherwise it goes into a new bundle that only the tabs see.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putInt("extras_source", 1);
        int rankType = 0;
        if (getArguments() != null) {
            rankType = getArguments().getInt("extras_rank_type", 0);
        }
        Class clazz;
        // Rank type 0 gives the hot-room list and 1 the wealth list; any other value, for example
        // 2, falls back to the popularity list.
        switch (rankType) {
            case 0:
                clazz = KRoomRankListHotRoomFragment.class;
                break;
            case 1:
                clazz = KRoomRankListWealthFragment.class;
                break;
            default:
                clazz = KRoomRankListPopularityFragment.class;
                break;
        }
        // Each tab gets its own copy of the arguments, so setting data_type 0, 1 or 2 in one tab
        // does not overwrite the others.
        Bundle hourBundle = new Bundle(args);
        hourBundle.putInt("data_type", 0);
        hourBundle.putInt("adapter_show_type", 1);
        addTabFragment("小时榜", clazz, hourBundle);

        Bundle dayBundle = new Bundle(args);
        dayBundle.putInt("data_type", 1);
        dayBundle.putInt("adapter_show_type", 1);
        addTabFragment("日榜", clazz, dayBundle);

        Bundle weekBundle = new Bundle(args);
        weekBundle.putInt("data_type", 2);
        weekBundle.putInt("adapter_show_type", 1);
        addTabFragment("周榜", clazz, weekBundle);
        setCurrentTabIndex(0);

        // Records the initial tab as value "1", because tabs are reported 1-based.
        trackTabClick(0);
    }

    public void handleTabSelected(int selectId) {
        super.onTabSelected(selectId);
        if (countdownView != null) {
            // Reads currentTabIndex after the superclass has handled the selection. INVISIBLE
            // keeps the label's space in the layout, so switching tabs does not shift the layout.
            countdownView.setVisibility(currentTabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        trackTabClick(selectId);
    }

    @Override
    public void onTabSelected(int selectId) {
        try {
            DataCollector.getInstance().trackEvent((Object) this);
        } catch (Throwable e) {
            // 统计失败不影响切换
        }
        handleTabSelected(selectId);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

        if (countDownTimer != null) {
            // A cancelled countdown is not restarted by this class; only a new 903 event starts
            // one.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(KtvKRoomEvent event) {
        // Events that arrive while paused are dropped, including 905, so the panel stays open in
        // that case.
        if (paused) {
            return;
        }
        if (event.event == 903) {
            if (countdownView != null && currentTabIndex == 0) {
                countdownView.setVisibility(View.VISIBLE);
            }
            // event.obj must be a non-null Long; a null value throws on unboxing, and any other
            // type throws on the cast.
            long totalMillis = (Long) event.obj;
            startCountDown(totalMillis);
        } else if (event.event == 905) {
            dismissDialog();
        }
    }

    public void showIn(KtvBaseFragment parent) {
        try {
            FragmentManager manager = parent.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fx_skin_fade_in, R.anim.fx_skin_fade_out);
            // When a fragment with this tag already exists, it is attached again instead of adding
            // a second copy.
            Fragment targetFragment = manager.findFragmentByTag("week_rank_dialog");
            if (targetFragment != null) {
                transaction.attach(targetFragment);
            } else {
                transaction.add(R.id.ktv_k_room_layout_main, this, "week_rank_dialog");
            }
            // Commits synchronously and even after the state has been saved; any failure is
            // printed and swallowed.
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissDialog() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCountDown(long totalMillis) {

        // Cancels any running countdown first, so repeated 903 events never leave two timers
        // updating the label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A 1000ms interval means onTick updates the label once per second.
        countDownTimer = new CountDownHelper(totalMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownView != null) {
                    countdownView.setText(formatTime(millisUntilFinished, false));
                }
            }

            @Override
            public void onFinish() {
                KtvKRoomEvent roomEvent = new KtvKRoomEvent(904);
                EventBus.getDefault().post(roomEvent);
            }

            @Override
            public void onInterval(long intervalCount) {
                //do nothing here
            }
        };


        // While paused, the timer is created but not started and the label is left unchanged.
        if (!paused) {
            if (countdownView != null) {
                countdownView.setText(countDownTimer.formatTime(totalMillis, false));
            }
            countDownTimer.start();
        }
    }

    private void trackTabClick(int selectId) {
        // The statistics value is the tab index plus one, so tab 0 is reported as "1".
        UmsAgent.onEventValue(KGCommonApplication.getContext(), "ktv_kroom_hourrank_time_click", String.valueOf(selectId + 1));
    }

    public static boolean isShowing(KtvBaseFragment parent) {
        boolean isShowing = false;
        try {
            Fragment targetFragment = parent.getFragmentManager().findFragmentByTag("week_rank_dialog");
            // Returns false when no fragment carries the tag, when it is not added, or when
            // looking it up throws.
            isShowing = (targetFragment != null && targetFragment.isAdded());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShowing;
    }

    @Override
    public void onClick(View view) {}
}
