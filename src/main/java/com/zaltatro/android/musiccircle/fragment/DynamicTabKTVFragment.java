/*
 * A feed tab that asks the presenter for feed type 3, turns off header tips and DynamicUploadEvent
 * handling with empty overrides, and adds reporting when its visibility changes.
 */
package com.zaltatro.android.musiccircle.fragment;

import com.zaltatro.android.musiccircle.event.DynamicUploadEvent;
import com.zaltatro.android.musiccircle.presenter.DynamicFeedPresenter;
import com.zaltatro.android.musiccircle.presenter.DynamicListController;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.stat.KtvStatistics;

@ModuleId(id = 513726161)
public class DynamicTabKTVFragment extends DynamicTabFragment {
    @Override
    public int getFeedId() {
        return 513726161;
    }

    @Override
    protected String getEmptyHint() {
        return "暂无好友动态\n点击关注更多，让你的K歌圈更有趣";
    }

    @Override
    protected void requestData(DynamicListController.FeedPresenterCallback presenter) {
        ((DynamicFeedPresenter) presenter).setFeedType(3);
    }

    @Override
    protected void addNewMsgTips() {
        // 无需提示
    }

    @Override
    protected void updateNewMsgTips(int newMsgCount, String newAvatarUrl) {
        // 无需提示
    }

    @Override
    public void onEventMainThread(DynamicUploadEvent event) {
        // 无需处理
    }

    public void onVisibilityReport(boolean isVisibility) {
        // Calls the base onVisibilityChanged directly instead of the override below, so there is
        // no loop. Becoming visible also sends the ktv_myworks_into event.
        super.onVisibilityChanged(isVisibility);

        if (isVisibility) {
            KtvStatistics.onEvent(KGCommonApplication.getContext(), "ktv_myworks_into");
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Page tracking runs first and its errors are swallowed, so the base visibility work still
        // runs.
        try {
            DataCollector.getInstance().page((Object) this);
        } catch (Throwable e) {
        }

        onVisibilityReport(visible);
    }
}
