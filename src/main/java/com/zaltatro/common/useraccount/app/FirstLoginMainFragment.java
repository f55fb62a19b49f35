/*
 * Hosts the login screen's two swipe tabs: account login at index 0 and phone/SMS login at index
 * 1, each a CommonBaseAccountFragment that TabInfo resolves lazily. onActivityCreated runs
 * setupTabs, which builds the tabs, hands them to the swipe delegate, picks the starting tab from
 * the arguments and records the shown tab in currentFragment. onPageSelected keeps currentFragment
 * in step as tabs change. The title-bar back button and an unhandled back key both go through
 * exitPage, which reports an exit statistic that depends on the active tab and then finishes. An
 * EventBus subscription opens the phone-binding screen after a third-party login, and activity
 * results and new bundles are forwarded to the tab fragments.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.module.deletate.ModuleSwipeDelegate;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.useraccount.HijackingAccountFragment;
import com.zaltatro.common.useraccount.event.EventThirdLoginBindPhone;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.statistics.source.SourcePathBuilder;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 主页-登录+注册
 */
@FragmentId(id = 861183962)
public class FirstLoginMainFragment extends HijackingAccountFragment implements ModuleSwipeDelegate.SwipeCallback {
    /**
     * Filled by setupTabs, where the order is fixed: index 0 is the account tab and index 1 the
     * phone tab. isShortMessageTab, getIdentifier and onActivityResult all index into this array
     * by the swipe position.
     */
    private TabInfo[] tabs = null;
    ModuleSwipeDelegate.TabAdapter tabAdapter;
    /**
     * The tab fragment now on screen. It stays null until setupTabs runs, which is why the back
     * key and canShowHijackingToast check it first.
     */
    AbsFrameworkFragment currentFragment;
    private String loginSourceType;

