/*
 * Base for pager pages that holds back the first-start and page-selected callbacks until the view
 * is ready. onFragmentFirstStart and onPageSelected3 set pending flags, and they dispatch at once
 * only after afterViewCreated has turned on immediate dispatch. afterViewCreated replays whatever
 * was recorded and then turns immediate dispatch on. Subclasses override dispatchFirstStart and
 * dispatchPageSelected to act on the callbacks, and reportPageSelected sends a show event before
 * taking the selection path.
 */
package com.zaltatro.ktv.android.dynamic;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

/**
 * ViewPager中使用的Fragment基类，处理onPageSelected3与onFragmentFirstStart回调的时序
 */
public abstract class KtvSwipeBaseFragment extends KtvBaseFragment {
    protected String pageTitle;
    private final String logTag = "KtvSwipeBaseFragment";
    public boolean hidden = true;

    // page 事件反馈处理
    private boolean pageCallbackEnabled = false; // 为true时立刻反馈回调
    private boolean firstStartPending = false; // 标记可以反馈firstStart
    private boolean pageSelectedPending = false; // 标记可以反馈pageSelected

    public void setPageCallbackEnabled(boolean enabled) {
        pageCallbackEnabled = enabled;
    }

    public void setFirstStartPending(boolean hasSelected) {
        firstStartPending = hasSelected;
    }

    public void setPageSelectedPending(boolean hasCallback) {
        pageSelectedPending = hasCallback;
    }

    /**
     * 显示第一次
     */
    protected void dispatchFirstStart() {
        LogUtils.debug(logTag, "callFirstStart");
    }

    /**
     * 显示
     */
    protected void dispatchPageSelected(boolean scrollState) {
        LogUtils.debug(logTag, "callPageSelected:" + scrollState);
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * 页面选中时调用
     */
    public void onPageSelected3(boolean scrollState) {
        LogUtils.debug(logTag, "onPageSelected:" + scrollState);
        // This stays false until afterViewCreated, so an early selection is only recorded below.
        // With dispatch not yet enabled and scrollState false, the call has no effect at all.
        if (pageCallbackEnabled) {
            dispatchPageSelected(scrollState);
        }
        if (scrollState) {
            // The flag is set even when the dispatch above has already run, so it stays true for
            // any later afterViewCreated call.
            setPageSelectedPending(true);
        }
    }

    /**
     * View创建完成后调用，补发之前记录的回调
     */
    public void afterViewCreated() {
        LogUtils.debug(logTag, "onViewCreatedAfter");
        // Replays in a fixed order, first start before page selected. The replayed selection
        // always passes true, since only true selections are recorded.
        if (firstStartPending) {
            dispatchFirstStart();
        }
        if (pageSelectedPending) {
            dispatchPageSelected(true);
        }
        // Enabled only after the replay, so each pending callback reaches the dispatch methods
        // once from here and later calls go straight through.
        setPageCallbackEnabled(true);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        LogUtils.debug(logTag, "onFragmentFirstStart");
        if (pageCallbackEnabled) {
            dispatchFirstStart();
        }
        // Recorded after an immediate dispatch too, the same way onPageSelected3 records
        // selections.
        setFirstStartPending(true);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    protected void onInitTitle() {
        // 只有继承KtvBaseTitleFragment的才支持
        if (this instanceof KtvBaseTitleFragment) {
            super.onInitTitle();
        }
    }

    public void onChildFragmentAdded(KtvBaseFragment fragment) {
    }

    /**
     * 页面重置时使用
     */
    public void onPageReset() {
    }

    /**
     * 所在的 tab 容器选中（true）或离开（false）本页时调用，子类按需处理
     */
    public void setTabSelected(boolean selected) {
    }

    /**
     * 页面是否显示自己的标题栏；放在主页 tab 里的页面返回 false
     */
    protected boolean showsTitleBar() {
        return true;
    }

    /**
     * 懒加载
     */
    public abstract void onLazyLoad();

    /**
     * 列表回到顶部；有列表的页面覆盖
     */
    public void scrollToHead() {
    }

    /**
     * 上报页面选择
     */
    public void reportPageSelected(boolean scrollState) {
        try {
            // 数据收集上报
            DataCollector.getInstance().trackShow((Object) this);
        } catch (Throwable e) {
            // 上报失败不影响页面逻辑
        }

        // Reporting failures are swallowed above, so selection handling always runs.
        onPageSelected3(scrollState);
    }
}
