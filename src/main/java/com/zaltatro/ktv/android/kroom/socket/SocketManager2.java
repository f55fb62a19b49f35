/*
 * Manages one TCP connection to a room server using length-prefixed packets: a 4-byte total size,
 * a 2-byte module id, a 2-byte command, a 4-byte op and a body. Subclasses supply the room, user
 * and platform ids, the host list and handleMessage. connect() closes any old connection and
 * restarts the HeartbeatTimer. It then picks a host through connectToHosts (per-host retries, then
 * an IP-list fallback), opens data streams, sends an entry packet and starts the SocketReceiver
 * thread. The timer and receiver share this object's streams and running flag; clearing running
 * hands reconnection to the timer.
 */
package com.zaltatro.ktv.android.kroom.socket;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.live.protocol.SocketIpListProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketManager2 {
    private static final String TAG = SocketManager2.class.getSimpleName();

    /**
     * Number of failed connection attempts; each host is tried twice.
     */
    public volatile static int retryCount = 0;
    private Socket socket;
    public DataInputStream inputStream;
    public DataOutputStream outputStream;
    private HeartbeatTimer heartbeat;

    /**
     * The socket currently being connected by connectToHosts, which connect() then stores as
     * socket. A leftover that is still connected is closed before each new attempt.
     */
    private Socket pendingSocket;

    /**
     * Read by the heartbeat and receiver threads. False means there is no live connection, and the
     * next heartbeat tick then tries to reconnect.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    public SocketReceiver receiver;
    /**
     * The port of the first host in the last host-list attempt. connectByIp reuses it for the
     * address it gets from the IP list.
     */
    public int port;

    boolean isHeartTimeoutRetry() {
        return heartTimeoutRetry;
    }

    void setHeartTimeoutRetry(boolean heartTimeoutRetry) {
        this.heartTimeoutRetry = heartTimeoutRetry;
    }

    /**
     * Set just before a heartbeat-timeout reconnect. The next reported success, or IP-fallback
     * failure, records it as event value 1 or 2 and clears it.
     */
    private boolean heartTimeoutRetry;

    /**
     * Synchronized: the heartbeat timer thread and the receiver thread both call it. The heartbeat
     * starts before the host lookup. If the list is empty or every host fails, the timer keeps
     * ticking with running false and retries connect on later ticks while the network is up.
     */
    public synchronized void connect() throws IOException, OutOfMemoryError {
        close();
        if (this.heartbeat == null) {
            this.heartbeat = new HeartbeatTimer();
        }
        this.heartbeat.setManager(this);
        this.heartbeat.start();
        List<SocketConnection> socketHosts = getSocketHosts(getRoomId());
        if (socketHosts == null || socketHosts.size() <= 0) {
            return;
        }
        LogUtils.info(TAG, "开始连接");
        this.socket = connectToHosts(socketHosts, 5000, false);
        if (this.socket == null) {
            this.setRunning(false);
            return;
        }
        LogUtils.info(TAG, "设置参数");
        this.socket.setKeepAlive(true);
        this.socket.setTcpNoDelay(true);
        LogUtils.info(TAG, "获取通道");
        this.inputStream = new DataInputStream(this.socket.getInputStream());
        this.outputStream = new DataOutputStream(this.socket.getOutputStream());
        // If building the JSON fails, the empty string is sent, which gives a 12-byte packet with
        // no body.
        String roomInfoJson = "";
        try {
            JSONObject enterObj = new JSONObject().
                    put("roomId", getRoomId()).
                    put("userId", getUserId()).
                    put("platId", getPlatId());
            roomInfoJson = enterObj.toString();
        } catch (JSONException e) {
            LogUtils.info(TAG, "e=" + e);
        }
        // The entry packet is module 1000, command 1, op 0.
        this.sendPacket(1000, 1, 0, roomInfoJson);
        // Running must be true before the receiver starts, because its run loop exits as soon as
        // isRunning is false.
        this.setRunning(true);
        if (this.receiver == null) {
            this.receiver = new SocketReceiver();
        }
        this.receiver.setManager(this);
        this.receiver.start();
    }

    /**
     * Picks a host from retryCount and retries recursively until retryCount reaches twice the host
     * count. It then resets the counter and falls back to connectByIp. With isIp true it makes one
     * attempt, reports the failure and returns null.
     */
    protected Socket connectToHosts(List<SocketConnection> sockets, int timeout, boolean isIp) {
        if (sockets == null || sockets.size() == 0) {
            return null;
        }
        try {
            if (pendingSocket != null && pendingSocket.isConnected()) {
                pendingSocket.close();
            }
            pendingSocket = new Socket();
            // every host gets two attempts before moving on to the next one
            int hostIndex = retryCount / 2 > (sockets.size() - 1) ? (retryCount / 2) % sockets.size() : retryCount / 2;
            String ip = sockets.get(hostIndex).ip;
            int port = StringUtils.parseInt(sockets.get(hostIndex).port, 80);
            // Only the host-list path records the port. It takes it from the first host, not the
            // chosen one, for later use by connectByIp.
            if (!isIp)
                this.port = StringUtils.parseInt(sockets.get(0).port, 80);
            InetSocketAddress addr = new InetSocketAddress(ip, port);
            // An APM measurement starts only if none is recording, so all retries of one connect
            // share a single measurement.
            reportConnectStart();
            if (LogUtils.isDebug) {
                LogUtils.debug("SocketManager", "begin:" + ip + ":" + port
                        + " name:" + Thread.currentThread().getName() + " isRuning:" + running + "  hostSize:" + sockets.size());
            }
            pendingSocket.connect(addr, timeout);
            if (LogUtils.isDebug)
                LogUtils.debug("SocketManager", "end:" + ip + ":" + port
                        + " name:" + Thread.currentThread().getName() + " isRuning:" + running + "  hostSize:" + sockets.size());
            if (pendingSocket.isConnected()) {
                if (LogUtils.isDebug())
                    LogUtils.info("SocketManager", " domain:" + ip + " connect success");
                reportConnectSuccess();
                // Success resets the shared counter, so the next connect starts again at host 0.
                retryCount = 0;
            }
            return pendingSocket;
        } catch (Exception e) {
            // A failure is reported to APM only on the single IP-list attempt; host-list failures
            // are retried without a report.
            if (isIp) {
                if (LogUtils.isDebug())
                    LogUtils.info("SocketManager", "socket失败上报");
                reportConnectError(e);
            }
            if (isIp == false) {
                retryCount++;
                // With 2 hosts, attempts run while retryCount is 0 through 3, which is four tries.
                // A fourth failure switches to the IP list.
                if (retryCount < sockets.size() * 2) {
                    if (LogUtils.isDebug()) {
                        LogUtils.info("SocketManager", " connectSocket retry:" + retryCount);
                    }
                    return connectToHosts(sockets, timeout, isIp);
                } else {
                    // The counter is reset before the fallback, so a later connect() starts from
                    // the first host.
                    retryCount = 0;
                    if (LogUtils.isDebug()) {
                        LogUtils.info("SocketManager", " connectSocket retry:" + retryCount + " connectSocketByIP");
                    }
                    return connectByIp(timeout);
                }
            }
            // IP-list attempts end here, with no retry.
            return null;
        }
    }


    /**
     * Writes one framed packet. The size counts body bytes from getBytes in the platform default
     * charset, not characters. For example, the 7-character body {"a":1} gives 4 + 8 + 7 = 19.
     */
    public void sendPacket(int moduleId, int cmd, int op, String content) throws IOException {
        // packet size = size field (4) + header (8) + body
        int ps = 4 + 8 + content.getBytes().length;
        LogUtils.info(TAG, "ps:---->" + ps);
        LogUtils.info(TAG, "body:---->" + content);
        this.outputStream.writeInt(ps);
        this.outputStream.writeShort(moduleId);
        this.outputStream.writeShort(cmd);
        this.outputStream.writeInt(op);
        this.outputStream.write(content.getBytes());
        this.outputStream.flush();
    }

    /**
     * Clears running first, so the timer and receiver stop using the streams, then closes them.
     * The finally block drops the socket and streams and stops the heartbeat even when closing
     * throws.
     */
    public void close() {
        LogUtils.info(TAG, "close-----e");
        this.setRunning(false);
        try {
            this.closeSocket();
        } catch (Exception e) {
            LogUtils.info(TAG, "close failed-----e" + e);
        } finally {
            this.socket = null;
            if (this.heartbeat != null) {
                this.heartbeat.stop();
            }
            this.outputStream = null;
            this.inputStream = null;
        }
    }

    /**
     * Pauses the heartbeat before close(), so a tick still in flight that sees running false skips
     * its reconnect branch.
     */
    public void destroy() {
        if (heartbeat != null) {
            heartbeat.pause();
        }
        this.close();
    }

    private void closeSocket() throws IOException {
        // Only a connected socket is torn down. The receiver is asked to stop first, but its
        // thread is not waited for.
        if (this.socket != null && this.socket.isConnected()) {
            if (this.receiver != null) {
                this.receiver.requestStop();
            }
            this.inputStream.close();
            this.outputStream.flush();
            this.outputStream.close();
            this.socket.close();
        }
    }


    public void setRunning(boolean run) {
        this.running.set(run);
    }

    public boolean isRunning() {
        return this.running.get();
    }

    public boolean isConnected() {
        return this.socket != null && this.socket.isConnected();
    }

    public DataInputStream getInputStream() {
        return inputStream;
    }

    protected abstract void handleMessage(String content) throws Exception;

    /**
     * Reconnects after three unanswered heartbeats.
     *
     * @param heartbeatCount heartbeats sent without a response
     * @return false if a reconnect was started, true otherwise
     */
    public boolean checkHeartbeat(int heartbeatCount) {
        // Trips when three beats have gone out with no command-4 packet in between. The count is
        // zeroed first, so the restarted timer begins from 0.
        if (heartbeatCount >= 3) {
            if (heartbeat != null) {
                heartbeat.setHeartbeatCount(0);
            }
            close();
            try {
                // The flag is set before connect() so the outcome can be reported as a
                // heartbeat-timeout retry.
                setHeartTimeoutRetry(true);
                connect();
            } catch (Exception e) {
                setRunning(false);
                LogUtils.error(e);
            }
            if (LogUtils.isDebug()) {
                LogUtils.info(TAG, "xyz socket心跳响应超时，断开再重新连接下");
            }
            // connect() has already stopped the calling timer and started a new one, so false
            // tells the caller not to write in this tick.
            return false;
        }
        return true;
    }

    /**
     * Zeroes the heartbeat's unanswered-beat counter, not retryCount. The receiver calls it for
     * each command-4 packet.
     */
    public void resetRetryCount() {
        if (heartbeat != null) {
            heartbeat.setHeartbeatCount(0);
        }
    }

    public abstract long getRoomId();

    /**
     * A null or empty result makes connect() return with running false, which leaves retries to
     * the heartbeat.
     */
    protected abstract List<SocketConnection> getSocketHosts(long roomId);

    public abstract int getPlatId();

    public abstract long getUserId();

    private void reportConnectStart() {
        if (!ApmManager.getInstance().isRecording(ApmDataEnum.APM_KTV_KROOM_SOCKET)) {
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KROOM_SOCKET, -2L);
        }
    }

    private void reportConnectSuccess() {
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_SOCKET, true);
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_SOCKET, -2L);

        // The success of a timeout-triggered reconnect is tracked once, as value 1.
        if (isHeartTimeoutRetry()) {
            setHeartTimeoutRetry(false);
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_kroom_socket_heart_timeout_retry", "1");
        }

    }

    private void reportConnectError(Exception e) {
        if (isHeartTimeoutRetry()) {
            setHeartTimeoutRetry(false);
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_kroom_socket_heart_timeout_retry", "2");
        }
        // ConnectException is a subclass of SocketException, so it must be tested before the
        // SocketException branch to get its own code. SocketTimeoutException is not a
        // SocketException.
        if (e instanceof SocketTimeoutException) {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "te", "E1");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "fs", "2");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "position", "00");
        } else if (e instanceof ConnectException) {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "te", "E1");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "fs", "10");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "position", "00");
        } else if (e instanceof SocketException) {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "te", "E1");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "fs", "11");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "position", "00");
        } else {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "te", "E4");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "fs", "15");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_SOCKET, "position", "00");
        }

        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_SOCKET, false);
        ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_SOCKET, -2L);
    }

    /**
     * Asks SocketIpListProtocol for an address list and connects once to a random entry on the
     * saved port. It returns whatever socket the callback has stored by the time request()
     * returns. That is null if no callback has run yet or if the attempt failed.
     */
    private Socket connectByIp(final int timeout) {
        SocketIpListProtocol.Callback<String> delegate = new SocketIpListProtocol.Callback<String>() {
            Socket socket = null;

            @Override
            public void onSuccess(List<String> addresses) {
                socket = null;
                if (CollectionUtils.isNotEmpty(addresses)) {
                    Random random = new Random();
                    int randomIndex = random.nextInt(addresses.size());
                    List<SocketConnection> socketConnections = new ArrayList<SocketConnection>();
                    // Both port fields use port, the first host's port from the earlier host-list
                    // attempt.
                    SocketConnection socketConnection = new SocketConnection(addresses.get(randomIndex), String.valueOf(port), String.valueOf(port));
                    socketConnections.add(socketConnection);
                    // isIp true limits this to one attempt, reports a failure to APM and allows no
                    // further fallback.
                    socket = connectToHosts(socketConnections, timeout, true);
                } else {
                    onFailed();
                }
            }

            @Override
            public void onFail(String e, ProtocolError pe) {
                socket = null;
                onFailed();
            }

            // Ends an open APM measurement as failed when no address could be tried.
            private void onFailed() {
                if (ApmManager.getInstance().isRecording(ApmDataEnum.APM_KTV_KROOM_SOCKET)) {
                    ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_SOCKET, false);
                    ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KROOM_SOCKET, -2L);
                }
            }

            @Override
            public Socket getSocket() {
                return socket;
            }
        };
        new SocketIpListProtocol(KGCommonApplication.getContext()).request(delegate, true);
        return delegate.getSocket();
    }
}
