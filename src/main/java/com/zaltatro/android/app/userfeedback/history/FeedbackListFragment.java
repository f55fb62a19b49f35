package com.zaltatro.android.app.userfeedback.history;

import android.os.Bundle;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.app.userfeedback.history.helper.FeedbackReplyHelper;

/**
 * 我的反馈：反馈记录页。打开后客服的回复都算已读（反馈页上的红点随之消失）；
 * 本机没有保存反馈记录，列表为空时显示提示。
 */
public class FeedbackListFragment extends KGSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_list_activity);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.my_feedback);
        ListView list = (ListView) findViewById(R.id.feedback_list);
        list.setEmptyView(findViewById(R.id.feedback_list_empty));
        FeedbackReplyHelper.getInstance(this).markRead();
    }
}
