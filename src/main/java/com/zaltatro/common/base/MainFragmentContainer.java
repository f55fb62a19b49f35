package com.zaltatro.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面容器：页面栈的栈底，承载主界面的tab页面。tab页面的类名由参数
 * {@link #KEY_TAB_FRAGMENTS}给出，按顺序是“听”“看”“我的”，本应用只有一个主界面tab。
 */
public class MainFragmentContainer extends AbsFrameworkFragment {

    public static final String KEY_TAB_FRAGMENTS = "main_tab_fragments";

    public static final int TAB_TING = 0;
    public static final int TAB_KAN = 1;
    public static final int TAB_MINE = 2;

    private FrameLayout content;

    private final List<AbsFrameworkFragment> tabFragments = new ArrayList<AbsFrameworkFragment>();

    private int currentIndex = TAB_TING;

    /**
     * 主页面还未就绪时要切到的tab，就绪后切换（-1表示没有）
     */
    private static int pendingTab = -1;

    /** 当前的主页面容器，供没有页面引用的底部tab栏切换tab */
    private static java.lang.ref.WeakReference<MainFragmentContainer> current = new java.lang.ref.WeakReference<>(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new FrameLayout(inflater.getContext());
        content.setId(View.generateViewId());
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        current = new java.lang.ref.WeakReference<>(this);
        tabFragments.clear();
        ArrayList<String> names = getArguments() == null ? null
                : getArguments().getStringArrayList(KEY_TAB_FRAGMENTS);
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            Fragment tab = Fragment.instantiate(getActivity(), names.get(i), getArguments());
            tabFragments.add((AbsFrameworkFragment) tab);
        }
        if (!tabFragments.isEmpty()) {
            getChildFragmentManager().beginTransaction()
                    .add(content.getId(), tabFragments.get(currentIndex))
                    .commitNowAllowingStateLoss();
        }
        if (pendingTab >= 0) {
            int tab = pendingTab;
            pendingTab = -1;
            switchToTab(tab);
        }
    }

    /**
     * tab页面已创建
     */
    public boolean isContentCreated() {
        return content != null && !tabFragments.isEmpty();
    }

    /**
     * 主页面就绪后切到tab（本应用的主界面tab没有子tab，subTab不用）
     */
    public static void setPendingTab(int tab, int subTab, boolean smooth) {
        pendingTab = tab;
    }

    /**
     * 切到tab：主页面已就绪时立即切换，否则就绪后切换（subTab、smooth同setPendingTab）
     */
    public static void switchToTab(int tab, int subTab, boolean smooth) {
        MainFragmentContainer container = current.get();
        if (container != null && container.isContentCreated()) {
            container.switchToTab(tab);
        } else {
            setPendingTab(tab, subTab, smooth);
        }
    }

    public static void setPendingTab(int tab) {
        setPendingTab(tab, 0, false);
    }

    /**
     * 显示第index个tab页面，没有该tab时不切换
     */
    public void switchToTab(int index) {
        AbsFrameworkFragment target = getTabFragment(index);
        if (target == null || !isContentCreated()) {
            return;
        }
        AbsFrameworkFragment current = getCurrentTabFragment();
        if (target != current) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (current != null) {
                current.onFragmentPause();
                transaction.hide(current);
            }
            if (target.isAdded()) {
                transaction.show(target);
            } else {
                transaction.add(content.getId(), target);
            }
            transaction.commitNowAllowingStateLoss();
            currentIndex = index;
            if (isResumed()) {
                target.onFragmentResume();
                if (!target.isFragmentFirstStartInvoked()) {
                    target.onFragmentFirstStart();
                }
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        AbsFrameworkFragment tab = getCurrentTabFragment();
        if (tab != null) {
            tab.onFragmentResume();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        AbsFrameworkFragment tab = getCurrentTabFragment();
        if (tab != null) {
            tab.onFragmentPause();
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        AbsFrameworkFragment tab = getCurrentTabFragment();
        if (tab != null && !tab.isFragmentFirstStartInvoked()) {
            tab.onFragmentFirstStart();
        }
    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);
        AbsFrameworkFragment tab = getCurrentTabFragment();
        if (tab != null && arguments != null) {
            tab.onNewBundle(arguments);
        }
    }

    /** 按键先交给当前 tab 的页面（主界面在其他 tab 上按返回键时切回首个 tab），它不处理时才由容器处理 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AbsFrameworkFragment tab = getCurrentTabFragment();
        return tab != null && tab.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /** K 歌迷你播放条随当前 tab 的页面 */
    @Override
    public boolean hasKtvMiniBar() {
        AbsFrameworkFragment tab = getCurrentTabFragment();
        return tab != null && tab.hasKtvMiniBar();
    }

    private AbsFrameworkFragment getTabFragment(int index) {
        return index >= 0 && index < tabFragments.size() ? tabFragments.get(index) : null;
    }

    /**
     * 当前显示的tab页面
     */
    public AbsFrameworkFragment getCurrentTabFragment() {
        return getTabFragment(currentIndex);
    }

    public AbsFrameworkFragment getTingFragment() {
        return getTabFragment(TAB_TING);
    }

    public AbsFrameworkFragment getKanFragment() {
        return getTabFragment(TAB_KAN);
    }

    public AbsFrameworkFragment getMineFragment() {
        return getTabFragment(TAB_MINE);
    }
}
