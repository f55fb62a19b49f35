/*
 * Defines a Binder interface for message-center callbacks, with both sides needed to call it
 * across processes. A callee extends Stub and implements the eleven operations. Stub.onTransact
 * unpacks each incoming transaction by its code number, calls the matching method and writes any
 * result into the reply. A caller turns an IBinder into a MsgCallback with asInterface. It gets
 * the Stub object itself when the binder is local to its process, and a Proxy2 otherwise. Proxy2
 * writes arguments in exactly the order onTransact reads them, so both sides must change together
 * whenever a method, argument or code number changes.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface MsgCallback extends IInterface {

    /**
     * Sent as code 11 with no arguments; the reply carries only the exception status.
     */
    public void clearAll() throws RemoteException;

    /**
     * Code 10; the ids travel as a string array, so a null array arrives on the other side as
     * null.
     */
    public void deleteMsgsByIds(String[] ids) throws RemoteException;

    /**
     * Code 7; the count comes back as the single int that follows the exception status.
     */
    public int getNotifyCount() throws RemoteException;

    /**
     * Code 1; same reply shape as getNotifyCount.
     */
    public int getUnreadCount() throws RemoteException;

    /**
     * Code 3; wire order is now, then a 1/0 presence flag followed by m's own parcel form when
     * present, then msgid; the stub returns the int result.
     */
    public int insertMsg(long now, MsgEntity m, int msgid) throws RemoteException;

    /**
     * Code 8; success travels as an int 1 or 0, and the stub reads any non-zero value as true.
     */
    public void notifyState(boolean success, String msgUpdateTime) throws RemoteException;

    /**
     * Code 9; a null list is sent as a lone 0 flag and delivered as null.
     */
    public void pushMsgList(MsgListEntity list) throws RemoteException;

    /**
     * Code 5; written as a typed array, so the length and each element travel together and a null
     * array arrives as null.
     */
    public void pushMsgs(MsgEntity[] entitys) throws RemoteException;

    /**
     * Code 6; uses the same 1/0 presence flag as pushMsgList.
     */
    public void pushMultiList(MsgMultiListEntity entity) throws RemoteException;

    /**
     * Code 2; arguments go in the order msgs, isMerge as 1/0, mode, and the stub's int result is
     * returned.
     */
    public int saveMsgs(MsgEntity[] msgs, boolean isMerge, int mode) throws RemoteException;

    /**
     * Code 4, the longest layout: now, presence flag and msg body, isUnread as 1/0, unreadCount,
     * targetTag, deviceId.
     */
    public int insertMsgWithExtra(long now, MsgEntity msg, boolean isUnread, int unreadCount, String targetTag, int deviceId) throws RemoteException;

    /**
     * Server side: subclasses supply the eleven methods and Stub maps transaction codes onto them;
     * being a Binder itself, it is also what asBinder hands out.
     */
    abstract class Stub extends Binder implements MsgCallback {

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * return it directly, so in-process callers skip parceling entirely.
         */
        public Stub() {
            attachInterface(this, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
        }

        /**
         * Returns null for a null binder. Example: a binder made from a Stub in this process
         * yields that Stub cast to MsgCallback. A binder from another process has no local
         * interface, so it is wrapped in a new Proxy2 on every call.
         */
        public static MsgCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
            return ((iin != null) && ((iin instanceof MsgCallback))) ? (MsgCallback) iin : new MsgCallback.Stub.Proxy2(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first calls enforceInterface, which throws if the caller wrote a different
         * descriptor, then reads arguments in the order Proxy2 wrote them. Java evaluates call
         * arguments left to right, so the reads nested inside each call line up with the parcel.
         * writeNoException comes before any result int, matching Proxy2's readException before
         * readInt.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // interface transaction: answer with the descriptor
                case 1598968902:
                    reply.writeString("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    return true;
                case 11:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    clearAll();
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    deleteMsgsByIds(data.createStringArray());
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    // A leading 0 means the caller passed null, so createFromParcel is skipped and
                    // null is delivered.
                    pushMsgList((data.readInt() != 0) ? MsgListEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    notifyState((data.readInt() != 0), data.readString());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    int count3 = getNotifyCount();
                    reply.writeNoException();
                    reply.writeInt(count3);
                    return true;
                case 6:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    pushMultiList((data.readInt() != 0) ? MsgMultiListEntity.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    pushMsgs(data.createTypedArray(MsgEntity.CREATOR));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    // Reads in order: readLong for now, readInt for the presence flag, the entity
                    // body only when that flag is non-zero, readInt for isUnread, readInt,
                    // readString for targetTag, readInt for deviceId.
                    int count2 = insertMsgWithExtra(data.readLong(), (data.readInt() != 0) ? MsgEntity.CREATOR.createFromParcel(data) : null, (data.readInt() != 0), data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(count2);
                    return true;
                case 3:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    int count1 = insertMsg(data.readLong(), (data.readInt() != 0) ? MsgEntity.CREATOR.createFromParcel(data) : null, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(count1);
                    return true;
                case 2:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    // The typed array is read first, then the merge flag, then mode, mirroring
                    // saveMsgs in Proxy2.
                    int count = saveMsgs(data.createTypedArray(MsgEntity.CREATOR), (data.readInt() != 0), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                case 1:
                    data.enforceInterface("com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    int count0 = getUnreadCount();
                    reply.writeNoException();
                    reply.writeInt(count0);
                    return true;
            }
            // Codes not matched above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used for binders from another process. Each method obtains two parcels and
         * fills data with its arguments. It then passes both parcels, the binder and the method's
         * code number to l.a and reads the reply.
         */
        private static class Proxy2 implements MsgCallback {
            /**
             * The binder given to asInterface; asBinder returns it unchanged.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void clearAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor passed here is the same string that every stub case checks
                    // with enforceInterface.
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    l.a(this.remote, 11, data, reply, 0);
                    // readException rethrows an exception reported by the stub side, so a failure
                    // in the callee surfaces here.
                    reply.readException();
                    return;
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void deleteMsgsByIds(String[] ids) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    data.writeStringArray(ids);
                    l.a(this.remote, 10, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public int getNotifyCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    l.a(this.remote, 7, data, reply, 0);
                    reply.readException();
                    // The int is taken from reply before the finally block runs.
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public int getUnreadCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    l.a(this.remote, 1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public int insertMsg(long now, MsgEntity m, int msgid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    data.writeLong(now);
                    // A 1 marks a present entity followed by its own parcel form; a lone 0 stands
                    // for null, matching the stub's check.
                    if (m != null) {
                        data.writeInt(1);
                        m.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(msgid);
                    l.a(this.remote, 3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public int insertMsgWithExtra(long now, MsgEntity m, boolean isUnread, int msgid, String targetTag, int deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    data.writeLong(now);
                    if (m != null) {
                        data.writeInt(1);
                        m.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the entity body, so the stub reaches it only once that body
                    // has been fully read.
                    data.writeInt(isUnread ? 1 : 0);
                    data.writeInt(msgid);
                    data.writeString(targetTag);
                    data.writeInt(deviceId);
                    l.a(this.remote, 4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void notifyState(boolean success, String msgUpdateTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    data.writeInt(success ? 1 : 0);
                    data.writeString(msgUpdateTime);
                    l.a(this.remote, 8, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void pushMsgList(MsgListEntity msgListEntity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    if (msgListEntity != null) {
                        data.writeInt(1);
                        msgListEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    l.a(this.remote, 9, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void pushMsgs(MsgEntity[] msgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    data.writeTypedArray(msgs, 0);
                    l.a(this.remote, 5, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public void pushMultiList(MsgMultiListEntity entity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    if (entity != null) {
                        data.writeInt(1);
                        entity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    l.a(this.remote, 6, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }

            public int saveMsgs(MsgEntity[] msgs, boolean isMerge, int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.common.msgcenter.entity.IMsgCallback");
                    // The array, merge flag and mode must stay in this order to match case 2 in
                    // onTransact.
                    data.writeTypedArray(msgs, 0);
                    data.writeInt(isMerge ? 1 : 0);
                    data.writeInt(mode);
                    l.a(this.remote, 2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
            }
        }
    }
}
