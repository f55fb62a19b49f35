package com.zaltatro.ktv.android.common.push;

import android.content.Context;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.framework.service.ipc.core.push.PushServiceUtil;

/**
 * 斗歌推送消息的转发：长链推来的或通知栏点开的 kings_pk_flow 消息交给当前斗歌页面（一次只有一个监听者）
 */
public class KtvMessagePushProxy {

    public interface MessagePushListener {
        void onServiceStatus(boolean isConnected, String description);

        void onMessageReceived(MsgEntity msgEntity);
    }

    private static KtvMessagePushProxy instance;

    private final Context context;
    private MessagePushListener listener;
    private boolean kingsPkRegistered;

    private KtvMessagePushProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized KtvMessagePushProxy getInstance(Context context) {
        if (instance == null) {
            instance = new KtvMessagePushProxy(context);
        }
        return instance;
    }

    /** 开始接收斗歌消息，并把当前长链状态告诉监听者 */
    public void init() {
        registerKingsPkListener();
        notifyServiceStatus();
    }

    public void registerKingsPkListener() {
        kingsPkRegistered = true;
    }

    public void setListener(MessagePushListener listener) {
        this.listener = listener;
        if (listener == null) {
            kingsPkRegistered = false;
        } else {
            notifyServiceStatus();
        }
    }

    private void notifyServiceStatus() {
        if (listener != null) {
            boolean connected = PushServiceUtil.getPushStatus() == PushServiceUtil.STATUS_CONNECTED;
            listener.onServiceStatus(connected, connected ? "connected" : "disconnected");
        }
    }

    /** 一条斗歌流程消息：有页面在听就交给它，返回是否送达 */
    public static boolean handleKingsPkMsg(MsgEntity msgEntity) {
        KtvMessagePushProxy proxy = instance;
        if (proxy == null || msgEntity == null || !proxy.kingsPkRegistered || proxy.listener == null) {
            return false;
        }
        proxy.listener.onMessageReceived(msgEntity);
        return true;
    }
}
