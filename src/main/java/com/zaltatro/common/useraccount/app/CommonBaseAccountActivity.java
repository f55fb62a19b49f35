package com.zaltatro.common.useraccount.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * 登录、注册等账号Activity的基类：整屏显示一个页面，createRootFragment()给出第一个页面，
 * showFragment换成另一个。
 */
public abstract class CommonBaseAccountActivity extends AbsBaseActivity {

    private int containerId;
    private AbsFrameworkFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 页面在下面重新创建，不让FragmentManager恢复旧页面
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        containerId = container.getId();
        setContentView(container);
        setupStatusBar();
        AbsFrameworkFragment fragment = createRootFragment();
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    protected void setupStatusBar() {
    }

    /**
     * 第一个显示的页面，默认是createFragment()的页面
     */
    protected AbsFrameworkFragment createRootFragment() {
        return createFragment();
    }

    protected AbsFrameworkFragment createFragment() {
        return null;
    }

    /**
     * 用fragment替换当前页面
     */
    public void showFragment(AbsFrameworkFragment fragment) {
        if (fragment == null || fragment == currentFragment || isFinishing()) {
            return;
        }
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * 状态已保存（在后台）或正在结束时不换页面
     */
    public boolean canSwitchFragment() {
        return !isFinishing() && !getSupportFragmentManager().isStateSaved();
    }

    /**
     * 当前的账号页面；当前页面不是账号页面时为null
     */
    public CommonBaseAccountFragment getCurrentFragment() {
        return currentFragment instanceof CommonBaseAccountFragment ? (CommonBaseAccountFragment) currentFragment : null;
    }

    public boolean isKtvLoginShowing() {
        return currentFragment instanceof KtvLoginMainFragment;
    }
}
