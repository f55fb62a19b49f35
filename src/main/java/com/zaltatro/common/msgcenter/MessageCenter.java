package com.zaltatro.common.msgcenter;

import com.zaltatro.android.msgcenter.request.MessageRequest;
import com.zaltatro.common.utils.BackgroundExecutor;

/**
 * 消息中心的请求入口：请求在后台线程上执行
 */
public class MessageCenter {

    /** 刷新：各页面按当前用户重新读消息 */
    public static final int TYPE_REFRESH = 1;

    private static final MessageCenter instance = new MessageCenter();

    public static MessageCenter getInstance() {
        return instance;
    }

    public void submit(final MessageRequest request) {
        if (request == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (request.getType() == TYPE_REFRESH) {
                    MsgCenterApi.refresh();
                }
            }
        });
    }
}
