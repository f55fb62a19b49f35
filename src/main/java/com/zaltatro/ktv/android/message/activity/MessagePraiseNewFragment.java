package com.zaltatro.ktv.android.message.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.msgcenter.MessageSystemFragment;

/**
 * 点赞消息：消息中心里标签 "k_star" 的消息列表（推送与消息中心点开的就是这个标签），列表由
 * {@link MessageSystemFragment} 按标签读出，标题为"赞"。
 */
public class MessagePraiseNewFragment extends MessageSystemFragment {

    private static final String TAG = "k_star";

    public MessagePraiseNewFragment() {
        setArguments(null);
    }

    /** 打开它的地方不带参数或不带标签时，列表读本页的标签 */
    @Override
    public void setArguments(Bundle args) {
        Bundle bundle = args != null ? args : new Bundle();
        if (!bundle.containsKey("msg_tag")) {
            bundle.putString("msg_tag", TAG);
        }
        super.setArguments(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleDelegate().setTitle("赞");
    }
}