    /**
     * 是否cloud登录优先
     */
    private boolean cloudLoginFirst = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any exception from registering is swallowed, so attaching always completes even if the
        // subscription fails.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDetach() {
        // Unregistering here stops the bus from calling onEvent on a detached fragment, whose
        // context would be gone.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comm_first_login_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // This value is only compared with one specific source string when the close button is
            // tapped, to decide whether a second close event is sent.
            loginSourceType = getArguments().getString("login_source_type", "");
        }
    }

    /**
     * Pairs a tab's fragment class with its tag and title. The fragment instance itself is not
     * created until getFragment is called.
     */
    class TabInfo {
        Class<? extends CommonBaseAccountFragment> fragmentClass = CloudLoginFragment.class;
        private CommonBaseAccountFragment fragment;
        public String tag;
        public String title;

        TabInfo(Class<? extends CommonBaseAccountFragment> cls, String tg, String title) {
            // All three values are required, so a null fails here at construction instead of later
            // inside the adapter.
            if (cls == null || tg == null || title == null)
                throw new RuntimeException("param is illegality cls " + cls + ", tg " + tg + ", title " + title);

            fragmentClass = cls;
            this.tag = tg;
            this.title = title;
        }

        /**
         * Returns the cached instance if there is one. Otherwise it first looks up a child
         * fragment with this tag, such as one the child FragmentManager restored after recreation,
         * and only then builds a new one through the no-arg constructor. If construction throws,
         * the error is logged and null is returned.
         */
        CommonBaseAccountFragment getFragment() {
            if (fragment == null) {
                fragment = (CommonBaseAccountFragment) getChildFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    try {
                        fragment = fragmentClass.newInstance();
                    } catch (java.lang.InstantiationException e) {
                        LogUtils.error(e);
                    } catch (IllegalAccessException e) {
                        LogUtils.error(e);
                    }
                }
            }
            return fragment;
        }
    }


    @Override
    protected boolean canShowHijackingToast() {
        // The hijacking toast is suppressed while the shown tab has a login in progress or once
        // the page has finished. Before any tab exists, the parent's rule applies instead.
        if (currentFragment != null) {
            return !((CommonBaseAccountFragment) currentFragment).loginInProgress && !pageFinished;
        } else {
            return super.canShowHijackingToast();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UmsAgent.onEvent(context, "KTV_LOGIN_SHOW");

        // Tabs are built here because setupTabs needs the inflated view, both for findViewById and
        // for the delegates it enables.
        setupTabs();
    }

    /**
     * Runs when EventBus posts a third-party login that still needs a phone. It opens
     * SetOrBindPhoneActivity with the third-party info, plus flags that mark a one-time jump from
     * first login.
     */
    public void onEvent(EventThirdLoginBindPhone eventThirdLoginBindPhone) {
        Intent intent = new Intent(getContext(), SetOrBindPhoneActivity.class);
        intent.putExtra("is_jump_once", true);
        intent.putExtra("is_from", "is_from_third_first_login");
        intent.putExtra("extra_key_third_info", eventThirdLoginBindPhone.getThirdLoginInfo());
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化登录tab
     */
    private void setupTabs() {
        // Both delegates must be enabled before initDelegates, and getSwipeDelegate is used later
        // in this method.
        enableSwipeDelegate(this);
        enableTitleDelegate();

        initDelegates();

        // In forced-login mode the back button is hidden, so the user cannot leave this page
        // without logging in.
        boolean isForceLogin = KtvPreferences.getBoolean("isForceLogin", false);
        View btnLayout = findViewById(R.id.kg_login_title_bar_btn_back);
        if (isForceLogin) {
            btnLayout.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
        }
        btnLayout.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             try {
                                                 DataCollector.getInstance().trackClick(view);
                                             } catch (Throwable ignore) {
                                             }
                                             // Exit type 0 tells exitPage's statistics that the
                                             // cancel button was used, not the back key.
                                             int exit_type = 0;
                                             UmsAgent.onEvent(context, "ktv_login_close");
                                             if("斗歌游客参赛".equals(loginSourceType)){
                                                 UmsAgent.onEvent(getContext(), "ktv_visitor_login_close");
                                             }
                                             exitPage(exit_type);
                                         }
                                     }
        );

        if (cloudLoginFirst) {
            tabs = new TabInfo[]{
                    new TabInfo(CloudLoginFragment.class, "fg_tag_cloud_login", "账号登录"),
                    new TabInfo(ShortMessageLoginFragment.class, "fg_tag_short_msg_login", "手机号登录"),
            };
        } else {
            tabs = new TabInfo[]{
                    new TabInfo(CloudLoginFragment.class, "fg_tag_cloud_login", "账号登录"),
                    new TabInfo(ShortMessageLoginFragment.class, "fg_tag_short_msg_login", "手机号登录"),
            };
        }

        tabAdapter = new ModuleSwipeDelegate.TabAdapter();

        // Every tab gets the same arguments Bundle, so each one sees the host's options. An empty
        // bundle stands in when none was passed.
        Bundle args = getArguments();
        if (args == null)
            args = new Bundle();
        for (TabInfo ti : tabs) {
            CommonBaseAccountFragment f = ti.getFragment();
            // A fragment that is already added, such as one found by tag after recreation, is not
            // given arguments again or added to the adapter a second time.
            if (!f.isAdded()) {
                f.setArguments(args);
                tabAdapter.addTab(ti.getFragment(), ti.title, ti.tag);
            }
        }
        // An explicit "current_tab" argument wins. Otherwise, when opened from the bind view, an
        // account of type 1 selects tab 1, and type 0 or an empty account selects tab 0. Outside
        // the bind view, both last-login-mode branches set gotoShortMsg, so the phone tab (1) is
        // chosen.
        int current_tab = -1;
        current_tab = args.getInt("current_tab", current_tab);
        int tabGoTo = -1;
        if (current_tab == -1) {
            boolean gotoShortMsg = false;
            if (args.getBoolean("from_bind_view", false)) {
                String firstAcc = args.getString("first_account");
                if (!TextUtils.isEmpty(firstAcc)) {
                    if (UserInfoManager.getInstance().getAccountType(firstAcc) == 1) {
                        gotoShortMsg = true;
                    }
                }
            } else {
                if ("PHONE_PWD".equals(AppConfig.getInstance().getLastLoginMode())) {
                    gotoShortMsg = true;
                } else {
                    gotoShortMsg = true;
                }
            }
            tabGoTo = gotoShortMsg ? 1 : 0;
        } else {
            tabGoTo = current_tab;
        }

        // Landscape always opens tab 0, overriding every choice made above.
        if (DeviceUtils.isLandscape()) {
            tabGoTo = 0;
        }

        getSwipeDelegate().setAdapter(tabAdapter);
        getSwipeDelegate().setCurrentItem(tabGoTo, false);

        // The fragment is read at the delegate's actual current item, not at tabGoTo, so
        // currentFragment matches whatever position the delegate accepted.
        currentFragment = (AbsFrameworkFragment) tabAdapter.getFragments().get(getSwipeDelegate().getCurrentItem());
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        // New arguments go to every tab fragment, not only the visible one.
        if (tabAdapter != null && tabAdapter.getFragments() != null) {
            for (AbsFrameworkFragment tabFragment : tabAdapter.getFragments()) {
                tabFragment.onNewBundle(bundle);
            }
        }
    }

    @Override
    public String getIdentifier() {
        ModuleSwipeDelegate delegate = getSwipeDelegate();
        // Appends the visible tab's title to the statistics path. If the index falls outside tabs
        // (for example -1), only the parent identifier is returned.
        if (delegate != null && delegate.getCurrentItem() >= 0 && delegate.getCurrentItem() < tabs.length) {
            return SourcePathBuilder.create().append(super.getIdentifier()).append(tabs[delegate.getCurrentItem()].title).build();
        }
        return super.getIdentifier();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index comes from the delegate's current item rather than from position, the same
        // source setupTabs uses.
        currentFragment = (AbsFrameworkFragment) tabAdapter.getFragments().get(getSwipeDelegate().getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public void onPageUnselected(int i) {
        // Falls back to the delegate's current item if currentFragment is still null. The tab
        // being left then gets its tips hidden and the soft keyboard closed.
        if (currentFragment == null) {
            currentFragment = (AbsFrameworkFragment) tabAdapter.getFragments().get(getSwipeDelegate().getCurrentItem());
        }
        if (currentFragment instanceof CommonBaseAccountFragment) {
            CommonBaseAccountFragment baseAccountFragment = (CommonBaseAccountFragment) currentFragment;
            baseAccountFragment.hideTips();
        }
        hideSoftInput();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // By default the result goes to the tab now shown. A result from the bind view that
        // carries a first account switches tabs first: type 0 goes to tab 0, type 1 to tab 1, and
        // any other type keeps the current tab.
        int newPos = getSwipeDelegate().getCurrentItem();
        if (data != null && data.getExtras() != null && data.getExtras().getBoolean("from_bind_view")) {
            String firstAcc = data.getExtras().getString("first_account");

            if (!TextUtils.isEmpty(firstAcc)) {
                int times = UserInfoManager.getInstance().getAccountType(firstAcc);
                switch (times) {
                    case 0:
                        newPos = 0;
                        break;
                    case 1:
                        newPos = 1;
                        break;
                }
            }

            getSwipeDelegate().setCurrentItem(newPos, false);
        }

        // The result is forwarded only when newPos is a valid index and that tab's fragment
        // already exists. The field is read directly, so no fragment is created here.
        if (tabs != null && tabs.length > 0 && tabs.length > newPos && tabs[newPos].fragment != null) {
            tabs[newPos].fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. If the shown tab does not handle it, the page exits
        // with type 1 (back key); if currentFragment is null, nothing else happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果当前页面Fragment自己处理了onKeyDown，就优先用Fragment里的
            if (currentFragment != null) {
                if (!currentFragment.onKeyDown(keyCode, event)) {
                    exitPage(1);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param exit_type 0 代表取消按钮，1代表返回按钮
     */
    private void exitPage(int exit_type) {
        // On tab 1, the exit is reported as a one-key or phone login exit depending on the
        // fragment's quick mode, plus a page-exit event naming which page it was. On tab 0,
        // account-login exit events are reported.
        if (isShortMessageTab(getSwipeDelegate().getCurrentItem())) {
            boolean quickMode = false;
            if (currentFragment instanceof ShortMessageLoginFragment) {
                quickMode = ((ShortMessageLoginFragment) currentFragment).isQuickLoginMode();
            }
            if (quickMode) {
                StatisticsReporter.report(new BaseTask(EasyTraceCodes.ONE_KEY_LOGIN_EXIT).setSvar1(exit_type == 0 ? "取消按钮" : "返回键"));
            } else {
                StatisticsReporter.report(new BaseTask(EasyTraceCodes.PHONE_LOGIN_EXIT).setSvar1(exit_type == 0 ? "取消按钮" : "返回键"));

            }
            StatisticsReporter.report(new BaseTask(getContext(), StatisticsKeys.LOGIN_PAGE_EXIT)
                    .setSvar1(quickMode ? "一键登录页" : "手机号登录页"));
        } else {
            StatisticsReporter.report(new BaseTask(EasyTraceCodes.ACCOUNT_LOGIN_EXIT)
                    .setSvar1(exit_type == 0 ? "取消按钮" : "返回键"));
            StatisticsReporter.report(EasyTraceCodes.ACCOUNT_LOGIN_EXIT);
        }
        hideSoftInput();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is set after finishing, so canShowHijackingToast stops allowing the toast from
        // this point on.
        pageFinished = true;
    }

    private boolean isShortMessageTab(int newPos) {
        // Position 1 is the phone/SMS tab, following the fixed order built in setupTabs.
        return newPos == 1;
    }

}
