/*
 * Defines a Binder callback interface of 37 methods, together with the receiving and sending
 * halves that carry its calls between processes. A holder of an IBinder calls Stub.asInterface and
 * gets either the local implementation or a Proxy2. Each Proxy2 method hands a data Parcel and the
 * descriptor string to a helper, then writes its arguments in a fixed order. It passes the remote
 * binder, a transaction code from 1 to 37, both Parcels and flags 0 to the same helper. It then
 * reads back an exception status and, for the five value-returning methods, a result.
 * Stub.onTransact maps the same code to the same method, checks the descriptor, reads the
 * arguments in the same order and writes the reply, so the codes, the argument order and the
 * descriptor string must change together on both sides.
 */
package com.zaltatro.android.zego;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException so that a proxy can report a failed cross-process call; an
 * implementation reached directly in the same process is an ordinary method call.
 */
public interface ZegoStateListener extends IInterface {

    /**
     * Transaction 28 sends the byte array, then the four ints in declaration order, then the long.
     * Through the proxy the receiver gets a fresh array built by createByteArray, so changing it
     * does not touch the sender's array.
     */
    void onAudioFrame(byte[] bytes, int first, int second, int third, int fourth, long value) throws RemoteException;

    /**
     * Transaction 9 sends two ints, first then second.
     */
    void onCodeChanged(int first, int second) throws RemoteException;

    /**
     * Transaction 18 sends four strings in order; writeString and readString carry null, so any of
     * them may arrive as null.
     */
    void onDeviceInfo(String first, String second, String third, String fourth) throws RemoteException;

    /**
     * Transaction 17 sends two ints, then a marker int. The marker is 1 followed by the Bundle's
     * contents, or 0 alone when extras is null, so a null Bundle arrives as null.
     */
    void onExtraInfo(int first, int second, Bundle extras) throws RemoteException;

    /**
     * Transaction 23 sends a single int.
     */
    void onHidden(int value) throws RemoteException;

    /**
     * Transaction 19 sends the int code, then the message string.
     */
    void onKeyMsg(int code, String message) throws RemoteException;

    /**
     * Transaction 36 sends an int, the double, then two ints. The double sits second on the wire,
     * so reordering these parameters means changing the proxy and the stub case together.
     */
    void onLevelChanged(int first, double level, int second, int third) throws RemoteException;

    /**
     * Transaction 37 starts with the same int and double as onLevelChanged, followed by four ints
     * instead of two.
     */
    void onLevelUpdate(int first, double level, int second, int third, int fourth, int fifth) throws RemoteException;

    /**
     * Transaction 15 sends the string key first, then two ints.
     */
    void onMediaEvent(String key, int first, int second) throws RemoteException;

    /**
     * Transaction 11 carries the boolean as int 1 or 0, and the stub reads any nonzero value back
     * as true.
     */
    void onMuteChanged(boolean muted) throws RemoteException;

    /**
     * Transaction 22 sends two ints, first then second.
     */
    void onOrientationChange(int first, int second) throws RemoteException;

    /**
     * Transaction 5 sends two strings, then the flag as 1 or 0. It has the same layout as
     * onPublishState, so only the code tells the two apart.
     */
    void onPlayState(String first, String second, boolean flag) throws RemoteException;

    /**
     * Transaction 4 uses the same two-strings-then-flag layout as onPlayState.
     */
    void onPublishState(String first, String second, boolean flag) throws RemoteException;

    /**
     * Transaction 27 sends one string, which may be null.
     */
    void onRecordEnd(String value) throws RemoteException;

    /**
     * Transaction 14 sends one int.
     */
    void onRemoved(int value) throws RemoteException;

    /**
     * Transaction 8 sends width, then height. onSizeChanged has the same layout under code 10, so
     * the code alone selects which method runs.
     */
    void onResize(int width, int height) throws RemoteException;

    /**
     * Transaction 21 sends one int.
     */
    void onResumed(int value) throws RemoteException;

    /**
     * Transaction 35 sends three strings in declaration order.
     */
    void onRoomMessage(String first, String second, String third) throws RemoteException;

    /**
     * Transaction 20 sends one int.
     */
    void onRoomState(int state) throws RemoteException;

    /**
     * Transaction 30 sends one int.
     */
    void onSeekDone(int value) throws RemoteException;

    /**
     * Transaction 1 sends the session string, then the state int.
     */
    void onSessionState(String session, int state) throws RemoteException;

    /**
     * Transaction 7 sends the int key, then the string, which may be null.
     */
    void onSetString(int key, String value) throws RemoteException;

    /**
     * Transaction 10 sends width, then height, the same layout as onResize.
     */
    void onSizeChanged(int width, int height) throws RemoteException;

