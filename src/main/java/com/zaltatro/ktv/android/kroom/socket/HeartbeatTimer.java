/*
 * Keeps the socket connection alive. A java.util.Timer ticks every intervalMs. While the manager
 * is running, each tick writes a 12-byte heartbeat packet and counts it as unanswered.
 * SocketManager2.checkHeartbeat turns three unanswered beats into a reconnect, and
 * SocketManager2.resetRetryCount zeroes the count when the receiver sees a command-4 packet. When
 * the manager is not running and the timer is not paused, a tick tries to reconnect instead.
 * SocketManager2.connect calls stop and then start, so each connection gets a new Timer.
 */
package com.zaltatro.ktv.android.kroom.socket;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳定时器
 *
 */
public class HeartbeatTimer {
    private static final String TAG = HeartbeatTimer.class.getSimpleName();
    private int heartbeatCount = 0;
    /**
     * The config value is in seconds, so the default 5 becomes 5000 ms.
     */
    private int intervalMs = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.kroomSocketHeartbeatIntervalKey, 5) * 1000;//五秒
    private Timer timer;
    private TimerTask task;
    private boolean paused;
    private SocketManager2 manager;


    public void setHeartbeatCount(int heartbeatCount) {
        this.heartbeatCount = heartbeatCount;
    }

    public HeartbeatTimer() {
        //毫秒=秒*1000
        if (this.intervalMs > 10000) {
            this.intervalMs = 5000;
        }
    }

    public void start() {
        this.paused = false;
        // The timer is only built when none exists, so a second start just clears paused. After
        // stop nulls the timer a new one is made, because a cancelled Timer cannot schedule again.
        if (this.timer == null) {
            this.timer = new Timer();
            this.task = new TimerTask() {

                public void run() {
                    if (getManager().isRunning()) {
                        LogUtils.debug(TAG, "sendheartBeat");
                        try {
                            int content = 0;
                            // A false result means checkHeartbeat has already closed and
                            // reconnected, so this tick writes nothing.
                            if (!getManager().checkHeartbeat(heartbeatCount)) {
                                return;
                            }

                            // The size field (4) plus the 8-byte header with an empty body gives
                            // 12. The fields that follow are module 1000, command 3 and op 0.
                            int ps = 4 + 8 + content;
                            LogUtils.info(TAG, "hps:---->" + ps);
                            getManager().outputStream.writeInt(ps);
                            getManager().outputStream.writeShort(1000);
                            getManager().outputStream.writeShort(3);
                            getManager().outputStream.writeInt(0);
                            getManager().outputStream.flush();
                            heartbeatCount += 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A write failure clears running, so the next tick takes the reconnect
                            // branch below.
                            getManager().setRunning(false);
                        }
                    } else if (paused) {
                        // 心跳暂停
                        return;
                    } else {
                        LogUtils.info(TAG, "manager.isRunning=false");
                        setHeartbeatCount(0);
                        if (CommonUtils.isNetworkConnected(KGCommonApplication.getContext())) {
                            try {
                                getManager().connect();
                            } catch (Exception e) {
                                getManager().setRunning(false);
                                LogUtils.error(e);
                            }
                        }
                    }
                }
            };
            try {
                // The first beat comes after one interval, then one beat every interval.
                this.timer.schedule(this.task, this.intervalMs, this.intervalMs);
            } catch (Error e) {
            }
        }
    }

    public void stop() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    public void pause() {
        this.paused = true;
    }


    public SocketManager2 getManager() {
        return manager;
    }

    public void setManager(SocketManager2 manager) {
        this.manager = manager;
    }
}
