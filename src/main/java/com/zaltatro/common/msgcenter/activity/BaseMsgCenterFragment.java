package com.zaltatro.common.msgcenter.activity;

import android.os.Parcelable;

import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * 消息中心各列表页的基类：标题栏委托、工作线程和提示来自 DelegateFragment；
 * state 记着列表最近一次点击或停止滚动时的位置（ListView.onSaveInstanceState），回到页面时可恢复。
 */
public abstract class BaseMsgCenterFragment extends DelegateFragment {

    protected Parcelable state;
}
