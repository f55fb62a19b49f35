package com.zaltatro.common.msgcenter;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.msgcenter.helper.MsgStorage;
import com.zaltatro.common.msgcenter.helper.UnreadCountCache;
import com.zaltatro.common.msgcenter.task.SendMsgTask;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * 消息中心入口：消息按当前用户、按 tag 存在 MsgStorage，别人发来的消息记为未读；
 * 存入和发送的结果交给按 tag 注册的回调（TAG_ALL 收所有 tag）。发私信先存一条发送中的消息，
 * 再由 SendMsgTask 在后台发出，发完换成服务端的 msgid。
 */
public class MsgCenterApi {
    public static final String TAG_ALL = "TAG_ALL";

    private static final Map<String, List<MsgCallback2>> handlers = new HashMap<String, List<MsgCallback2>>();

    public static void registerHandler(String tag, MsgCallback2 callback) {
        if (tag == null || callback == null) {
            return;
        }
        synchronized (handlers) {
            List<MsgCallback2> list = handlers.get(tag);
            if (list == null) {
                list = new CopyOnWriteArrayList<MsgCallback2>();
                handlers.put(tag, list);
            }
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }
    }

    public static void unregisterHandler(String tag, MsgCallback2 callback) {
        synchronized (handlers) {
            List<MsgCallback2> list = handlers.get(tag);
            if (list != null) {
                list.remove(callback);
            }
        }
    }

    /**
     * 该 tag 的回调和 TAG_ALL 的回调
     */
    static List<MsgCallback2> handlersOf(String tag) {
        List<MsgCallback2> result = new ArrayList<MsgCallback2>();
        synchronized (handlers) {
            if (tag != null && handlers.get(tag) != null) {
                result.addAll(handlers.get(tag));
            }
            if (!TAG_ALL.equals(tag) && handlers.get(TAG_ALL) != null) {
                result.addAll(handlers.get(TAG_ALL));
            }
        }
        return result;
    }

    private static long myUid() {
        return UserEnvironment.getUserId();
    }

