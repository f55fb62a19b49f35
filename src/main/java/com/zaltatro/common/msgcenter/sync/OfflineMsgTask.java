/*
 * Fetches a user's official offline messages and saves them per tag. Each saved group is
 * dispatched to the MsgDispatcher callback, and the full result is handed over when the task ends.
 * For each group, run sends system commands to the dispatcher singleton. It drops messages at or
 * below the tag's last stored id, flags messages already in the database as old, and saves the
 * group through MsgDao. Only groups whose save succeeds go into the returned list and get a
 * per-tag dispatchMsgs call. dispatchOfflineMsgs then comes last.
 */
package com.zaltatro.common.msgcenter.sync;

import android.text.TextUtils;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgDispatcher;
import com.zaltatro.common.msgcenter.db.MsgDao;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;
import com.zaltatro.common.msgcenter.protocol.MsgResponse;
import com.zaltatro.common.msgcenter.protocol.OfficialMsgProtocol;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.common.utils.LogUtils;

import java.util.Iterator;

/**
 * @Description: 同步离线消息
 */
public class OfflineMsgTask implements Runnable {

    private MsgDispatcher callback = null;

    /**
     * Captured in the constructor, so a task built before a login or account switch still fetches
     * for the earlier user.
     */
    private long userId;
    private String userToken;

    public OfflineMsgTask(MsgDispatcher cb) {
        callback = cb;
        userId = UserEnvironment.getUserId();
        userToken = UserEnvironment.getToken();
    }

    @Override
    public void run() {
        // fetchOfflineMsgs returns null only when callback is null, so a non-null callback always
        // gets a non-null, possibly empty, entity.
        MsgMultiListEntity datas = fetchOfflineMsgs(userId, userToken);
        if (callback != null) {
            callback.dispatchOfflineMsgs(datas);
        }
    }


    private MsgMultiListEntity fetchOfflineMsgs(long uid, String token) {
        if (callback == null) return null;
        MsgMultiListEntity datas = new MsgMultiListEntity();
        OfficialMsgProtocol protocol = new OfficialMsgProtocol();
        MsgResponse.OfflineMsgPayload payload = protocol.fetchOfficialMessages(uid, token);
        if (LogUtils.isDebug) {
            if (payload == null) {
                LogUtils.debug("BLUE", "MsgManager getOfficalOfflineMsg0 true|false");
            } else {
                LogUtils.debug("BLUE", "MsgManager getOfficalOfflineMsg0 " + (payload == null) + "|" + payload.isSuccess());
            }
        }
        // A missing, failed or group-less payload yields the empty entity rather than null, so
        // callers can read msgLists without a null check.
        if (payload == null || !payload.isSuccess() || payload.groups == null) return datas;
        // 保存到数据库
        for (MsgResponse.OfflineMsgGroup group : payload.groups) {
            if (group == null || !group.isValid()) continue;

            if (group.messages != null && group.messages.size() > 0) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("BLUE", "MsgManager getOfficalOfflineMsg1 " + group.messages.size() + "|" + group.tag);
                }

                // The last stored id is looked up once per tag and compared with every message in
                // that group.
                long lmid = MsgStorage.getLastMsgId(group.tag, uid);
                for (Iterator<MsgEntity> iterator = group.messages.iterator(); iterator.hasNext(); ) {
                    MsgEntity msg = iterator.next();
                    // 处理系统命令
                    if (TextUtils.equals(msg.tag, "syscmd")) {
                        // System commands are handled at once and skip the id and old-message
                        // checks. They are not removed, so they stay in the list that is saved and
                        // dispatched below.
                        MsgDispatcher.getInstance().handleSysCmd(msg);
                        continue;
                    }

                    // 小于已读id的，不做处理
                    if (msg.msgid <= lmid) {
                        // Removing through the iterator keeps the loop valid. A plain list remove
                        // inside this loop would throw ConcurrentModificationException.
                        iterator.remove();
                    }

                    // 老消息
                    if (callback != null && callback.shouldNotify(msg.tag, msg.msgid)) {
                        // getMsgIndex returns -1 when the message is not stored. Any other index
                        // means it is already in the database, so it is flagged old.
                        if (MsgDao.getMsgIndex(msg.tag, uid, msg.msgid) > -1) {
                            msg.oldMsg = true;
                        }
                    }
                }
            }


            // Dispatch depends on a successful save. A group that fails to save is neither added
            // to the result nor passed to dispatchMsgs.
            if (MsgDao.saveMessages(group.tag, uid, group.messages)) {
                if (callback != null) {
                    // The list is copied into an array so that the result entity and the per-tag
                    // dispatch both receive the same snapshot.
                    MsgEntity[] msgs = new MsgEntity[group.messages.size()];
                    group.messages.toArray(msgs);
                    datas.msgLists.add(msgs);
                    callback.dispatchMsgs(group.tag, msgs);
                }
            }
        }
        return datas;
    }

}
