package com.zaltatro.android.msgcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 好友申请消息页。添加好友页收到好友申请时，看它是不是当前页面来决定消息怎么提示；
 * 本应用里没有页面打开它（README）。
 */
public class MessageaApplyFriendFragment extends DelegateFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("好友申请");
        return view;
    }
}