    /**
     * 存入一条收到或发出的消息并交给回调；别人发来的消息记为未读
     */
    public static void saveMsgEntity(MsgEntity m) {
        if (m == null) {
            return;
        }
        boolean unread = MsgTagUtils.canMsgCenterReadShow(m.tag, m.msgtype, m.type, m.myuid, m.uid);
        if (!MsgStorage.saveMsg(m, unread)) {
            return;
        }
        int unreadCount = MsgStorage.getUnreadCount(m.myuid, m.tag);
        UnreadCountCache.getInstance().updateCounts(false, m.msgid, 0);
        for (MsgCallback2 cb : handlersOf(m.tag)) {
            try {
                cb.sendMessages(new MsgEntity[]{m}, false, unreadCount);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 发一条私信，isPrivate 为匿名私信；msgFlags 原样交给回调的 onMsgSent
     */
    public static void saveMsg(long senderId, long receiverId, String message, boolean isMedia, boolean isPrivate,
                               int msgFlags) {
        send(senderId, receiverId, message, isPrivate, System.currentTimeMillis(), msgFlags);
    }

    /**
     * 重发一条发送失败的私信，沿用它本地的 msgid
     */
    public static void saveMsgWithTime(long senderId, long receiverId, String message, boolean hasContent,
                                       boolean isPrivate, long fakeMsgId, int groupId) {
        send(senderId, receiverId, message, isPrivate, fakeMsgId, 0);
    }

    private static void send(final long senderId, long receiverId, String message, boolean isPrivate,
                             final long fakeMsgId, final int msgFlags) {
        final MsgEntity pending = new MsgEntity();
        pending.tag = MsgTags.buildTypedChatTag(senderId, receiverId, isPrivate ? 1 : 0);
        pending.myuid = senderId;
        pending.uid = senderId;
        pending.msgid = fakeMsgId;
        pending.message = message;
        pending.addtime = System.currentTimeMillis() / 1000;
        pending.sendState = MsgEntity.SEND_STATE_PRE;
        MsgStorage.saveMsg(pending, false);
        for (MsgCallback2 cb : handlersOf(pending.tag)) {
            try {
                cb.onMsgSending(fakeMsgId, pending, 0);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
        BackgroundExecutor.getInstance().execute(new SendMsgTask(receiverId, senderId, message, isPrivate) {
            @Override
            public void onSuccess(MsgEntity m, int msgType) {
                MsgStorage.deleteMsg(pending.tag, senderId, fakeMsgId);
                MsgStorage.saveMsg(m, false);
                for (MsgCallback2 cb : handlersOf(m.tag)) {
                    try {
                        // 第一个参数是本地临时 msgid（同失败时），页面据它把本地消息换成 m（带服务端 msgid）
                        cb.onMsgSent(fakeMsgId, m, true, 0, null, msgFlags);
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                pending.sendState = MsgEntity.SEND_STATE_FAIL;
                MsgStorage.updateSendState(senderId, pending.tag, fakeMsgId, MsgEntity.SEND_STATE_FAIL);
                for (MsgCallback2 cb : handlersOf(pending.tag)) {
                    try {
                        cb.onMsgSent(fakeMsgId, pending, false, errCode, errMsg, msgFlags);
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
    }

    /**
     * 登录的用户变了：各页面按新用户重新读
     */
    public static void refresh() {
        EventBus.getDefault().post(new MsgRefreshEvent(true));
    }

    /**
     * 每个 tag 最新的一条消息和它的未读数
     */
    public static List<Pair<MsgEntity, Integer>> getUnreadPairs() {
        return MsgStorage.queryUnreadPairs(myUid());
    }

    public static int getUnreadCount(String tag) {
        return MsgStorage.getUnreadCount(myUid(), tag);
    }

    public static boolean isMsgRead(long myuid, String tag, long msgid) {
        return MsgStorage.isRead(myuid, tag, msgid);
    }

    /**
     * tag 中 msgid 及更早的消息设为已读，msgid 不大于 0 时整个 tag
     */
    public static void markMsgRead(long myuid, String tag, long msgid) {
        if (tag != null) {
            MsgStorage.markRead(myuid, tag, msgid);
        }
    }

    public static void clearMsgByTag(String tag, long msgid) {
        markMsgRead(myUid(), tag, msgid);
    }

    /**
     * 清掉 tag 的未读，tag 为空时失败
     */
    public static boolean clearMsgTag(String tag) {
        return clearMsgTag(tag, false);
    }

    public static boolean clearMsgTag(String tag, boolean updateServer) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        MsgStorage.markRead(myUid(), tag, 0);
        return true;
    }

    /**
     * 只留最新的 count 条未读
     */
    public static void setUnreadCount(String tag, long count) {
        MsgStorage.keepUnread(myUid(), tag, count);
    }

    /**
     * 一条（msgid 小于 0 时整个 tag）消息的已读状态，1 为已读
     */
    public static void updateMsgState(String tag, long msgid, int state) {
        MsgStorage.updateReadState(myUid(), tag, msgid, state);
    }

    public static void removeTag(String tag) {
        MsgStorage.removeTag(myUid(), tag);
    }

    public static MsgListEntity getMsgList(String tag) {
        return getMsgListPage(tag, -1L, Integer.MAX_VALUE, false);
    }

    public static MsgListEntity getMsgListPage(String tag, long beforeMsgId, int count) {
        return getMsgListPage(tag, beforeMsgId, count, false);
    }

    /**
     * 一页消息，新的在前，beforeMsgId 大于 0 时取比它旧的；markRead 为 true 时这一页设为已读
     */
    public static MsgListEntity getMsgListPage(String tag, long beforeMsgId, int count, boolean markRead) {
        MsgListEntity result = new MsgListEntity();
        if (tag == null) {
            result.errorCode = MsgListEntity.ERROR_NETWORK;
            return result;
        }
        List<MsgEntity> msgs = MsgStorage.queryMsgs(myUid(), tag, beforeMsgId, count);
        result.setMsgs(msgs);
        result.setEnd(msgs.size() < count);
        if (!msgs.isEmpty()) {
            result.lastMsg = msgs.get(0);
            if (markRead) {
                MsgStorage.markRead(myUid(), tag, msgs.get(0).msgid);
            }
        }
        return result;
    }

    public static boolean hasMsgData(long myUid) {
        return MsgStorage.hasMsgs(myUid);
    }

    /**
     * 和 uid 的会话有变：把会话里的消息交给回调重新展示
     */
    public static void updateMsgData(long uid, long myUid) {
        List<MsgEntity> msgs = MsgStorage.queryChatMsgs(myUid, uid);
        if (msgs.isEmpty()) {
            return;
        }
        MsgEntity[] array = msgs.toArray(new MsgEntity[msgs.size()]);
        for (MsgCallback2 cb : handlersOf(array[0].tag)) {
            try {
                cb.onMsgChanged(array);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    public static void deleteMsgData(long uid, long myUid) {
        MsgStorage.removeChat(myUid, uid);
    }
}
