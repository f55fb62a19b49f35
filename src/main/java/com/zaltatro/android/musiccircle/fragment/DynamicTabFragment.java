/*
 * Gates a feed list on login and reacts to login changes. Refresh, load-more and load-next go to
 * the base only while logged in. Otherwise showLoginView clears the load flags, hides the loading,
 * empty, error and list views, and shows a login view inflated once from a ViewStub. A receiver
 * registered in onViewCreated and unregistered in onDestroyView handles the two account
 * broadcasts. Login reloads from page 1 and reposts the stored config; logout shows the login view
 * and posts a DynamicConfigEvent with null config and 2. Layout work sets the content view's
 * bottom padding to the bottom bar height and zeroes two bottom margins.
 */
package com.zaltatro.android.musiccircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.zaltatro.android.R;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.musiccircle.bean.DynamicConfigInfo;
import com.zaltatro.android.musiccircle.event.DynamicConfigEvent;
import com.zaltatro.android.musiccircle.presenter.DynamicFeedPresenter;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;

import de.greenrobot.event.EventBus;

@ModuleId(id = 412340852)
public class DynamicTabFragment extends MusicZoneSubFragment {

    private View loginView = null;
    // 音乐圈配置
    private DynamicConfigInfo dynamicConfig = null;
    private BroadcastReceiver loginReceiver = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 统计动态页面来源
        Bundle config = getArguments();
        if (config != null) {
            config.putString("key_fo", getFoSource());
        }
        super.onViewCreated(view, savedInstanceState);
        // 注册接收登入登出广播
        registerLoginReceiver();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消接收登入登出广播
        unregisterLoginReceiver();
    }

    @Override
    protected String getFoSource() {
        return "音乐圈X";
    }

    @Override
    protected void adjustBottomMargins() {
        super.adjustBottomMargins();
        // Zeroes the bottom margin on the content container and on ll_not_content, each only when
        // it exists and has margin params.
        if (contentContainer != null) {
            ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
            }
        }

        View notContentParentView = findViewById(R.id.ll_not_content);
        if (notContentParentView != null) {
            ViewGroup.LayoutParams layoutParams = notContentParentView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = 0;
            }
        }
    }

    @Override
    protected boolean isUserVisible() {
        // Visibility follows the fragment's user-visible hint.
        return getUserVisibleHint();
    }

    @Override
    public void onPageRefresh() {
        // 未登录时显示登录页，不请求数据
        if (!UserEnvironment.isLogin()) {
            showLoginView();
        } else {
            // The base loads first, then the login view, if it was ever inflated, is hidden.
            // onPageLoadMore and onPageLoadNext repeat this pattern.
            super.onPageRefresh();
            if (loginView != null) {
                loginView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageLoadMore() {
        // 未登录时显示登录页，不请求数据
        if (!UserEnvironment.isLogin()) {
            showLoginView();
        } else {
            super.onPageLoadMore();
            if (loginView != null) {
                loginView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageLoadNext() {
        // 未登录的情况
        if (!UserEnvironment.isLogin()) {
            showLoginView();
        } else {
            super.onPageLoadNext();
            if (loginView != null) {
                loginView.setVisibility(View.GONE);
            }
        }
    }

    public void showLoginView() {
        // Marks the error state, and a running load is flagged through loadCanceled with isLoading
        // cleared, before updateViewState recomputes the views.
        isErrorState = true;
        if (isLoading) {
            loadCanceled = true;
            isLoading = false;
        }

        updateViewState();
        // These are hidden after updateViewState, so whatever it chose, only the login view is
        // left showing.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        // 显示登录
        if (loginView == null) {
            // The stub is looked up only until the first inflate; after that loginView is cached
            // and reused.
            ViewStub loginStub = (ViewStub) findViewById(R.id.vs_login_view);
            if (loginStub != null) {
                loginView = loginStub.inflate();
                loginView.findViewById(R.id.comm_tv_empty_login).setOnClickListener(new View.OnClickListener() {
                    public void handleClick(View v) {
                        startLogin();
                    }

                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        handleClick(v);
                    }
                });
                // The login view's bottom margin is set to the bottom bar height.
                ViewGroup.LayoutParams layoutParams = loginView.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = getResources().
                            getDimensionPixelSize(R.dimen.common_bottom_bar_height);
                }
            }
        }
        if (loginView != null) {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    private void startLogin() {
        KGSystemUtil.startLoginFragment(getContext(), false, "外部应用");
    }

    private void reloadDynamicTab() {
        // Only a DynamicFeedPresenter is reloaded. Loading shows, adapter data clears, currentPage
        // returns to 1, the presenter resets, and then it loads.
        if (presenter != null && presenter instanceof DynamicFeedPresenter) {
            showLoading();
            if (adapter != null) {
                adapter.clearData();
            }
            currentPage = 1;
            ((DynamicFeedPresenter) presenter).reset();
            presenter.load();
        }
    }

    private void registerLoginReceiver() {
        // The receiver object is created once and reused across view recreations; only its
        // registration follows the view lifecycle.
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("kugoudouge.com.kugou.android.user_login_success".equals(intent.getAction())) {
                        onUserLogin();
                    } else if ("kugoudouge.com.kugou.android.user_logout".equals(intent.getAction())) {
                        onUserLogout();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.user_login_success");
        filter.addAction("kugoudouge.com.kugou.android.user_logout");
        IntentBroadcaster.registerReceiver(loginReceiver, filter);
    }

    private void onUserLogin() {
        // Work goes through runOnUi before touching views. A login reloads the tab and reposts the
        // saved config with code 1 when one exists.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                reloadDynamicTab();
                if (dynamicConfig != null) {
                    EventBus.getDefault().post(new DynamicConfigEvent(dynamicConfig, 1));
                }
            }
        });
    }

    private void onUserLogout() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                showLoginView();
                EventBus.getDefault().post(new DynamicConfigEvent(null, 2));
            }
        });
    }

    private void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            IntentBroadcaster.unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void setDynamicConfig(DynamicConfigInfo config) {
        // Ignored while logged out, so dynamicConfig keeps the last value set while logged in. A
        // null config is stored but posts nothing.
        if (!UserEnvironment.isLogin()) {
            return;
        }
        this.dynamicConfig = config;
        if (config != null) {
            EventBus.getDefault().post(new DynamicConfigEvent(config, 1));
        }
    }

    @Override
    protected View getContentView() {
        View view = super.getContentView();
        int bottomOff = getResources().getDimensionPixelSize(R.dimen.common_bottom_bar_height);
        // Replaces only the bottom padding, using the bottom bar height; the other sides keep
        // their padding.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomOff);
        return view;
    }

}