    /**
     * Transaction 24 sends one int.
     */
    void onStart(int value) throws RemoteException;

    /**
     * Transaction 26 sends one string.
     */
    void onStreamId(String streamId) throws RemoteException;

    /**
     * Transaction 16 sends two ints, the long, then the string.
     */
    void onStreamInfo(int first, int second, long value, String text) throws RemoteException;

    /**
     * Transaction 13 sends int then string, the same layout as onKeyMsg under a different code.
     */
    void onStreamMessage(int code, String message) throws RemoteException;

    /**
     * Transaction 2 sends the int code, then a 1 or 0 marker telling whether result follows, so a
     * null result crosses as null. ZegoStreamResult's writeToParcel and its CREATOR must write and
     * read its fields in the same order.
     */
    void onStreamResult(int code, ZegoStreamResult result) throws RemoteException;

    /**
     * Transaction 6 sends the flag as 1 or 0, then the string.
     */
    void onSwitchFinished(boolean flag, String text) throws RemoteException;

    /**
     * Transaction 3 uses the same flag-then-string layout as onSwitchFinished.
     */
    void onSwitchStatus(boolean flag, String text) throws RemoteException;

    /**
     * Transaction 33 sends the int key, and the caller waits for a long that the stub writes into
     * the reply after the exception status.
     */
    long getCounter(int key) throws RemoteException;

    /**
     * Transaction 32 sends the long first, then the two ints, and reads a long result from the
     * reply.
     */
    long queryPosition(long value, int first, int second) throws RemoteException;

    /**
     * Transaction 31 sends two ints and gets a byte array back. A null array from the
     * implementation comes back as null from createByteArray.
     */
    byte[] fetchBytes(int first, int second) throws RemoteException;

    /**
     * Transaction 34 sends the string, the long, then the int, and has no result.
     */
    void onTaskProgress(String key, long value, int state) throws RemoteException;

    /**
     * Transaction 25 sends the long before the int.
     */
    void onTimeUpdate(long time, int value) throws RemoteException;

    /**
     * Transaction 12 sends the input array, two ints and the flag, and the array the
     * implementation returns comes back in the reply.
     */
    byte[] processFrame(byte[] bytes, int first, int second, boolean flag) throws RemoteException;

    /**
     * Transaction 29 sends the string then the int, and gets an int result back.
     */
    int queryStatus(String key, int value) throws RemoteException;

