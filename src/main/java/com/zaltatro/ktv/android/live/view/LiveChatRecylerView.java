package com.zaltatro.ktv.android.live.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 房间公屏聊天列表。
 */
public class LiveChatRecylerView extends RecyclerView {

    public LiveChatRecylerView(Context context) {
        super(context);
    }

    public LiveChatRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChatRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
