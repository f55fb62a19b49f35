package com.zaltatro.common.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.push.realtime.model.RealtimeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The realtime push: one websocket to the address of REALTIME_URL (a default when not configured).
 * Each received text is a RealtimeMessage; it goes to every RealtimeListener, to the callbacks of
 * its topic and tag, and to the device token's callbacks. A lazy start connects only when someone
 * listens.
 */
public class RealtimeClient {
    public static final ConfigKey REALTIME_URL = new ConfigKey("common.push_realtime_url");
    private static final String DEFAULT_URL = "ws://push.music.example/v1/realtime";

    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;

    /** schedulePush: 1 starts the push, any other type stops it */
    public static final int PUSH_START = 1;

    private static volatile RealtimeClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private final List<RealtimeListener> listeners = new CopyOnWriteArrayList<RealtimeListener>();
    private final Map<String, List<RealtimeCallback>> callbacks = new HashMap<String, List<RealtimeCallback>>();
    private final String deviceToken = UUID.randomUUID().toString();
    private WebSocket socket;
    private volatile int status = STATUS_DISCONNECTED;
    private volatile int lastErrorCode;

    public static RealtimeClient getInstance(Context context) {
        if (instance == null) {
            synchronized (RealtimeClient.class) {
                if (instance == null) {
                    instance = new RealtimeClient();
                }
            }
        }
        return instance;
    }

    public void registerRealtime(RealtimeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void startRealtime(boolean lazy) {
        if (socket != null || (lazy && listeners.isEmpty() && callbacks.isEmpty())) {
            return;
        }
        String url = MainConfigManager.getInstance().getString(REALTIME_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_URL;
        }
        setStatus(STATUS_CONNECTING, 0);
        socket = client.newWebSocket(new Request.Builder().url(url).header("device-token", deviceToken).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        setStatus(STATUS_CONNECTED, 0);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        dispatch(RealtimeMessage.fromJson(text));
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(1000, null);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        closed(webSocket, 0);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        closed(webSocket, response != null ? response.code() : -1);
                    }
                });
    }

    public void startRealtimeDelayed(long time, final boolean lazy) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRealtime(lazy);
            }
        }, time);
    }

    public void schedulePush(int type, boolean lazy, long time) {
        if (type == PUSH_START) {
            startRealtimeDelayed(time, lazy);
        } else {
            stopRealtimeDelayed(time);
        }
    }

    public synchronized void stopRealtime() {
        if (socket != null) {
            socket.close(1000, "stop");
            socket = null;
        }
        setStatus(STATUS_DISCONNECTED, lastErrorCode);
    }

    public void stopRealtimeDelayed(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRealtime();
            }
        }, delay);
    }

    public int getConnectionStatus() {
        return status;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    /** false when not connected */
    public synchronized boolean sendRealtimeMessage(RealtimeMessage message) {
        return socket != null && status == STATUS_CONNECTED && socket.send(message.toJson());
    }

    public void registerListener(String deviceToken, RealtimeCallback callback) {
        add("device:" + deviceToken, callback);
    }

    public void unregisterListener(String deviceToken, RealtimeCallback callback) {
        remove("device:" + deviceToken, callback);
    }

    public void addTopic(String topic, RealtimeCallback callback) {
        add("topic:" + topic, callback);
    }

    public void removeTopic(String topic, RealtimeCallback callback) {
        remove("topic:" + topic, callback);
    }

    public void subscribeTag(String tag, RealtimeCallback callback) {
        add("tag:" + tag, callback);
    }

    public void unsubscribeTag(String tag, RealtimeCallback callback) {
        remove("tag:" + tag, callback);
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    private void add(String key, RealtimeCallback callback) {
        synchronized (callbacks) {
            List<RealtimeCallback> list = callbacks.get(key);
            if (list == null) {
                list = new ArrayList<RealtimeCallback>();
                callbacks.put(key, list);
            }
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }
    }

    private void remove(String key, RealtimeCallback callback) {
        synchronized (callbacks) {
            List<RealtimeCallback> list = callbacks.get(key);
            if (list != null && list.remove(callback) && list.isEmpty()) {
                callbacks.remove(key);
            }
        }
    }

    private synchronized void closed(WebSocket webSocket, int errorCode) {
        if (socket == webSocket) {
            socket = null;
            setStatus(STATUS_DISCONNECTED, errorCode);
        }
    }

    private void setStatus(int status, int errorCode) {
        this.status = status;
        this.lastErrorCode = errorCode;
        for (RealtimeListener listener : listeners) {
            listener.onStatusChanged(status, errorCode);
        }
    }

    private void dispatch(RealtimeMessage message) {
        for (RealtimeListener listener : listeners) {
            listener.onMessage(message);
        }
        List<RealtimeCallback> targets = new ArrayList<RealtimeCallback>();
        synchronized (callbacks) {
            for (String key : new String[]{"topic:" + message.topic, "tag:" + message.tag, "device:" + deviceToken}) {
                List<RealtimeCallback> list = callbacks.get(key);
                if (list != null) {
                    targets.addAll(list);
                }
            }
        }
        for (RealtimeCallback callback : targets) {
            callback.onMessage(message);
        }
    }
}
