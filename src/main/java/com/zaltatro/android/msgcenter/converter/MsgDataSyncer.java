/*
 * Refreshes or deletes the stored message data for another user off the calling thread. Each
 * syncMsgData call posts one task to BackgroundExecutor, and that task acts on data keyed by the
 * given uid and the signed-in user's id.
 */
package com.zaltatro.android.msgcenter.converter;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.BackgroundExecutor;

import java.util.HashSet;
import java.util.Set;

public class MsgDataSyncer {
    private Set<Long> uids = new HashSet<>();

    // type 1 updates the stored data, type 2 deletes the data of the given uid
    public void syncMsgData(final long uid, final int type) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    // The user id is read inside the task, so it is that of the user signed in
                    // when the task runs, not when it was posted.
                    long myUid = UserEnvironment.getUserId();
                    // An update is made only when the signed-in user already has stored data;
                    // otherwise only a debug line is logged.
                    if (MsgCenterApi.hasMsgData(myUid)) {
                        MsgCenterApi.updateMsgData(uid, myUid);
                    } else {
                        if (LogUtils.isDebug())
                            LogUtils.debug("qzx", "无数据不需要更新 myUid:" + myUid);
                    }
                } else if (type == 2) {
                    MsgCenterApi.deleteMsgData(uid, UserEnvironment.getUserId());
                    if (LogUtils.isDebug())
                        LogUtils.debug("qzx", "删除数据处理 uid:" + uid);
                }
            }
        });
    }


}
