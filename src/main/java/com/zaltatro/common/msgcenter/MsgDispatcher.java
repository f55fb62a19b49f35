package com.zaltatro.common.msgcenter;

import android.os.RemoteException;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;
import com.zaltatro.common.utils.LogUtils;

/**
 * 同步来的消息交给 MsgCenterApi 注册的回调（该 tag 的和 TAG_ALL 的）。
 */
public class MsgDispatcher {
    private static final MsgDispatcher instance = new MsgDispatcher();

    public static MsgDispatcher getInstance() {
        return instance;
    }

    /**
     * 系统命令：各页面重新读消息
     */
    public void handleSysCmd(MsgEntity msg) {
        MsgCenterApi.refresh();
    }

    /**
     * 还没读过的消息才提醒
     */
    public boolean shouldNotify(String tag, long msgid) {
        return !MsgCenterApi.isMsgRead(UserEnvironment.getUserId(), tag, msgid);
    }

    public void dispatchMsgs(String tag, MsgEntity[] msgs) {
        for (MsgCallback2 cb : MsgCenterApi.handlersOf(tag)) {
            try {
                cb.onMessagesReceived(msgs, true, msgs.length);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 离线消息同步完成
     */
    public void dispatchOfflineMsgs(MsgMultiListEntity datas) {
        for (MsgCallback2 cb : MsgCenterApi.handlersOf(MsgCenterApi.TAG_ALL)) {
            try {
                cb.onReconnectDone(datas);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }
}
