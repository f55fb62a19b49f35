package com.zaltatro.android.app.crossplatform;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.util.Charsetfunctions;

class PingPongHandler {
    private int pingPongFailCount = 0;
    private WorkHandler workHandler;
    private HandlerThread handlerThread;
    private org.java_websocket.client.WebSocketClient webSocketClient;

    private class WorkHandler extends SafeHandler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (pingPongFailCount >= 3) {
                        if (LogUtils.isDebug)
                            LogUtils.info("PingPongHandler", "pingPongFail");
                        if (CrossPlatformConnectClient.getQRCode().getData() != null) {
                            String appid = CrossPlatformConnectClient.getQRCode().getData()
                                    .getAppid();
                            String version = CrossPlatformConnectClient.getQRCode().getData()
                                    .getVersion();
                            if (appid != null && "1001".equals(appid) && version != null && "1.0".equals(version)) {
                                return;
                            }
                        }
                        ToastUtils.show(KGCommonApplication.getContext(), "服务器已断开，请尝试重新连接");
                        webSocketClient.close();
                        return;
                    }
                    sendPing();
                    sendEmptyMessageDelayed(1, 3000);
                    sendEmptyMessageDelayed(0, 120000);
                    break;
                case 1:
                    handlePingTimeout();
                    break;
            }
        }
    }

    public void handlePong() {
        if (LogUtils.isDebug)
            LogUtils.info("PingPongHandler", "handlePong:");
        pingPongFailCount = 0;
        workHandler.removeMessages(1);
    }

    public void handlePingTimeout() {
        pingPongFailCount++;
    }

    private void sendPing() {
        FramedataImpl1 pingFrame = new FramedataImpl1(Framedata.Opcode.PING);
        try {
            pingFrame.setPayload(ByteBuffer.wrap(Charsetfunctions.utf8Bytes("")));
            pingFrame.setFin(true);
            pingFrame.setTransferemasked(true);
            webSocketClient.getConnection().sendFrame(pingFrame);
            if (LogUtils.isDebug)
                LogUtils.info("PingPongHandler", "sendPing:");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void release() {
        webSocketClient = null;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
    }

    public void start(org.java_websocket.client.WebSocketClient client) {
        webSocketClient = client;
        handlerThread = new HandlerThread("PingPongHandler" + "-WorkThread");
        handlerThread.start();
        workHandler = new WorkHandler(handlerThread.getLooper());
        workHandler.sendEmptyMessage(0);
    }
}
