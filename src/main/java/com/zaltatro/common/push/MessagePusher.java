package com.zaltatro.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.worker.AppInfo2;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.push.entity.PushMessage;
import com.zaltatro.common.push.protocol.PullResult;
import com.zaltatro.common.push.protocol.PullResult.PullItem;
import com.zaltatro.common.push.protocol.PullTask;
import com.zaltatro.common.push.protocol.StatusCheckTask;
import com.zaltatro.common.push.realtime.model.RealtimeMessage;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;
import com.zaltatro.framework.service.ipc.core.push.IMessagePusher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MessagePusher extends IMessagePusher.Stub {
    private static volatile MessagePusher instance;
    private HashMap<String, PushType> typeByKey = new HashMap();
    private HashMap<PushType, MessageListener> callbacks = new HashMap();
    private byte[] lock = new byte[0];
    private long userId = -1L;
    private long pullIntervalMs = 600000L;
    private int pendingCheckCount = 0;
    private int pushMode = 0;
    private boolean firstCheck = true;
    private MessagePusher.InstructionHandler handler;
    private String deviceKey;

    private MessagePusher() {
        this.deviceKey = AppPreferences.getInstance().getString(57);
        PushType[] types = PushType.values();
        int count = types.length;

        for(int index = 0; index < count; ++index) {
            PushType type = types[index];
            this.typeByKey.put(type.getKey(), type);
        }

        this.handler = new MessagePusher.InstructionHandler("MessagePusher");
        int delay = MainConfigManager.getInstance().getInt(ConfigKeys.pushPullInterval);
        if(delay < 300) {
            delay = 300;
        }

        this.pullIntervalMs = (long)delay * 1000L;
    }

    public static synchronized MessagePusher getInstance() {
        if(instance == null) {
            synchronized(MessagePusher.class) {
                if(instance == null) {
                    instance = new MessagePusher();
                }
            }
        }

        return instance;
    }

    @Override
    public void setPushMode(int mode) {
        synchronized(this.lock) {
            if(this.pushMode == mode) {
                return;
            }

            this.pushMode = mode;
            if(this.pushMode > 0) {
                this.pullIntervalMs = (long)this.pushMode;
            }

            if(this.userId <= 0L) {
                return;
            }

            if(!this.firstCheck) {
                this.handler.removeInstructions(3);
                this.scheduleDelayedPull(this.userId);
            }
        }

    }

    @Override
    public void registerCallback(String key, MessageListener callback) {
        if(this.typeByKey.containsKey(key)) {
            PushType type = (PushType)this.typeByKey.get(key);
            this.addCallback(type, callback);
        }

    }

    public void addCallback(PushType type, MessageListener callback) {
        synchronized(this.callbacks) {
            this.callbacks.put(type, callback);
        }

    }

    public void registerRealtime(RealtimeListener listener) {
        if(LogUtils.isDebug) {
            LogUtils.info("MessagePusher", "register realtime push");
        }

        RealtimeClient.getInstance(KGCommonApplication.getContext()).registerRealtime(listener);
    }

    public void startRealtime(boolean lazy) {
        if(LogUtils.isDebug) {
            LogUtils.info("MessagePusher", "start realtime push (establish websocket)");
        }

        RealtimeClient.getInstance(KGCommonApplication.getContext()).startRealtime(lazy);
    }

    public void startRealtimeDelayed(long time, boolean lazy) {
        if(LogUtils.isDebug) {
            LogUtils.info("MessagePusher", "start realtime push (establish websocket) delay");
        }

        RealtimeClient.getInstance(KGCommonApplication.getContext()).startRealtimeDelayed(time, lazy);
    }

    @Override
    public void schedulePush(int type, boolean lazy, long time) {
        RealtimeClient.getInstance(KGCommonApplication.getContext()).schedulePush(type, lazy, time);
    }

    public void stopRealtime() {
        if(LogUtils.isDebug) {
            LogUtils.info("MessagePusher", "stop realtime push (close websocket)");
        }

        RealtimeClient.getInstance(KGCommonApplication.getContext()).stopRealtime();
    }

    public void stopRealtimeDelayed(long delay) {
        if(LogUtils.isDebug) {
            LogUtils.info("MessagePusher", "stop realtime push (close websocket) delay");
        }

        RealtimeClient.getInstance(KGCommonApplication.getContext()).stopRealtimeDelayed(delay);
    }

    @Override
    public int getConnectionStatus() {
        return RealtimeClient.getInstance(KGCommonApplication.getContext()).getConnectionStatus();
    }

    @Override
    public int getLastErrorCode() {
        return RealtimeClient.getInstance(KGCommonApplication.getContext()).getLastErrorCode();
    }

    public void sendRealtimeMessage(RealtimeMessage message) {
        RealtimeClient.getInstance(KGCommonApplication.getContext()).sendRealtimeMessage(message);
    }

    @Override
    public void registerListener(String deviceToken, RealtimeCallback callback) throws RemoteException {
        RealtimeClient.getInstance(KGCommonApplication.getContext()).registerListener(deviceToken, callback);
    }

    @Override
    public void unregisterListener(String deviceToken, RealtimeCallback callback) throws RemoteException {
        RealtimeClient.getInstance(KGCommonApplication.getContext()).unregisterListener(deviceToken, callback);
    }

    @Override
    public void addTopic(String topic, RealtimeCallback callback) {
        RealtimeClient.getInstance(KGCommonApplication.getContext()).addTopic(topic, callback);
    }

    @Override
    public void removeTopic(String topic, RealtimeCallback callback) {
        RealtimeClient.getInstance(KGCommonApplication.getContext()).removeTopic(topic, callback);
    }

    @Override
    public void subscribeTag(String tag, RealtimeCallback callback) {
        RealtimeClient.getInstance(KGCommonApplication.getContext()).subscribeTag(tag, callback);
    }

    @Override
    public void unsubscribeTag(String tag, RealtimeCallback callback) {
        RealtimeClient.getInstance(KGCommonApplication.getContext()).unsubscribeTag(tag, callback);
    }

    @Override
    public String getDeviceToken() {
        return RealtimeClient.getInstance(KGCommonApplication.getContext()).getDeviceToken();
    }

    @Override
    public void unregisterCallback(String key) {
        if(this.typeByKey.containsKey(key)) {
            PushType type = (PushType)this.typeByKey.get(key);
            this.removeCallback(type);
        }

    }

    public void removeCallback(PushType type) {
        synchronized(this.callbacks) {
            this.callbacks.remove(type);
        }

    }

    public void onUserChanged(long newUserId) {
        synchronized(this.lock) {
            if(this.userId == -1L || this.userId != newUserId) {
                if(LogUtils.isDebug) {
                    LogUtils.debug("MessagePush", "userID changed from " + this.userId + "" + newUserId);
                }

                this.userId = newUserId;
                this.handler.removeInstructions(2);
                this.handler.removeInstructions(1);
                this.handler.removeInstructions(3);
                AppInfo2 msg = new AppInfo2();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = Long.valueOf(newUserId);
                this.handler.sendInstructionDelayed(msg, 5000L);
            }

        }
    }

    private void onUserLogin(long userId) {
        synchronized(this.lock) {
            if(this.userId != userId) {
                return;
            }

            this.pendingCheckCount = 5;
            this.startStatusCheck(true);
        }
    }

    private void onUserLogout(long userId) {
        synchronized(this.lock) {
            if(this.userId != userId) {
                return;
            }

            this.startStatusCheck(false);
        }
    }

    private void onPullTick(long userId, boolean panic) {
        synchronized(this.lock) {
            if(this.userId != userId) {
                return;
            }

            this.runPullRequest(userId, panic);
        }
    }

    private void startStatusCheck(final boolean subscribed) {
        final long currentUid = this.userId;

        try {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if(LogUtils.isDebug) {
                        LogUtils.debug("", "pStartCheckReport");
                    }

                    StatusCheckTask checkTask = new StatusCheckTask(MessagePusher.this.getDeviceKey(), currentUid);
                    int status = checkTask.execute();
                    if(LogUtils.isDebug) {
                        LogUtils.debug("", "status: " + status);
                    }

                    if(status == 1) {
                        MessagePusher.this.requestStatusCheck(currentUid);
                    } else if(status == -1 && subscribed) {
                        MessagePusher.this.enqueueStop(currentUid);
                    }

                }
            });
        } catch (Error error) {
            // the executor could not take the task, retry through the handler later
            AppInfo2 msg = new AppInfo2();
            msg.what = subscribed?1:2;
            msg.obj = Long.valueOf(this.userId);
            this.handler.sendInstructionDelayed(msg, 10000L);
        }

    }

    private String getDeviceKey() {
        return this.deviceKey;
    }

    private void requestStatusCheck(long userId) {
        this.enqueueInstruction(userId, 0);
    }

    private void requestPullNow(long userId) {
        this.enqueueInstruction(userId, 1);
    }

    private void enqueueInstruction(long userId, int mode) {
        synchronized(this.lock) {
            if(this.userId != userId) {
                return;
            }

            AppInfo2 msg = new AppInfo2();
            msg.what = 3;
            msg.obj = Long.valueOf(this.userId);
            msg.arg1 = mode;
            this.handler.sendInstruction(msg);
        }
    }

    private void enqueueStop(long userId) {
        synchronized(this.lock) {
            if(this.userId != userId) {
                return;
            }

            AppInfo2 msg = new AppInfo2();
            msg.what = 2;
            msg.obj = Long.valueOf(this.userId);
            this.handler.sendInstruction(msg);
        }
    }

    private void runPullRequest(final long userId, final boolean panic) {
        try {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PullTask pullTask = new PullTask(MessagePusher.this.getDeviceKey());
                    PullResult result = pullTask.execute();
                    MessagePusher.this.notifyConnectionChanged(result != null);
                    if(result != null) {
                        MessagePusher.this.dispatchPullResult(result, panic);
                    }

                    if(!panic) {
                        MessagePusher.this.checkNextPull(userId);
                    }

                }
            });
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
        }

    }

    private void dispatchPullResult(final PullResult result, boolean panic) {
        if(result != null) {
            if(result.getData() == null) {
                return;
            }

            synchronized(this.lock) {
                if(result.getData().userId != this.userId) {
                    return;
                }

                if(result.needsPull()) {
                    boolean pullFlag = true;
                    if(this.pendingCheckCount > 0) {
                        --this.pendingCheckCount;
                    } else if(panic) {
                        pullFlag = false;
                    }

                    if(pullFlag) {
                        this.requestPullNow(this.userId);
                    }
                }
            }

            if(!result.hasMessages()) {
                return;
            }

            ArrayList pendingItems = new ArrayList();
            HashMap callbackTypes = new HashMap();
            Iterator iterator = result.getData().items.iterator();

            PushType type;
            while(iterator.hasNext()) {
                PullItem item = (PullItem)iterator.next();
                synchronized(this.callbacks) {
                    if(!this.typeByKey.containsKey(item.type)) {
                        continue;
                    }

                    type = (PushType)this.typeByKey.get(item.type);
                    if(!this.callbacks.containsKey(type)) {
                        continue;
                    }

                    pendingItems.add(new MessagePusher.MessageListenerWithItem(this.callbacks.get(type), item));
                    if(!callbackTypes.containsKey(type)) {
                        callbackTypes.put(type, new ArrayList());
                    }

                    ((ArrayList)callbackTypes.get(type)).add(new PushMessage(item.key, item.value));
                }
            }

            iterator = pendingItems.iterator();

            while(iterator.hasNext()) {
                MessagePusher.MessageListenerWithItem entry = (MessagePusher.MessageListenerWithItem)iterator.next();

                try {
                    entry.listener.onKeyValue(((PullItem)entry.item).key, ((PullItem)entry.item).value);
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }

            iterator = callbackTypes.keySet().iterator();

            while(iterator.hasNext()) {
                type = (PushType)iterator.next();
                MessageListener listener;
                synchronized(this.callbacks) {
                    if(!this.callbacks.containsKey(type)) {
                        continue;
                    }

                    listener = (MessageListener)this.callbacks.get(type);
                }

                PushMessage[] messages = (PushMessage[])((ArrayList)callbackTypes.get(type)).toArray(new PushMessage[0]);

                try {
                    listener.onMessages(messages);
                } catch (RemoteException e) {
                    LogUtils.error(e);
                }
            }

        }
    }

    private void checkNextPull(long userId) {
        if(LogUtils.isDebug) {
            LogUtils.debug("", "checkNextPull");
        }

        synchronized(this.lock) {
            this.firstCheck = false;
            this.scheduleDelayedPull(userId);
        }
    }

    private void scheduleDelayedPull(long userId) {
        if(this.userId != userId) {
            return;
        }

        AppInfo2 msg = new AppInfo2();
        msg.what = 3;
        msg.obj = Long.valueOf(this.userId);
        msg.arg1 = 0;
        this.handler.sendInstructionDelayed(msg, this.pullIntervalMs);
    }

    private void notifyConnectionChanged(boolean enabled) {
        ArrayList listeners = new ArrayList();
        synchronized(this.callbacks) {
            listeners.addAll(this.callbacks.values());
        }

        Iterator iterator = listeners.iterator();

        while(iterator.hasNext()) {
            MessageListener callback = (MessageListener)iterator.next();

            try {
                callback.onEnabledChanged(enabled);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }

    }

    public static class LoginStateReceiver {
        private BroadcastReceiver receiver;

        public LoginStateReceiver() {
        }

        public void register() {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long userId = UserEnvironment.getUserId();
                    MessagePusher.getInstance().onUserChanged(userId);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("kugoudouge.com.kugou.android.user_logout");
            filter.addAction("kugoudouge.com.kugou.android.auto_login_faild");
            filter.addAction("kugoudouge.com.kugou.android.user_login_success");
            IntentBroadcaster.registerReceiver(this.receiver, filter);
            IpcDispatcher.execute(new Runnable() {
                @Override
                public void run() {
                    long userId = UserEnvironment.getUserInfo().userId;
                    MessagePusher.getInstance().onUserChanged(userId);
                }
            });
        }

        public void unregister() {
            if(this.receiver != null) {
                IntentBroadcaster.unregisterReceiver(this.receiver);
                this.receiver = null;
            }

        }
    }

    private class InstructionHandler extends MainHandler {
        public InstructionHandler(String name) {
            super(name);
        }

        // 1 and 2 run the status check (with or without stop on failure), 3 runs a pull
        @Override
        public void handleInstruction(AppInfo2 msg) {

            switch(msg.what) {
                case 1:
                    MessagePusher.this.onUserLogin(((Long)msg.obj).longValue());
                    break;
                case 2:
                    MessagePusher.this.onUserLogout(((Long)msg.obj).longValue());
                    break;
                case 3:
                    boolean panic = true;
                    if(msg.arg1 == 0) {
                        panic = false;
                    }

                    MessagePusher.this.onPullTick(((Long)msg.obj).longValue(), panic);
            }

        }
    }

    private class MessageListenerWithItem {
        Object item;
        MessageListener listener;

        public MessageListenerWithItem(MessageListener listener, Object item) {
            this.listener = listener;
            this.item = item;
        }
    }
}
