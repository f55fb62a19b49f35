/*
 * A container that holds one or two tabs of RechargeHistoryFragment, chosen by the show_flag
 * argument, plus a title bar whose right text opens online customer service. initArguments
 * registers the tabs before the view is built. initTitleBar then sets the tab strip's visibility
 * and the title bar's actions.
 */
package com.zaltatro.ktv.android.sendgift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.dialog.BasePopDialog;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * Description: 充值记录
 */
public class RechargeHistoryMainFragment extends KtvSwipeFragmentContainer implements View.OnClickListener {

    /**
     * Read from show_flag; a missing flag reads as 0, which gives the two-tab layout with a
     * visible tab strip.
     */
    private int tabType = 1;
    public static String showFlagKey = "show_flag";

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void initArguments(Bundle bundle) {
        setTabViewIds(R.id.ktv_get_gift_kb_tab, R.id.ktv_my_property_fragment);
        setTabClickListener(this);
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        tabType = arguments.getInt(showFlagKey);
        // Flag 1 gives a single recharge tab that reuses the caller's arguments, or an empty
        // bundle, with HistoryType 0 added.
        if (tabType == 1) {
            arguments.putInt("HistoryType", 0);
            addTabFragment("充值", RechargeHistoryFragment.class, arguments);
            setPageType(27);
        } else {
            // Any other flag gives two tabs with their own bundles: all change records (3) and
            // withdraw requests (2).
            Bundle bundle1 = new Bundle();
            bundle1.putInt("HistoryType", 3);
            addTabFragment("全部", RechargeHistoryFragment.class, bundle1);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("HistoryType", 2);
            addTabFragment("提现申请", RechargeHistoryFragment.class, bundle2);
            setPageType(29);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_recharge_history_layout, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initTitleBar(rootView);
    }

    /***
     * 自定义定制标题栏
     */
    private void initTitleBar(View rootView) {
        // The tab strip is visible only for flag 0; flag 1, with its single tab, and any other
        // value hide it.
        if (tabType == 0) {
            rootView.findViewById(R.id.ktv_get_gift_kb_tab).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ktv_get_gift_kb_tab).setVisibility(View.GONE);
        }
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().hideMultiActionButton();
        getTitleBar().setRightText("联系客服");
        // This fragment is the click listener; onClick passes the view on to setTitleTextColor.
        getTitleBar().getRightText().setOnClickListener(this);
        getTitleBar().setTitle(getString(R.string.ktv_recharge_history));
    }

    public void setTitleTextColor(View v) {
        // Only the right title text opens customer service; other clicks routed here do nothing.
        if (v.getId() == R.id.ktv_common_title_right_text) {
            UmsAgent.trackEvent(activity, "ktv_click_recharge_water_contact");
            FragmentStartHelper.openOnlineService();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A failure in click tracking is swallowed so the click is still handled.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        setTitleTextColor(v);
    }

    /**
     * Pop dialog whose body is the given content view.
     */
    private BasePopDialog createPopDialog(final LinearLayout content) {
        return new BasePopDialog(activity) {
            @Override
            protected View createBody(LayoutInflater inflater) {
                return content;
            }
        };
    }
}
