package com.zaltatro.common.msgcenter.entity;

import android.os.RemoteException;

/**
 * 进程内的消息回调，经 MsgCenterApi.registerHandler 按 tag 注册。
 * 同一个回调在各页面里有不同的名字：新消息按 onNewMsgs → onNewMessages → onReceiveMsgs →
 * onMessagesReceived → onMsgSync（私聊页的名字）依次转交，连接状态按 onConnectionStateChanged → onConnectionChanged，
 * 子类覆写其中任意一个即可收到。
 */
public abstract class MsgCallback2 {

    /**
     * value 里是否带着 flag 这一位（如新消息回调里随未读数传来的标记位）
     */
    protected static boolean hasFlag(int flag, int value) {
        return (value & flag) != 0;
    }

    /**
     * 把消息交给这个回调，等同于收到新消息
     */
    public int sendMessages(MsgEntity[] msgs, boolean background, int count) throws RemoteException {
        return onNewMsgs(msgs, background, count);
    }

    public int onNewMsgs(MsgEntity[] msgs, boolean background, int count) throws RemoteException {
        return onNewMessages(msgs, background, count);
    }

    public int onNewMessages(MsgEntity[] msgs, boolean background, int count) throws RemoteException {
        return onReceiveMsgs(msgs, background, count);
    }

    public int onReceiveMsgs(MsgEntity[] msgs, boolean background, int count) throws RemoteException {
        return onMessagesReceived(msgs, background, count);
    }

    public int onMessagesReceived(MsgEntity[] msgs, boolean background, int count) throws RemoteException {
        return onMsgSync(msgs, false, count);
    }

    public void onConnectionStateChanged(boolean connected, String info) throws RemoteException {
        onConnectionChanged(connected, info);
    }

    public void onConnectionChanged(boolean connected, String info) throws RemoteException {
    }

    public void onResult(boolean success, String text) throws RemoteException {
    }

    public void onReconnectDone(MsgMultiListEntity entity) throws RemoteException {
    }

    public void onMsgChanged(MsgEntity[] msgs) throws RemoteException {
    }

    public void onAsyncFetchResult(MsgListEntity result) throws RemoteException {
    }

    public int onMsgSync(MsgEntity[] msgs, boolean firstPull, int source) throws RemoteException {
        return 0;
    }

    public int onMsgSending(long fakeMsgId, MsgEntity msg, int errCode) throws RemoteException {
        return 0;
    }

    public int onMsgSent(long fakeMsgId, MsgEntity msg, boolean success, int errorCode, String notice, int extra)
            throws RemoteException {
        return 0;
    }
}
