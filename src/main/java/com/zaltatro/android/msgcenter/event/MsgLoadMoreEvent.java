package com.zaltatro.android.msgcenter.event;

/**
 * 会话列表滚到底或点了“加载更多”：请列表页再取一页会话。
 */
public class MsgLoadMoreEvent {
}
