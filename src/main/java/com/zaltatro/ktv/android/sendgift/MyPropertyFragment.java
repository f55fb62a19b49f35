package com.zaltatro.ktv.android.sendgift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;

/**
 * 我的资产：两个页签，0 是唱豆（MyKBeanFragment，收益与提现），1 是唱币（RechargeFragment，充值）。
 * EXTRA_TAB 指定页签；EXTRA_RECHARGE_TYPE、KEY_TYPE、KEY_PAGE_MODE、KEY_ENTRY_TYPE、KEY_ADD_BEAN_SOURCE 为 1 时
 * （从我的页、送礼、红包、房间等处来充值）打开唱币页签。参数原样交给两个页签。
 */
public class MyPropertyFragment extends KtvSwipeFragmentContainer {

    public static final String EXTRA_TAB = "tab_index";
    public static final String EXTRA_RECHARGE_TYPE = "extra_recharge_type";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_PAGE_MODE = "key_page_mode";
    public static final String KEY_ENTRY_TYPE = "key_entry_type";
    public static final String KEY_ADD_BEAN_SOURCE = "key_add_bean_source";

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void initArguments(Bundle bundle) {
        setTabViewIds(R.id.ktv_get_gift_kb_tab, R.id.ktv_my_property_fragment);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        addTabFragment(CoinBeanResolver.replaceBeanName("唱豆"), MyKBeanFragment.class, arguments);
        addTabFragment(CoinBeanResolver.replaceCoinName("唱币"), RechargeFragment.class, arguments);
        int tab = arguments.getInt(EXTRA_TAB, 0);
        if (arguments.getInt(EXTRA_RECHARGE_TYPE) == 1 || arguments.getInt(KEY_TYPE) == 1 || arguments.getInt(KEY_PAGE_MODE) == 1
                || arguments.getInt(KEY_ENTRY_TYPE) == 1 || arguments.getInt(KEY_ADD_BEAN_SOURCE) == 1) {
            tab = 1;
        }
        setCurrentTabIndex(tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_my_property_layout, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        getTitleBar().setTitle("我的资产");
    }

    public void selectTab(int index) {
        setCurrentTab(index);
    }
}
