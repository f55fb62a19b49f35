package com.zaltatro.ktv.android.kroom.socket;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Reads framed packets on its own thread and passes non-empty bodies to manager.handleMessage.
 */
public class SocketReceiver implements Runnable {
    private static final String TAG = SocketReceiver.class.getSimpleName();

    private volatile Thread thread = null;
    private volatile boolean running = false;
    private volatile boolean closing = false;

    private SocketManager2 manager;

    public void start() {
        if (!this.running) {
            // Waits in 100 ms steps until the previous run() has finished and cleared closing. A
            // Thread cannot be started twice, and run() nulls thread so a new one is created here.
            while (this.closing) {
                LogUtils.info(TAG, "等待RecvThread关闭中");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (this.thread == null) {
                this.thread = new Thread(this);
            }
            this.running = true;
            this.thread.start();
        }
    }

    /**
     * Only sets flags. The loop exits at its next check, and closing stays true until run()
     * returns.
     */
    public synchronized void requestStop() {
        if (this.thread != null) {
            this.running = false;
            this.closing = true;
        }
    }

    protected String readMessage() throws Exception {
        int pos;
        if (getManager().isRunning()) {
            int psInt = getManager().getInputStream().readInt();
            // A frame larger than 10240 bytes throws. The catch in run() then clears the manager's
            // running flag and ends the loop.
            if (psInt > 10240)
                throw new Exception("package out of memory!");
            LogUtils.debug(TAG, "packSize: " + psInt);
            int modId = getManager().getInputStream().readShort();
            int cmdId = getManager().getInputStream().readShort();
            int ops = getManager().getInputStream().readInt();
            // body size = packet size - size field (4) - header (8)
            int contentSize = psInt - 4 - 8;
            LogUtils.debug(TAG, "content size: " + contentSize + " cmdId:" + cmdId);
            // cmd 4 answers a heartbeat and resets the unanswered-heartbeat count.
            if (cmdId == 4) {
                if (manager != null) {
                    manager.resetRetryCount();
                }
            }
            ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
            pos = 0;
            int len = 0;
            // read() may return fewer bytes than asked for, so this loops until the body is
            // consumed, asking at most 1024 bytes per call. A 2500-byte body takes at least three
            // reads.
            while (contentSize > 0) {
                len = Math.min(contentSize, 1024);
                byte[] temp = new byte[len];
                pos = getManager().getInputStream().read(temp);
                LogUtils.debug(TAG, "content has read: " + pos);
                buffer.append(temp, 0, pos);
                contentSize -= pos;
            }
            // Decoded with the platform default charset, the same one sendPacket encodes with.
            String content = new String(buffer.toByteArray());
            LogUtils.info(TAG, "receiveMessage msg=" + content);
            // cmd 2 bodies are still read, which keeps the stream aligned to the next frame, but
            // they are not delivered.
            if (cmdId == 2) {
                return null;
            } else {
                return content;
            }
        } else {
            LogUtils.debug(TAG, "receiveMessage manager not running");
            return null;
        }
    }

    public void run() {
        while (this.manager.isRunning() && this.running) {
            try {
                String content;
                // When disconnected with a network available, it reconnects from this thread.
                if (this.manager.isConnected()) {
                    LogUtils.info(TAG, "SocketReceiver run-----------");
                    content = this.readMessage();
                    if (!TextUtils.isEmpty(content)) {
                        LogUtils.debug(TAG, "SocketReceiver run, content=" + content);
                        this.manager.handleMessage(content);
                    }
                } else {
                    //如果有网络，但是连接中断,重新发起连接
                    if (CommonUtils.isNetworkConnected(KGCommonApplication.getContext())) {
                        if (this.manager.isRunning()) {
                            this.manager.connect();
                            LogUtils.info(TAG, "发现断链");
                        }
                    }
                    content = null;
                }

                // Sleeps 100 ms whenever nothing was delivered, so the loop does not spin while
                // idle or disconnected.
                if (TextUtils.isEmpty(content)) {
                    Thread.sleep(100L);
                }
            } catch (Exception e) {
                LogUtils.error(e);
                // If the manager was already stopped, no break is needed because the loop
                // condition ends it.
                if (this.manager.isRunning()) {
                    LogUtils.info(TAG, "recever异常");
                    //通过修改这个状态就不再重连了，在心跳中处理中断并重新连接
                    this.manager.setRunning(false);
                    break;
                }
            }
        }

        LogUtils.info(TAG, "recever finish");
        // Resetting these lets a waiting start() proceed and create a fresh thread. Locked
        // with requestStop, so a stop asked as the loop ends cannot leave closing set.
        synchronized (this) {
            this.running = false;
            this.thread = null;
            this.closing = false;
        }
    }

    public SocketManager2 getManager() {
        return manager;
    }

    public void setManager(SocketManager2 manager) {
        this.manager = manager;
    }
}