    /**
     * Receiving side. A concrete subclass supplies the 37 methods, and the binder framework passes
     * each incoming call to onTransact, which unpacks it and calls one of those methods on this
     * object.
     */
    public abstract static class Stub extends Binder implements ZegoStateListener {
        public Stub() {
            // Registering this object under the descriptor makes queryLocalInterface on this
            // binder return it, which is how asInterface avoids a proxy when caller and
            // implementation share a process.
            this.attachInterface(this, "com.zaltatro.android.zego.IZegoStateListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder. For a binder that has a local interface registered under
         * the descriptor, it returns that object, so calls become plain method calls. Any other
         * binder is wrapped in a new Proxy2, so each call is parceled and sent.
         */
        public static ZegoStateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iin = binder.queryLocalInterface("com.zaltatro.android.zego.IZegoStateListener");
            // The instanceof check covers a local interface registered under the same descriptor
            // but of another type; such a binder falls through to the proxy below.
            if ((iin != null) && ((iin instanceof ZegoStateListener))) {
                return ((ZegoStateListener) iin);
            }

            // Reached for binders from another process, where queryLocalInterface finds nothing,
            // and a fresh wrapper is built on each call.
            return new Proxy2(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // enforceInterface throws a SecurityException when the token at the head of
                    // the Parcel does not match the descriptor, so a mismatched sender never
                    // reaches the method.
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Java evaluates arguments left to right, so readString runs before readInt,
                    // matching the proxy's write of session before state.
                    this.onSessionState(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    // Starts as null so that a 0 marker delivers null to onStreamResult.
                    ZegoStreamResult streamResult = null;
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // The code must be read before the marker because the proxy writes it first.
                    int value = data.readInt();
                    // The proxy writes 1 when it also wrote a ZegoStreamResult and 0 when it
                    // passed null; any nonzero value here triggers the object read.
                    if (data.readInt() != 0) {
                        // CREATOR reads fields from the current Parcel position, so it must
                        // consume exactly what writeToParcel wrote, or nothing later in the Parcel
                        // lines up.
                        streamResult = ZegoStreamResult.CREATOR.createFromParcel(data);
                    }

                    this.onStreamResult(value, streamResult);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // The flag arrives as an int and becomes a boolean by comparing with zero: the
                    // proxy's 1 gives true and 0 gives false.
                    this.onSwitchStatus(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Both strings are read before the flag int, the same order onPublishState
                    // writes them in Proxy2.
                    this.onPublishState(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Same read order as case 4; only the called method differs.
                    this.onPlayState(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onSwitchFinished(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onSetString(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Width is read first, then height, matching onResize in the proxy.
                    this.onResize(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onCodeChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onSizeChanged(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onMuteChanged(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // The array is read before the two ints and the flag. The returned array is
                    // written only after writeNoException, because the proxy calls readException
                    // before createByteArray and would misread the reply otherwise.
                    byte[] frame = this.processFrame(data.createByteArray(), data.readInt(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeByteArray(frame);
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onStreamMessage(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onRemoved(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onMediaEvent(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Reads int, int, long, string. A long takes more room in the Parcel than an
                    // int, so a type mismatch against the proxy shifts every later read.
                    this.onStreamInfo(data.readInt(), data.readInt(), data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // After the two ints, the ternary reads the marker: on nonzero the Bundle is
                    // rebuilt from the rest of the Parcel, and on 0 the method receives null. For
                    // example, a proxy call with (3, 4, null) sends 3, 4, 0 and arrives here as 3,
                    // 4, null.
                    this.onExtraInfo(data.readInt(), data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onDeviceInfo(data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onKeyMsg(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onRoomState(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onResumed(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onOrientationChange(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onHidden(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onStart(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 25: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // readLong comes before readInt because onTimeUpdate in the proxy writes the
                    // long first.
                    this.onTimeUpdate(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 26: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onStreamId(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 27: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onRecordEnd(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 28: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Reads the array, the four ints and the long within one argument list,
                    // relying on left-to-right evaluation to match the proxy's write order.
                    this.onAudioFrame(data.createByteArray(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 29: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // The int produced by the implementation is written after the exception
                    // status, where the proxy's readInt expects it.
                    int status = this.queryStatus(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                case 30: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onSeekDone(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 31: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Both ints are read before the call; whatever array fetchBytes returns, null
                    // included, is written after the status.
                    byte[] bytes = this.fetchBytes(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeByteArray(bytes);
                    return true;
                }
                case 32: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // The long is read before the two ints, as queryPosition in the proxy writes
                    // them, and the long result follows the status in the reply.
                    long position = this.queryPosition(data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeLong(position);
                    return true;
                }
                case 33: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // The key is the only argument, and the long result follows the exception
                    // status.
                    long counter = this.getCounter(data.readInt());
                    reply.writeNoException();
                    reply.writeLong(counter);
                    return true;
                }
                case 34: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Reads string, long, then int, matching onTaskProgress's write order in the
                    // proxy.
                    this.onTaskProgress(data.readString(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onRoomMessage(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 36: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    this.onLevelChanged(data.readInt(), data.readDouble(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 37: {
                    data.enforceInterface("com.zaltatro.android.zego.IZegoStateListener");
                    // Same leading int and double as case 36, then four more ints instead of two.
                    this.onLevelUpdate(data.readInt(), data.readDouble(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Skips enforceInterface and reads nothing. It replies only with the descriptor
                // string, so a caller can learn which interface this binder serves.
                case 1598968902: {
                    reply.writeString("com.zaltatro.android.zego.IZegoStateListener");
                    return true;
                }
                default: {
                    // Codes without a case go to Binder.onTransact, which handles the framework's
                    // own codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        // Interface tokens, transactions and parcel recycling go through the pandoraex hooks.
        private static class Proxy2 implements ZegoStateListener {
            /**
             * The binder every call is sent to. It is set once in the constructor and never
             * reassigned.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder rather than this proxy, so anything comparing binders
                // or registering on them works with the remote object.
                return this.remote;
            }

            @Override
            public void onAudioFrame(byte[] bytes, int first, int second, int third, int fourth, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor goes to the helper before any argument is written, matching
                    // the stub's enforceInterface, which runs before its first read.
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeByteArray(bytes);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    data.writeInt(fourth);
                    data.writeLong(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 28, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onCodeChanged(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    // Code 9 must match the stub case that reads two ints and calls onCodeChanged;
                    // any other code would deliver these ints to a different method.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 9, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onDeviceInfo(String first, String second, String third, String fourth) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    data.writeString(fourth);
                    // Four strings were written, and stub case 18 reads exactly four with
                    // readString.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 18, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onExtraInfo(int first, int second, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    // Writes 1 and the Bundle's contents, or just 0 when extras is null. Stub case
                    // 17 reads this marker to decide between rebuilding the Bundle and passing
                    // null.
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 17, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onHidden(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 23, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onKeyMsg(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(code);
                    data.writeString(message);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 19, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onLevelChanged(int first, double level, int second, int third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(first);
                    // The double is written second, between the ints, as stub case 36 reads it.
                    data.writeDouble(level);
                    data.writeInt(second);
                    data.writeInt(third);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 36, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onLevelUpdate(int first, double level, int second, int third, int fourth, int fifth) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(first);
                    // Same int-then-double start as onLevelChanged, but followed by four ints
                    // under code 37.
                    data.writeDouble(level);
                    data.writeInt(second);
                    data.writeInt(third);
                    data.writeInt(fourth);
                    data.writeInt(fifth);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 37, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onMediaEvent(String key, int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    // The key string goes first because stub case 15 calls readString before its
                    // two readInt calls.
                    data.writeString(key);
                    data.writeInt(first);
                    data.writeInt(second);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 15, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onMuteChanged(boolean muted) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    // true goes out as 1 and false as 0; the stub turns any nonzero back into
                    // true.
                    data.writeInt(muted ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 11, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onOrientationChange(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 22, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onPlayState(String first, String second, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(first);
                    data.writeString(second);
                    // The flag follows both strings, matching the readInt that ends stub case 5's
                    // argument list.
                    data.writeInt(flag ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 5, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onPublishState(String first, String second, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(first);
                    data.writeString(second);
                    // Same layout as onPlayState, but code 4 routes it to onPublishState.
                    data.writeInt(flag ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 4, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onRecordEnd(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 27, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onRemoved(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 14, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onResize(int width, int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(width);
                    data.writeInt(height);
                    // Code 8 selects onResize; onSizeChanged writes the same two ints under code
                    // 10.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 8, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onResumed(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 21, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onRoomMessage(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 35, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onRoomState(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(state);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 20, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onSeekDone(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 30, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onSessionState(String session, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(session);
                    data.writeInt(state);
                    // Code 1 routes to onSessionState, where the string is read before the int.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 1, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onSetString(int key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(key);
                    data.writeString(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 7, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onSizeChanged(int width, int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(width);
                    data.writeInt(height);
                    // Code 10 keeps this call apart from onResize, which has an identical payload.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 10, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onStart(int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 24, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onStreamId(String streamId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(streamId);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 26, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onStreamInfo(int first, int second, long value, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    // The long sits between the ints and the string, where stub case 16 calls
                    // readLong.
                    data.writeLong(value);
                    data.writeString(text);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 16, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onStreamMessage(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(code);
                    data.writeString(message);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 13, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onStreamResult(int code, ZegoStreamResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(code);
                    // Same marker scheme as onExtraInfo: 1 then the object's own fields, or 0
                    // alone, so stub case 2 knows whether to call CREATOR.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 2, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onSwitchFinished(boolean flag, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    // The flag is written before the string, matching stub case 6's readInt then
                    // readString.
                    data.writeInt(flag ? 1 : 0);
                    data.writeString(text);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 6, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onSwitchStatus(boolean flag, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(flag ? 1 : 0);
                    data.writeString(text);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 3, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onTimeUpdate(long time, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    // The long precedes the int, matching stub case 25's readLong then readInt;
                    // swapping them would make the stub read the wrong bytes for both values.
                    data.writeLong(time);
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 25, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public byte[] processFrame(byte[] bytes, int first, int second, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeByteArray(bytes);
                    data.writeInt(first);
                    data.writeInt(second);
                    // The flag is written last, after the array and two ints, where stub case 12
                    // reads it.
                    data.writeInt(flag ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 12, data, reply, 0);
                    reply.readException();
                    // The array is read only after readException returns normally. The return
                    // value is computed before the finally block runs, so the array is copied out
                    // before the reply Parcel goes to the helper.
                    return reply.createByteArray();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int queryStatus(String key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(key);
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 29, data, reply, 0);
                    reply.readException();
                    // readInt runs before the finally block, so the status is taken from the reply
                    // before that Parcel is handed on.
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public byte[] fetchBytes(int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(first);
                    data.writeInt(second);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 31, data, reply, 0);
                    reply.readException();
                    // A null array written by the stub comes back as null here rather than as an
                    // empty array.
                    return reply.createByteArray();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public long queryPosition(long value, int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeLong(value);
                    data.writeInt(first);
                    data.writeInt(second);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 32, data, reply, 0);
                    reply.readException();
                    // The long result sits right after the exception status that readException
                    // consumes.
                    return reply.readLong();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public long getCounter(int key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeInt(key);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 33, data, reply, 0);
                    reply.readException();
                    // Same pattern as queryPosition: the status is consumed first, then the long
                    // result is read from the reply.
                    return reply.readLong();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void onTaskProgress(String key, long value, int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.android.zego.IZegoStateListener");
                    data.writeString(key);
                    data.writeLong(value);
                    data.writeInt(state);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 34, data, reply, 0);
                    // Any exception reported by the other side is thrown here before the method
                    // returns.
                    reply.readException();
                    return;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }
    }
}
