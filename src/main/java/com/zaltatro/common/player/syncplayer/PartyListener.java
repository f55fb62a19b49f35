/*
 * Defines a Binder callback contract for player events, warnings, notices, flags, state, progress,
 * track changes and finished seeks, and both ends of its transport. PartyListenerProxy packs each
 * call's arguments into a Parcel together with that method's transaction code.
 * PartyListenerStub.onTransact checks DESCRIPTOR, reads the same fields in the same order and
 * invokes the implementing subclass. asInterface decides whether a caller gets the local object or
 * a proxy. Each stub case writes a no-exception marker into the reply, and each proxy method reads
 * it back with readException, so an exception recorded there surfaces in the caller.
 */
package com.zaltatro.common.player.syncplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

public interface PartyListener extends IInterface {
    void onEvent(long msec, int event, String msg) throws RemoteException;

    void onWarning(long msec, int warningCode, String msg) throws RemoteException;

    void onNotice(long msec, int noticeCode, String msg) throws RemoteException;

    /**
     * The three booleans cross the Binder as ints, 1 for true and 0 for false.
     */
    void onFlagsChanged(boolean buffering, boolean buffered, boolean playing) throws RemoteException;

    void onStateChanged(long msec, int state, String extra) throws RemoteException;

    void onProgress(int precent, long playMsec, long offset) throws RemoteException;

    void onTrackChanged(int position, long hash, long msec, String extra, String md5) throws RemoteException;

    void onSeekDone(long hash, int pos) throws RemoteException;

    /**
     * Receiving-side base class. It extends Binder so it can be handed out as a binder object, and
     * leaves the eight callbacks to subclasses.
     */
    abstract class PartyListenerStub extends Binder implements PartyListener {
        /**
         * Interface token that onTransact checks with enforceInterface. Both ends must use this
         * exact string, which is not the Java interface name, or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.zaltatro.common.player.syncplayer.IPartyListener";
        /**
         * These codes are the wire contract between the two processes. Each proxy method sends one
         * and onTransact switches on it, so renumbering them breaks compatibility with a peer
         * built with other values.
         */
        static final int TRANSACTION_onEvent = 1;
        static final int TRANSACTION_onWarning = 2;
        static final int TRANSACTION_onNotice = 3;
        static final int TRANSACTION_onFlagsChanged = 4;
        static final int TRANSACTION_onStateChanged = 5;
        static final int TRANSACTION_onProgress = 6;
        static final int TRANSACTION_onTrackChanged = 7;
        static final int TRANSACTION_onSeekDone = 8;

