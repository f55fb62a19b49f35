/*
 * A feed tab that reuses DynamicTabFragment's login handling, asks the presenter for feed type 6,
 * and turns off header tips and DynamicUploadEvent handling by overriding them with empty bodies.
 */
package com.zaltatro.android.musiccircle.fragment;

import com.zaltatro.android.musiccircle.event.DynamicUploadEvent;
import com.zaltatro.android.musiccircle.presenter.DynamicFeedPresenter;
import com.zaltatro.android.musiccircle.presenter.DynamicListController;
import com.zaltatro.common.base.annotation.ModuleId;

@ModuleId(id = 643725461)
public class DynamicTabCommentFragment extends DynamicTabFragment {
    @Override
    public int getFeedId() {
        return 643725461;
    }

    @Override
    protected String getEmptyHint() {
        return "暂无好友动态\n点击关注更多，让你的评论圈更有趣";
    }

    @Override
    protected void requestData(DynamicListController.FeedPresenterCallback presenter) {
        ((DynamicFeedPresenter) presenter).setFeedType(6);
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

}
