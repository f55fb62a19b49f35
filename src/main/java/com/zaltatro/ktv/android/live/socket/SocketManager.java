package com.zaltatro.ktv.android.live.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.socket.SocketConnection;
import com.zaltatro.ktv.android.kroom.socket.SocketManager2;
import com.zaltatro.ktv.android.live.protocol.SocketIpListProtocol;
import com.zaltatro.ktv.android.live.socket.listener.IHandleMessage;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 直播间的 socket：在 K 房的帧格式（SocketManager2）上连到 socket 地址列表接口给出的服务器，推送按 msg_type
 * 在主线程交给 IHandleMessage。普通消息连上时才发，进出房间这类优先消息在连上之前先排队，连上后补发。
 */
public class SocketManager extends SocketManager2 {
    private static final String TAG = "LiveSocketManager";
    /** 客户端发往房间的消息帧：module 1000，cmd 2，op 为消息类型 */
    private static final int MODULE_ROOM = 1000;
    private static final int CMD_MESSAGE = 2;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final LinkedList<String> priorMessages = new LinkedList<String>();
    private long roomId;
    private IHandleMessage handleMessage;
    private volatile boolean serviceStarted;
    private volatile boolean connecting;

    public SocketManager(Context context) {
        this.context = context;
    }

    public void setRoomInfo(long roomId) {
        this.roomId = roomId;
    }

    public void setHandleMessage(IHandleMessage handleMessage) {
        this.handleMessage = handleMessage;
    }

    public void startSocketService() {
        serviceStarted = true;
    }

    public void stopSocketService() {
        serviceStarted = false;
    }

    /** 在调用线程上连接（直播间的工作线程），连上后补发排队的优先消息 */
    public void openSocket() {
        if (!serviceStarted || !SocketConnecter.isRuning) {
            return;
        }
        connecting = true;
        SocketConnecter.setConnecting(this);
        try {
            connect();
        } catch (Throwable e) {
            LogUtils.error(e);
            setRunning(false);
        } finally {
            connecting = false;
            SocketConnecter.setConnecting(null);
        }
        makeSurePriorMessageSend();
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void closeSocket() {
        destroy();
    }

    public void sendSocketMsg(final String message) {
        if (message == null || !isConnected()) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(message);
            }
        });
    }

    public void sendPriorSocketMsg(String message) {
        if (message == null) {
            return;
        }
        synchronized (priorMessages) {
            priorMessages.add(message);
        }
        if (isConnected()) {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    makeSurePriorMessageSend();
                }
            });
        }
    }

    /** 把排队的优先消息在调用线程上发完；没连上时留在队里 */
    public void makeSurePriorMessageSend() {
        while (isConnected() && isRunning()) {
            String message;
            synchronized (priorMessages) {
                message = priorMessages.poll();
            }
            if (message == null) {
                return;
            }
            if (!send(message)) {
                synchronized (priorMessages) {
                    priorMessages.addFirst(message);
                }
                return;
            }
        }
    }

    private boolean send(String message) {
        try {
            int type = new JSONObject(message).optInt("msg_type");
            synchronized (this) {
                if (outputStream == null) {
                    return false;
                }
                sendPacket(MODULE_ROOM, CMD_MESSAGE, type, message);
            }
            return true;
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        }
    }

    @Override
    protected void handleMessage(final String content) throws Exception {
        JSONObject json = new JSONObject(content);
        final int msgType = json.optInt("msg_type");
        final long msgRoomId = json.optLong("roomId", roomId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handleMessage != null) {
                    handleMessage.handleMessage(msgType, msgRoomId, content);
                }
            }
        });
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    /** 地址列表接口给出 "host:port"，没有端口时用 80 */
    @Override
    protected List<SocketConnection> getSocketHosts(long roomId) {
        final List<SocketConnection> hosts = new ArrayList<SocketConnection>();
        new SocketIpListProtocol(context).request(new SocketIpListProtocol.Callback<String>() {
            @Override
            public void onSuccess(List<String> addresses) {
                for (String address : addresses) {
                    int colon = address.lastIndexOf(':');
                    String host = colon > 0 ? address.substring(0, colon) : address;
                    String port = colon > 0 ? address.substring(colon + 1) : "80";
                    hosts.add(new SocketConnection(host, port, port));
                }
            }

            @Override
            public void onFail(String error, ProtocolError protocolError) {
                LogUtils.info(TAG, "socket list failed: " + error);
            }

            @Override
            public Socket getSocket() {
                return null;
            }
        }, true);
        return hosts;
    }

    @Override
    public int getPlatId() {
        return 0;
    }

    @Override
    public long getUserId() {
        return GlobalUser.getPlayerId();
    }
}