        /**
         * Returns null for a null binder. If queryLocalInterface finds a PartyListener under
         * DESCRIPTOR, that object is called directly with no parceling. Otherwise the binder is
         * wrapped in a new proxy on every call.
         */
        public static PartyListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PartyListener))) {
                return ((PartyListener) iin);
            }
            return new PartyListener.PartyListenerStub.PartyListenerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case checks the token, reads the arguments in the exact order the proxy wrote
            // them, calls the subclass method and then writes the no-exception marker.
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR and does no token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    // Throws if the incoming token does not match DESCRIPTOR, before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    this.onEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onWarning: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    this.onWarning(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNotice: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    this.onNotice(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFlagsChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Any nonzero value means true, so the proxy's 1/0 encoding round-trips. For
                    // example, onFlagsChanged(true, false, true) sends 1, 0, 1 and arrives as
                    // true, false, true.
                    _arg0 = (0 != data.readInt());
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    this.onFlagsChanged(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    this.onStateChanged(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    this.onProgress(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTrackChanged: {
                    // Five fields are read as int, long, long, String, String. Any mismatch with
                    // the proxy's write order would shift every later field.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    this.onTrackChanged(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSeekDone: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onSeekDone(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

            }
            // Unlisted codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side half: holds the remote binder and turns each interface call into one
         * transaction carrying that method's code.
         */
        private static class PartyListenerProxy implements PartyListener {
            private IBinder mRemote;

            /**
             * asInterface only builds a proxy after rejecting a null binder.
             */
            PartyListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, so it can be passed on or given back to
             * asInterface.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onEvent(long msec, int event, String msg) throws RemoteException {
                // Two parcels are used per call: obtain carries the arguments out, and _reply
                // carries the exception marker back.
                Parcel obtain = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Called with DESCRIPTOR before any argument is written, because the stub runs
                    // enforceInterface ahead of its reads.
                    l.a(obtain, DESCRIPTOR);
                    obtain.writeLong(msec);
                    obtain.writeInt(event);
                    obtain.writeString(msg);
                    // The layout written above (long, int, String) must match what the onEvent
                    // case in onTransact reads.
                    l.a(mRemote, PartyListenerStub.TRANSACTION_onEvent, obtain, _reply, 0);
                    // Rethrows an exception the receiving side recorded in the reply. When the
                    // stub wrote no exception, this returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels go to l.a inside finally, so this runs even when the
                    // transaction or readException throws.
                    l.a(_reply);
                    l.a(obtain);
                }
            }

            public void onWarning(long msec, int level, String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(obtain, DESCRIPTOR);
                    obtain.writeLong(msec);
                    obtain.writeInt(level);
                    obtain.writeString(msg);
                    l.a(mRemote, PartyListenerStub.TRANSACTION_onWarning, obtain, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(obtain);
                }
            }

            public void onNotice(long msec, int level, String msg) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(obtain, DESCRIPTOR);
                    obtain.writeLong(msec);
                    obtain.writeInt(level);
                    obtain.writeString(msg);
                    l.a(mRemote, PartyListenerStub.TRANSACTION_onNotice, obtain, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(obtain);
                }
            }

            public void onFlagsChanged(boolean buffering, boolean buffered, boolean playing) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(obtain, DESCRIPTOR);
                    // Sent as 1 or 0 because the stub decodes each flag with readInt and a nonzero
                    // test.
                    obtain.writeInt(((buffering) ? 1 : 0));
                    obtain.writeInt(((buffered) ? 1 : 0));
                    obtain.writeInt(((playing) ? 1 : 0));
                    l.a(mRemote, PartyListenerStub.TRANSACTION_onFlagsChanged, obtain, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(obtain);
                }
            }

            public void onStateChanged(long msec, int state, String extra) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(obtain, DESCRIPTOR);
                    obtain.writeLong(msec);
                    obtain.writeInt(state);
                    obtain.writeString(extra);
                    l.a(mRemote, PartyListenerStub.TRANSACTION_onStateChanged, obtain, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(obtain);
                }
            }

            /**
             * precent is written as an int ahead of the two longs, matching the read order in the
             * onProgress case.
             */
            public void onProgress(int precent, long playMsec, long offset) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(obtain, DESCRIPTOR);
                    obtain.writeInt(precent);
                    obtain.writeLong(playMsec);
                    obtain.writeLong(offset);
                    l.a(mRemote, PartyListenerStub.TRANSACTION_onProgress, obtain, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(obtain);
                }
            }

            public void onTrackChanged(int position, long hash, long msec, String extra, String md5) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(obtain, DESCRIPTOR);
                    obtain.writeInt(position);
                    obtain.writeLong(hash);
                    obtain.writeLong(msec);
                    obtain.writeString(extra);
                    obtain.writeString(md5);
                    l.a(mRemote, PartyListenerStub.TRANSACTION_onTrackChanged, obtain, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(obtain);
                }
            }

            /**
             * Only two fields are sent, a long then an int, with no string. The onSeekDone case in
             * onTransact reads exactly these.
             */
            public void onSeekDone(long hash, int pos) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(obtain, DESCRIPTOR);
                    obtain.writeLong(hash);
                    obtain.writeInt(pos);
                    l.a(mRemote, PartyListenerStub.TRANSACTION_onSeekDone, obtain, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(obtain);
                }
            }
        }
    }
}
