package com.zaltatro.framework.service.ipc.core.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zaltatro.common.push.MessageListener;
import com.zaltatro.common.push.RealtimeCallback;

/**
 * The push service's interface (MessagePusher): the pull callbacks by message type, the pull mode,
 * and the realtime (websocket) push with its listeners, topics and tags.
 */
public interface IMessagePusher extends IInterface {

    void setPushMode(int mode) throws RemoteException;

    void registerCallback(String key, MessageListener callback) throws RemoteException;

    void unregisterCallback(String key) throws RemoteException;

    void schedulePush(int type, boolean lazy, long time) throws RemoteException;

    int getConnectionStatus() throws RemoteException;

    int getLastErrorCode() throws RemoteException;

    void registerListener(String deviceToken, RealtimeCallback callback) throws RemoteException;

    void unregisterListener(String deviceToken, RealtimeCallback callback) throws RemoteException;

    void addTopic(String topic, RealtimeCallback callback) throws RemoteException;

    void removeTopic(String topic, RealtimeCallback callback) throws RemoteException;

    void subscribeTag(String tag, RealtimeCallback callback) throws RemoteException;

    void unsubscribeTag(String tag, RealtimeCallback callback) throws RemoteException;

    String getDeviceToken() throws RemoteException;

    /** the service side, used in its own process */
    abstract class Stub extends Binder implements IMessagePusher {
        static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.core.push.IMessagePusher";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
