/*
 * Declares a binder interface of 185 numbered remote operations and marshals its calls in both
 * directions. Stub is the receiving side: onTransact switches on the code, checks the interface
 * token, reads the arguments from the data parcel in a fixed order, calls the abstract method,
 * then writes an exception header and any result to the reply. Proxy2 is the sending side: each
 * method writes the same arguments in the same order under the same code, passes both parcels and
 * its remote binder to l.a, and reads the reply back. asInterface returns the local Stub within
 * one process and a Proxy2 otherwise. The code numbers and the field order per code are the
 * contract both sides must share.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.framework.common.entity.ByteData;
import com.zaltatro.ktv.framework.common.entity.KtvFileMediaProbeEntity;
import com.zaltatro.ktv.framework.common.entity.RecordParam;

import java.util.List;

/**
 * Every implementation must also supply asBinder from IInterface. The abstract methods at the end
 * of the interface are the ones a Stub subclass implements and Proxy2 forwards. Each method,
 * overloads included, has its own transaction code, so two methods with the same name never share
 * a code.
 */
public interface IKtvService extends IInterface {

    /**
     * The receiving half of the interface. It is abstract because it leaves every service method
     * to a subclass. Extending Binder lets it receive transactions through onTransact and act as
     * the binder object that clients hold.
     */
    public static abstract class Stub extends Binder implements IKtvService {

        /**
         * The interface token that identifies this interface on both sides. onTransact and Proxy2
         * spell the same text as literals rather than using this constant, so changing this
         * constant alone would break the match that enforceInterface checks.
         */
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.IKtvService";

        /**
         * A subclass gets this registration just by calling the constructor, so no extra setup is
         * needed before the object is published as a binder.
         */
        public Stub() {
            // attachInterface links the descriptor to this object, so queryLocalInterface on the
            // same binder returns this object. That is how asInterface avoids a proxy within one
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into a typed IKtvService. Callers in the same process get the Stub
         * object itself and call it directly, with no parceling. Callers in other processes get a
         * Proxy2 that marshals each call.
         */
        public static IKtvService asInterface(IBinder obj) {
            // A null binder, for example from a service that has not connected, yields null rather
            // than a proxy around nothing.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns a non-null value only when the binder lives in this
            // process and was registered under this exact descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against some other interface object that was registered
            // under the same descriptor string, which would fail the cast.
            if (iin != null && (iin instanceof IKtvService)) {
                return (IKtvService) iin;
            }
            // A new Proxy2 is created on every call; nothing is cached, so two calls with the same
            // binder return two distinct proxies that share one remote.
            return new Proxy2(obj);
        }

        /**
         * Returns the Stub itself, because the Stub is the binder that other processes hold and
         * call into.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Unpacks one incoming call. For codes 1 to 185 it checks the token, reads the arguments,
         * calls the method, writes the reply and returns true. Any other code goes to Binder. The
         * data layout for each code must match the Proxy2 method that sends it, field for field.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // INTERFACE_TRANSACTION is answered before the switch and without a token check,
            // because it is how a client asks which interface a binder implements; the reply is
            // only the descriptor string.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("com.zaltatro.ktv.framework.service.IKtvService");
                return true;
            }
            // Each case reads exactly what its Proxy2 counterpart wrote, in the same order.
            // Reading one field too many or too few shifts every later value, which corrupts the
            // arguments without any error.
            switch (code) {
                // Code 1: registerCompletionListener. It reads an int id and then a binder for a
                // PlayerCompletionListener, and the reply carries only the no-exception header.
                case 1: {
                    // enforceInterface reads the interface token at the front of the parcel and
                    // throws SecurityException if it differs, so a parcel built for another
                    // interface never reaches the method. Every numbered case starts with this
                    // same check.
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    PlayerCompletionListener _arg1;
                    // The listener arrives as a binder and is wrapped by its own type's
                    // asInterface, so the implementation receives a typed object it can call back
                    // on across processes.
                    _arg1 = PlayerCompletionListener.PlayerCompletionListenerStub.asInterface(data.readStrongBinder());
                    this.registerCompletionListener(_arg0, _arg1);
                    // writeNoException puts the success header first in the reply, and the
                    // caller's readException consumes it. If the method throws, control leaves
                    // onTransact before this line, so the header is never written here.
                    reply.writeNoException();
                    // Returning true tells Binder that the code was recognised and the reply is
                    // complete.
                    return true;
                }
                // Code 2: registerSeekListener. It reads the int id, then an
                // OnPlayerSeekCompletionListener binder, which is converted through that type's
                // Stub.asInterface.
                case 2: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerSeekCompletionListener _arg1;
                    _arg1 = OnPlayerSeekCompletionListener.Stub.asInterface(data.readStrongBinder());
                    this.registerSeekListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 3: registerErrorListener. It follows the same id-then-binder layout as
                // codes 1 and 2, but the binder is converted through
                // PlayerErrorListener.PlayerErrorListenerStub.
                case 3: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    PlayerErrorListener _arg1;
                    _arg1 = PlayerErrorListener.PlayerErrorListenerStub.asInterface(data.readStrongBinder());
                    this.registerErrorListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 4: registerInfoListener. It reads the id and an OnPlayerInfoListener
                // binder. Code 160 hands an OnPlayerInfoListener back out, so that type travels in
                // both directions across this interface.
                case 4: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerInfoListener _arg1;
                    _arg1 = OnPlayerInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.registerInfoListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 5: registerSongListener. It reads the int id and an OnPlayerInfo2Listener
                // binder, then replies with the header only.
                case 5: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerInfo2Listener _arg1;
                    _arg1 = OnPlayerInfo2Listener.Stub.asInterface(data.readStrongBinder());
                    this.registerSongListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 6: registerPreparedListener. It reads the int id followed by an
                // OnPlayerPreparedListener binder.
                case 6: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerPreparedListener _arg1;
                    _arg1 = OnPlayerPreparedListener.Stub.asInterface(data.readStrongBinder());
                    this.registerPreparedListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 7: registerRecordStartListener. It reads the int id and an
                // OnPlayerStartRecordListener binder, with no result in the reply.
                case 7: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerStartRecordListener _arg1;
                    _arg1 = OnPlayerStartRecordListener.Stub.asInterface(data.readStrongBinder());
                    this.registerRecordStartListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 8: registerBufferListener. It reads the int id and a PlayerBufferListener
                // binder, which is wrapped by PlayerBufferListenerStub.asInterface.
                case 8: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    PlayerBufferListener _arg1;
                    _arg1 = PlayerBufferListener.PlayerBufferListenerStub.asInterface(data.readStrongBinder());
                    this.registerBufferListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 9: registerQueueListener. The listener type here is
                // MergeCompletionListener, whatever the method name suggests, and it is converted
                // through MergeCompletionListenerStub.
                case 9: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    MergeCompletionListener _arg1;
                    _arg1 = MergeCompletionListener.MergeCompletionListenerStub.asInterface(data.readStrongBinder());
                    this.registerQueueListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 10: registerStopListener. It reads the int id and an OnPlayerStopListener
                // binder.
                case 10: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerStopListener _arg1;
                    _arg1 = OnPlayerStopListener.Stub.asInterface(data.readStrongBinder());
                    this.registerStopListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 11: registerBufferingStartListener. It reads the id and an
                // OnBufferingStartListener binder.
                case 11: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnBufferingStartListener _arg1;
                    _arg1 = OnBufferingStartListener.Stub.asInterface(data.readStrongBinder());
                    this.registerBufferingStartListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 12: registerBufferingEndListener. It is the last of the twelve
                // id-plus-listener registrations that open the switch.
                case 12: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnBufferingEndListener _arg1;
                    _arg1 = OnBufferingEndListener.Stub.asInterface(data.readStrongBinder());
                    this.registerBufferingEndListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 13: getLongProperty. One int goes in, and the reply holds the header
                // followed by a long. The order matters because Proxy2 reads the header before the
                // long.
                case 13: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _result = this.getLongProperty(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 14: getLongStat. It has the same shape as code 13, int in and long out, but
                // a different code, so the two calls never reach each other's method.
                case 14: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _result = this.getLongStat(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 15: getIntProperty. It reads one int and writes the header followed by an
                // int result.
                case 15: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntProperty(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 16: isEnabled. A boolean has no direct wire form here, so the result is
                // written as 1 for true and 0 for false, and Proxy2 turns any non-zero int back
                // into true.
                case 16: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _result = this.isEnabled(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Code 17: getIntStat. It takes one int and returns one int.
                case 17: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntStat(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 18: getIntSetting. It takes one int and returns one int, laid out like
                // codes 15, 17, 19 and 20.
                case 18: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 19: getIntConfig. It reads the int key and writes the int result after the
                // header.
                case 19: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntConfig(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 20: getIntState. It is the last of the single-int getters at the start of
                // the list.
                case 20: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntState(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 21: setModeValue. It reads one int and replies with the header only.
                case 21: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setModeValue(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 22: reset. There are no arguments, so the data parcel holds only the
                // interface token that enforceInterface consumes.
                case 22: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.reset();
                    reply.writeNoException();
                    return true;
                }
                // Code 23: setMode. It takes a single int and is separate from setModeValue at
                // code 21.
                case 23: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 24: setSegment with two ints, read first and second as startSegment then
                // setEndSegment. The six-argument setSegment overload uses code 89.
                case 24: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setSegment(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 25: setLoopSegment. It uses the same two-int layout as code 24 under its
                // own code.
                case 25: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setLoopSegment(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 26: configureAudio. It reads five ints in the order samplerate, channels,
                // inputTransLevel, bitsPerFrame and outBitRate, which is the order Proxy2 writes
                // them.
                case 26: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    this.configureAudio(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                // Code 27: setRoomTag. It reads an int and then a string; the string may be null,
                // because readString returns null when the sender wrote null.
                case 27: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setRoomTag(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 28: startRecording with an int, a string and an optional RecordParam. The
                // four-argument overload with a listener is code 87.
                case 28: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    RecordParam _arg2;
                    // An int marker comes before the parcelable: 0 means the sender passed null
                    // and nothing follows, and any other value means a RecordParam body follows
                    // and is rebuilt by its CREATOR.
                    if ((0 != data.readInt())) {
                        _arg2 = RecordParam.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.startRecording(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 29: startUploadTask. It reads an int, a string and a long, then replies
                // with the header.
                case 29: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    long _arg2;
                    _arg2 = data.readLong();
                    this.startUploadTask(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 30: uploadFileChunk. It reads an int, an optional KGFile behind a 0/1
                // marker, and two longs. This case writes nothing to the reply, which matches the
                // one-way flag Proxy2 sends for this code.
                case 30: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    KGFile _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = KGFile.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    long _arg2;
                    _arg2 = data.readLong();
                    long _arg3;
                    _arg3 = data.readLong();
                    this.uploadFileChunk(_arg0, _arg1, _arg2, _arg3);
                    // Nothing can reach the caller from here, so even a normal completion produces
                    // no header. A failure in the method does not come back to the sender either.
                    return true;
                }
                // Code 31: startRecordingAt. It reads an int, a string, a long, and then the
                // optional RecordParam behind its marker. This differs from code 28 only by the
                // long placed before the parcelable.
                case 31: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    long _arg2;
                    _arg2 = data.readLong();
                    RecordParam _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = RecordParam.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    this.startRecordingAt(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Code 32: deleteRecord. It reads an int task id and a string, then replies with
                // the header.
                case 32: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.deleteRecord(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 33: setVolume with an int and a float. The overload taking two ints is code
                // 80, so a caller chooses the code by the static type of the volume argument.
                case 33: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    float _arg1;
                    _arg1 = data.readFloat();
                    this.setVolume(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 34: setPlaybackRate. It reads two ints, trackIndex then rate.
                case 34: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setPlaybackRate(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 35: setAudioEffect with two ints. The single-int overload is code 179.
                case 35: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setAudioEffect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 36: setRecordMode. It reads one int.
                case 36: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setRecordMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 37: updateRecordParam. It reads an int, then the RecordParam behind its
                // null marker, so a null parameter reaches the method as null.
                case 37: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    RecordParam _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = RecordParam.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.updateRecordParam(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 38: setPlayerSource. It reads an int, a string and another int, in the
                // order index, path, delay.
                case 38: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.setPlayerSource(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 39: addTrack, the short form with an int, two strings and an int. The
                // twelve-argument addTrack is code 149.
                case 39: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    int _arg3;
                    _arg3 = data.readInt();
                    this.addTrack(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Code 40: saveRecord. It reads seven fields: an int, two strings, an int, two
                // longs and a final string. Swapping any two fields of the same type would still
                // parse but would hand the method the wrong values.
                case 40: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    int _arg3;
                    _arg3 = data.readInt();
                    long _arg4;
                    _arg4 = data.readLong();
                    long _arg5;
                    _arg5 = data.readLong();
                    String _arg6;
                    _arg6 = data.readString();
                    this.saveRecord(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
                // Code 41: reportEvent with an int and four strings. The overload with ints, a
                // long and one string is code 173.
                case 41: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    this.reportEvent(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                // Code 42: updateProgress with an int, two strings, an int and two longs. The
                // three-argument overload is code 176.
                case 42: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    int _arg3;
                    _arg3 = data.readInt();
                    long _arg4;
                    _arg4 = data.readLong();
                    long _arg5;
                    _arg5 = data.readLong();
                    this.updateProgress(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                // Code 43: prepareRecording. It reads an int and the optional RecordParam.
                case 43: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    RecordParam _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = RecordParam.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.prepareRecording(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 44: setStartTime. It reads an int and a long.
                case 44: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.setStartTime(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 45: setAudioFlags. Both booleans travel as ints, and any non-zero value
                // counts as true, so a sent pair of 1 and 0 arrives as true and false.
                case 45: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setAudioFlags(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 46: seekTo with an int, a long position and a boolean. The two-int seekTo
                // is code 79.
                case 46: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    this.seekTo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 47: setRepeatMode. It reads one int. setRepeatMode2 has its own code, 76.
                case 47: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setRepeatMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 48: setLoopMode. It reads one int, separate from setLoopMode2 at code 90.
                case 48: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setLoopMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 49: setOffset. It reads an int, then a long.
                case 49: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.setOffset(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 50: setMuteState. It reads one int.
                case 50: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setMuteState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 51: setEchoLevel. It reads one int.
                case 51: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setEchoLevel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 52: setReverbLevel. It reads one int.
                case 52: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setReverbLevel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 53: setScoreMode. It reads one int.
                case 53: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setScoreMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 54: setDelay. It reads an int and a long, using the same layout as code 49.
                case 54: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.setDelay(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 55: getLyricIndex. It takes one int and returns one int after the header.
                case 55: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getLyricIndex(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 56: setLyricVisible. The flag travels as a plain int here, not as a 0/1
                // boolean, so the method receives whatever value was sent.
                case 56: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setLyricVisible(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 57: setPitchShift with a single int. The two-int overload is code 86.
                case 57: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setPitchShift(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 58: getVolumeLevel. It reads an int and replies with a float.
                case 58: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    float _result = this.getVolumeLevel(_arg0);
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 59: getSpeed with an int argument, returning a float. The no-argument
                // getSpeed is code 100.
                case 59: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    float _result = this.getSpeed(_arg0);
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 60: setStereoGain. It reads an int and then two floats, first gainLeft and
                // then gainRight.
                case 60: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    float _arg1;
                    _arg1 = data.readFloat();
                    float _arg2;
                    _arg2 = data.readFloat();
                    this.setStereoGain(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 61: getPositionRatio. It reads an int and replies with a double, the only
                // double result in the interface.
                case 61: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    double _result = this.getPositionRatio(_arg0);
                    reply.writeNoException();
                    reply.writeDouble(_result);
                    return true;
                }
                // Code 62: setScale. It reads an int and a double.
                case 62: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    double _arg1;
                    _arg1 = data.readDouble();
                    this.setScale(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 63: setPreset. It reads one int.
                case 63: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setPreset(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 64: setEqualizerBand. It reads two ints, band then value, and returns
                // nothing. Reading the value back goes through code 65.
                case 64: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setEqualizerBand(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 65: getEqualizerBand. It reads two ints and returns an int.
                case 65: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.getEqualizerBand(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 66: applyEffect. It reads five ints and returns the int the method
                // produces.
                case 66: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _result = this.applyEffect(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 67: applyEffectChain. It has the same five-int-in, int-out shape as code 66
                // but dispatches to a different method.
                case 67: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _result = this.applyEffectChain(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 68: getChannelCount. It takes one int and returns one int.
                case 68: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getChannelCount(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 69: getTrackCount. It takes one int and returns one int.
                case 69: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getTrackCount(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 70: getPitchAt. It reads two ints and returns one int.
                case 70: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.getPitchAt(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 71: setEffectParams. It reads four ints and, unlike most setters here,
                // returns an int after the header.
                case 71: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _result = this.setEffectParams(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 72: setEqualizerParams. It takes four ints and returns an int, like code
                // 71.
                case 72: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _result = this.setEqualizerParams(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 73: getSpeedAt. It reads two ints and returns an int, unlike the
                // float-returning getSpeed overloads.
                case 73: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.getSpeedAt(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 74: registerCallback with an int and a PlayControlListener binder. The
                // one-argument registerCallback for KtvVoicePlayCallback is code 171.
                case 74: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    PlayControlListener _arg1;
                    _arg1 = PlayControlListener.PlayControlListenerStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 75: setPlayMode. It reads one int.
                case 75: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setPlayMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 76: setRepeatMode2. It reads one int.
                case 76: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setRepeatMode2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 77: getDuration. There are no arguments, and the result is an int.
                // getDuration2 at code 96 has the same shape.
                case 77: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getDuration();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 78: getTrackIndex. It takes one int and returns one int.
                case 78: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getTrackIndex(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 79: seekTo with two ints. Because both are ints, a position here is limited
                // to the int range, unlike the long position in code 46.
                case 79: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.seekTo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 80: setVolume with two ints, the integer counterpart of code 33.
                case 80: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setVolume(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 81: getScoreAt. It takes one int and returns one int.
                case 81: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getScoreAt(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 82: setEnabled. It reads an int and a boolean sent as an int.
                case 82: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setEnabled(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 83: isPlaying with an int argument, answered as 1 or 0. The no-argument
                // isPlaying is code 105.
                case 83: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _result = this.isPlaying(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Code 84: setTempo. It reads two ints.
                case 84: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setTempo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 85: setRange. It reads three ints in order.
                case 85: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.setRange(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 86: setPitchShift with two ints, the overload of code 57 that adds a
                // leading int.
                case 86: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setPitchShift(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 87: startRecording, the form with a listener. It reads an int, two strings,
                // two longs and a MergeSegmentListener binder, in that order.
                case 87: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    long _arg3;
                    _arg3 = data.readLong();
                    long _arg4;
                    _arg4 = data.readLong();
                    MergeSegmentListener _arg5;
                    _arg5 = MergeSegmentListener.MergeSegmentListenerStub.asInterface(data.readStrongBinder());
                    this.startRecording(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                // Code 88: startRecordingWithAccompaniment. It reads an int, three strings, two
                // longs and a MergeSegmentListener binder, one string more than code 87.
                case 88: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    long _arg4;
                    _arg4 = data.readLong();
                    long _arg5;
                    _arg5 = data.readLong();
                    MergeSegmentListener _arg6;
                    _arg6 = MergeSegmentListener.MergeSegmentListenerStub.asInterface(data.readStrongBinder());
                    this.startRecordingWithAccompaniment(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
                // Code 89: setSegment, the long form. It reads an int, a string, three longs and a
                // boolean sent as an int.
                case 89: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    long _arg2 = data.readLong();
                    long _arg3 = data.readLong();
                    long _arg4 = data.readLong();
                    boolean _arg5 = data.readInt() != 0;
                    this.setSegment(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                // Code 90: setLoopMode2. It reads one int.
                case 90: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setLoopMode2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 91: registerListener. The only argument is an OnPlayerOwnerChangedListener
                // binder, with no leading id, unlike codes 1 to 12.
                case 91: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    OnPlayerOwnerChangedListener _arg0;
                    _arg0 = OnPlayerOwnerChangedListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 92: stop2. It takes no arguments and is separate from stop at code 124 and
                // stopPlayback at code 104.
                case 92: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.stop2();
                    reply.writeNoException();
                    return true;
                }
                // Code 93: getCount. It takes no arguments and returns an int.
                case 93: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 94: setBandLevels. createIntArray reads a length and then that many ints; a
                // length of -1 gives a null array. The mode int is read only after the whole
                // array.
                case 94: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int[] _arg0;
                    _arg0 = data.createIntArray();
                    int _arg1 = data.readInt();
                    this.setBandLevels(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 95: getPosition. It returns an int; getPosition2 at code 181 returns a long
                // instead.
                case 95: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 96: getDuration2. It takes no arguments and returns an int.
                case 96: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getDuration2();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 97: getRepeatMode. It returns an int and is the only repeat-mode getter;
                // codes 47 and 76 set the mode.
                case 97: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 98: setLooping. It reads a single boolean from an int.
                case 98: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setLooping(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 99: setTrackMuted. It reads an int index and a boolean flag.
                case 99: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setTrackMuted(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 100: getSpeed without arguments, returning a float.
                case 100: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    float _result = this.getSpeed();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                // Code 101: setSegments. Here the int comes first and the array second, the
                // reverse of code 94, and each side must keep its own order.
                case 101: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int[] _arg1;
                    _arg1 = data.createIntArray();
                    this.setSegments(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 102: setRegion. It reads three ints and a boolean. For example, a sent 2,
                // 1000, 5000 and 1 arrive as trackIndex 2, start 1000, end 5000 and enable true.
                case 102: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    this.setRegion(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Code 103: applyScores. It reads an int, a double array that may be null, and two
                // booleans.
                case 103: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    double[] _arg1;
                    _arg1 = data.createDoubleArray();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    this.applyScores(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Code 104: stopPlayback. It takes no arguments.
                case 104: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.stopPlayback();
                    reply.writeNoException();
                    return true;
                }
                // Code 105: isPlaying with no argument, returning 1 or 0.
                case 105: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Code 106: prepare. It reads a string and a boolean.
                case 106: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.prepare(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 107: probeFile. It reads a path and returns an optional
                // KtvFileMediaProbeEntity.
                case 107: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    KtvFileMediaProbeEntity _result = this.probeFile(_arg0);
                    reply.writeNoException();
                    // A null result is encoded as a single 0 after the header; otherwise a 1
                    // precedes the entity's fields. Proxy2 reads the same marker to decide whether
                    // to rebuild the entity.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, which
                        // lets a parcelable release resources it no longer needs once written.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 108: getFileInfo. It has the same layout as code 107, string in and
                // optional entity out, but calls a different method.
                case 108: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    KtvFileMediaProbeEntity _result = this.getFileInfo(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 109: setTrackEnabled. It reads an int and a boolean.
                case 109: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setTrackEnabled(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 110: getCurrentIndex. It takes no arguments and returns an int, like
                // getCurrentIndex2 at code 168.
                case 110: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getCurrentIndex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 111: insertItem. It reads an int, a string and two more ints.
                case 111: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _arg3;
                    _arg3 = data.readInt();
                    this.insertItem(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Code 112: removeItem. It reads one int.
                case 112: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.removeItem(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 113: getTimestamp. It takes an int and returns a long.
                case 113: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _result = this.getTimestamp(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 114: setItemName. It reads an int and a string.
                case 114: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setItemName(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 115: setItemPath. It has the same int-and-string layout as code 114.
                case 115: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setItemPath(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 116: deleteItem. It reads one int.
                case 116: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.deleteItem(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 117: setPlayRange. It reads an int, a string and two longs.
                case 117: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    long _arg2;
                    _arg2 = data.readLong();
                    long _arg3;
                    _arg3 = data.readLong();
                    this.setPlayRange(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Code 118: setNameAt. It reads an int and a string.
                case 118: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setNameAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 119: setIndexValue. It reads two ints.
                case 119: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setIndexValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 120: setIndexFlag. It reads two ints, even though the name says flag.
                case 120: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setIndexFlag(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 121: setFlagAt with an int and a boolean. The overload taking a boolean and
                // a long is code 153.
                case 121: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setFlagAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 122: isEnabledAt. It takes an int and returns 1 or 0.
                case 122: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _result = this.isEnabledAt(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Code 123: start. It takes no arguments.
                case 123: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                // Code 124: stop. It takes no arguments.
                case 124: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                // Code 125: transferData. The ByteData is both read and written: it is rebuilt
                // from the request, handed to the method, and then serialised again into the
                // reply, so changes the method makes to the object reach the caller.
                case 125: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    ByteData _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ByteData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.transferData(_arg0);
                    reply.writeNoException();
                    // The object written back is the same instance the method received. A null
                    // request produces a 0 marker here, which tells Proxy2 there is nothing to
                    // copy back.
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 126: setSizeValue. It reads two ints.
                case 126: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setSizeValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 127: setLabelAt. It reads an int and a string.
                case 127: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setLabelAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 128: setTagAt. It reads an int and a string.
                case 128: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setTagAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 129: setUrlAt. It reads an int and a string; codes 127 to 129 share this
                // layout.
                case 129: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setUrlAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 130: getStatus without arguments. The overload taking an int and a string
                // is code 175.
                case 130: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 131: setRangeValue. It reads two ints.
                case 131: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setRangeValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 132: setMuteAt. It reads an int and a boolean.
                case 132: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setMuteAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 133: setFlagsAt. It reads an int and then two booleans, each sent as its
                // own int.
                case 133: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    this.setFlagsAt(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 134: setVisibleAt. It reads an int and a boolean.
                case 134: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setVisibleAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 135: setKeyName. It reads a single string.
                case 135: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.setKeyName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 136: removeAt. It reads one int.
                case 136: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.removeAt(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 137: getLongAt. It takes an int and returns a long.
                case 137: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _result = this.getLongAt(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 138: setPairFlag. It reads two ints and a boolean.
                case 138: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    this.setPairFlag(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 139: setOffsetValue. It reads two ints.
                case 139: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setOffsetValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 140: setLimitValue. It reads two ints.
                case 140: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setLimitValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 141: notifyIntPair. It reads two ints and waits for the method like any
                // other two-way call here.
                case 141: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.notifyIntPair(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 142: notifyString. It reads one string.
                case 142: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.notifyString(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 143: notifyLong. The only argument is a long, with no leading int.
                case 143: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long _arg0;
                    _arg0 = data.readLong();
                    this.notifyLong(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 144: notifyIntLong. It reads an int and a long.
                case 144: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.notifyIntLong(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 145: notifyStringTriple. It reads three strings in order.
                case 145: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.notifyStringTriple(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 146: notifyIntArray. It reads an int, an int array and a trailing int
                // count. The count is a separate field, so it need not equal the array length.
                case 146: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int[] _arg1;
                    _arg1 = data.createIntArray();
                    int _arg2 = data.readInt();
                    this.notifyIntArray(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 147: queryBytes. It reads a string and two longs and returns a byte array.
                case 147: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    byte[] _result = this.queryBytes(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // writeByteArray sends a null array as length -1, which Proxy2's
                    // createByteArray turns back into null rather than an empty array.
                    reply.writeByteArray(_result);
                    return true;
                }
                // Code 148: attachCallback. It reads two strings and a MergeDecryptListener
                // binder.
                case 148: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    MergeDecryptListener _arg2;
                    _arg2 = MergeDecryptListener.MergeDecryptListenerStub.asInterface(data.readStrongBinder());
                    this.attachCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 149: addTrack, the long form. It reads an int, eight strings, an int, a
                // long and an OnTrimListener binder. Each string is read positionally, so the
                // order is the only thing that tells them apart.
                case 149: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    String _arg6;
                    _arg6 = data.readString();
                    String _arg7;
                    _arg7 = data.readString();
                    String _arg8;
                    _arg8 = data.readString();
                    int _arg9;
                    _arg9 = data.readInt();
                    long _arg10;
                    _arg10 = data.readLong();
                    OnTrimListener _arg11;
                    _arg11 = OnTrimListener.OnTrimListenerStub.asInterface(data.readStrongBinder());
                    this.addTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11);
                    reply.writeNoException();
                    return true;
                }
                // Code 150: updateTrack. It uses the exact twelve-field layout of code 149, so a
                // Proxy2 change to one of the two must be repeated for the other.
                case 150: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    String _arg6;
                    _arg6 = data.readString();
                    String _arg7;
                    _arg7 = data.readString();
                    String _arg8;
                    _arg8 = data.readString();
                    int _arg9;
                    _arg9 = data.readInt();
                    long _arg10;
                    _arg10 = data.readLong();
                    OnTrimListener _arg11;
                    _arg11 = OnTrimListener.OnTrimListenerStub.asInterface(data.readStrongBinder());
                    this.updateTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11);
                    reply.writeNoException();
                    return true;
                }
                // Code 151: reportStats. It reads five strings, two longs and an int, with no
                // leading int.
                case 151: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    long _arg5;
                    _arg5 = data.readLong();
                    long _arg6;
                    _arg6 = data.readLong();
                    int _arg7;
                    _arg7 = data.readInt();
                    this.reportStats(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                // Code 152: configureOutput. It reads two strings, five ints and a
                // MergeSegmentListener binder.
                case 152: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    int _arg6 = data.readInt();
                    MergeSegmentListener _arg7;
                    _arg7 = MergeSegmentListener.MergeSegmentListenerStub.asInterface(data.readStrongBinder());
                    this.configureOutput(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                // Code 153: setFlagAt with a boolean first and a long second, the opposite
                // argument types from code 121.
                case 153: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    long _arg1;
                    _arg1 = data.readLong();
                    this.setFlagAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 154: setEqualizer. It reads a float array, which arrives as null if the
                // sender passed null.
                case 154: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    float[] _arg0;
                    _arg0 = data.createFloatArray();
                    this.setEqualizer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 155: addEffectTrack. It reads an int, six strings, a float array, a long,
                // an int and a MergeSegmentListener binder, eleven fields in all.
                case 155: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    String _arg6;
                    _arg6 = data.readString();
                    float[] _arg7;
                    _arg7 = data.createFloatArray();
                    long _arg8;
                    _arg8 = data.readLong();
                    int _arg9;
                    _arg9 = data.readInt();
                    MergeSegmentListener _arg10;
                    _arg10 = MergeSegmentListener.MergeSegmentListenerStub.asInterface(data.readStrongBinder());
                    this.addEffectTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
                    reply.writeNoException();
                    return true;
                }
                // Code 156: setMergeInfo. It reads an int, an optional OnekeyMergeInfoPublic
                // behind its 0/1 marker, and a MergeSegmentListener binder.
                case 156: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnekeyMergeInfoPublic _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = OnekeyMergeInfoPublic.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    MergeSegmentListener _arg2;
                    _arg2 = MergeSegmentListener.MergeSegmentListenerStub.asInterface(data.readStrongBinder());
                    this.setMergeInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 157: setSlot. It reads one int.
                case 157: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setSlot(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 158: bindListener. It reads two strings and a MergeSegmentListener binder.
                case 158: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    MergeSegmentListener _arg2;
                    _arg2 = MergeSegmentListener.MergeSegmentListenerStub.asInterface(data.readStrongBinder());
                    this.bindListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 159: fetchState. It takes no arguments and returns a byte array that may be
                // null.
                case 159: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    byte[] _result = this.fetchState();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // Code 160: getOnInfoListener. It takes an int and returns a binder rather than
                // data; the reply carries the listener's binder, or null when the method returns
                // null.
                case 160: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerInfoListener _result = this.getOnInfoListener(_arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                // Code 161: releaseSlot. It reads one int.
                case 161: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.releaseSlot(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 162: clearSlot. It reads one int.
                case 162: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.clearSlot(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 163: isPlaying2. It takes no arguments and returns 1 or 0.
                case 163: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _result = this.isPlaying2();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Code 164: transferBytes. It reads two byte arrays and returns a third. The
                // arrays are copied into the reply, so changes the method makes to its inputs do
                // not travel back.
                case 164: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    byte[] _arg1;
                    _arg1 = data.createByteArray();
                    byte[] _result = this.transferBytes(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // Code 165: setOpusList. createTypedArrayList rebuilds each KtvGenericOpus through
                // its CREATOR and returns null when the sender wrote a null list.
                case 165: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    List<KtvGenericOpus> _arg0;
                    _arg0 = data.createTypedArrayList(KtvGenericOpus.CREATOR);
                    this.setOpusList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 166: getOpusList. writeTypedList sends a null list as -1, and each element
                // is written after a presence marker.
                case 166: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    List<KtvGenericOpus> _result = this.getOpusList();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Code 167: setCurrentIndex. It reads one int.
                case 167: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setCurrentIndex(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 168: getCurrentIndex2. It takes no arguments and returns an int.
                case 168: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getCurrentIndex2();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 169: setVoiceMode. It reads one int.
                case 169: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setVoiceMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 170: getCurrentOpus. It returns an optional KtvGenericOpus, using the same
                // 0/1 marker scheme as codes 107 and 108.
                case 170: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    KtvGenericOpus _result = this.getCurrentOpus();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Code 171: registerCallback with a single KtvVoicePlayCallback binder. Code 172
                // takes the same layout to unregister it.
                case 171: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    KtvVoicePlayCallback _arg0;
                    _arg0 = KtvVoicePlayCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 172: unregisterCallback. It reads the callback binder. On this side,
                // asInterface yields an object for that binder; what matching against an earlier
                // registration means is up to the method.
                case 172: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    KtvVoicePlayCallback _arg0;
                    _arg0 = KtvVoicePlayCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 173: reportEvent with an int, an int, a long, an int and a string. It is a
                // different overload from code 41.
                case 173: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    long _arg2 = data.readLong();
                    int _arg3 = data.readInt();
                    String _arg4 = data.readString();
                    this.reportEvent(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                // Code 174: execCommand. It reads an int and an optional Bundle, rebuilt through
                // Bundle.CREATOR when its marker is non-zero, and returns an int.
                case 174: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    int _result = this.execCommand(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 175: getStatus with an int and a string, returning an int.
                case 175: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _result = this.getStatus(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 176: updateProgress, the short form. It reads a long and then two ints.
                case 176: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long _arg0;
                    _arg0 = data.readLong();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.updateProgress(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 177: recordAction. It reads a long, an int and a string.
                case 177: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long _arg0;
                    _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    this.recordAction(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Code 178: setTagList. createStringArrayList mirrors Proxy2's writeStringList and
                // yields null for a null list.
                case 178: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    List<String> _arg0;
                    _arg0 = data.createStringArrayList();
                    this.setTagList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 179: setAudioEffect with one int, the overload of code 35 without the track
                // index.
                case 179: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setAudioEffect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 180: setSpeed. It takes an int, although both getSpeed overloads return a
                // float.
                case 180: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setSpeed(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 181: getPosition2. It takes no arguments and returns a long.
                case 181: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long _result = this.getPosition2();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 182: setAutoPlay. It reads one boolean.
                case 182: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setAutoPlay(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 183: saveSetting. It reads a key string and a value string.
                case 183: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.saveSetting(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 184: release. It takes no arguments.
                case 184: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                // Code 185: saveSettingWithFlag. It reads two strings and a boolean, the same
                // layout as code 183 plus a trailing flag.
                case 185: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    this.saveSettingWithFlag(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside 1 to 185 go to Binder's own handling, which answers its built-in codes
            // and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The sending half, used when the service lives in another process. It keeps no state but
         * the remote binder. Each method obtains two parcels, writes the arguments in the order
         * its Stub case reads them, passes remote, the code, both parcels and flags 0 to l.a,
         * checks the header and reads any result.
         */
        private static class Proxy2 implements IKtvService {
            /**
             * The binder of the service side. Every method passes it to l.a along with its own
             * transaction code.
             */
            private IBinder remote;

            /**
             * The binder is stored as given, with no null check. asInterface only constructs a
             * Proxy2 after ruling out null.
             */
            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote binder, so passing this proxy on to another call sends
             * the original service's binder, not a new object.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends code 1 with the id and the listener's binder. The reply carries only the
             * header, which readException checks.
             */
            @Override
            public void registerCompletionListener(int id,PlayerCompletionListener listener)
                    throws RemoteException {
                // The outer try covers the parcel setup, the call and the finally block, so
                // anything thrown along the way, from the finally block included, goes to rethrow.
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        // A null listener is sent as a null binder instead of failing here; how
                        // the service treats it is up to its method.
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 1, _data, _reply, 0);
                        // readException throws the exception the service side reported, if any.
                        // Any result must be read after it, because the Stub writes the header
                        // before the result.
                        _reply.readException();
                    } finally {
                        // The reply parcel is passed to l.a first and the data parcel second, on
                        // both the normal and the exceptional path.
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    // rethrow never returns normally; the throw keyword is only there so the
                    // compiler accepts that the method ends here.
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 2: writes the id and the seek-completion listener's binder, then checks the
             * header.
             */
            @Override
            public void registerSeekListener(int id,OnPlayerSeekCompletionListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 2, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 3: writes the id and the error listener's binder in the id-then-binder layout
             * shared by codes 1 to 12.
             */
            @Override
            public void registerErrorListener(int id,PlayerErrorListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 3, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 4: writes the id and the OnPlayerInfoListener binder. The same listener type
             * can be fetched back through getOnInfoListener at code 160.
             */
            @Override
            public void registerInfoListener(int id,OnPlayerInfoListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 4, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 5: writes the id and an OnPlayerInfo2Listener binder.
             */
            @Override
            public void registerSongListener(int id,OnPlayerInfo2Listener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 5, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 6: writes the id and the prepared listener's binder.
             */
            @Override
            public void registerPreparedListener(int id,OnPlayerPreparedListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 6, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 7: writes the id and the record-start listener's binder.
             */
            @Override
            public void registerRecordStartListener(int id,OnPlayerStartRecordListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 7, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 8: writes the id and the buffer listener's binder.
             */
            @Override
            public void registerBufferListener(int id,PlayerBufferListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 8, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 9: writes the id and a MergeCompletionListener binder, as the
             * registerQueueListener signature requires.
             */
            @Override
            public void registerQueueListener(int id,MergeCompletionListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 9, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 10: writes the id and the stop listener's binder.
             */
            @Override
            public void registerStopListener(int id,OnPlayerStopListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 10, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 11: writes the id and the buffering-start listener's binder.
             */
            @Override
            public void registerBufferingStartListener(int id,OnBufferingStartListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 11, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 12: writes the id and the buffering-end listener's binder, the last of the
             * id-plus-listener calls.
             */
            @Override
            public void registerBufferingEndListener(int id,OnBufferingEndListener listener)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        _data.writeStrongBinder((listener != null ? listener.asBinder()
                                : null));
                        l.a(remote, 12, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 13: sends one int and returns the long the Stub writes after the header.
             */
            @Override
            public long getLongProperty(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    // The result is declared outside the inner try so that it can be returned
                    // after the finally block has run.
                    long _result;
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 13, _data, _reply, 0);
                        _reply.readException();
                        // The long is read only after readException succeeds; if the service
                        // threw, this line is skipped and the exception propagates.
                        _result = _reply.readLong();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 14: sends one int and reads back a long, like getLongProperty.
             */
            @Override
            public long getLongStat(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    long _result;
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 14, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readLong();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 15: sends one int and reads back an int.
             */
            @Override
            public int getIntProperty(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 15, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 16: sends one int. The int in the reply becomes the boolean result, true for
             * any non-zero value.
             */
            @Override
            public boolean isEnabled(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 16, _data, _reply, 0);
                        _reply.readException();
                        // The Stub writes 1 or 0, so in practice this yields true for 1 and false
                        // for 0.
                        _result = _reply.readInt() != 0;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 17: sends one int and reads back an int.
             */
            @Override
            public int getIntStat(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 17, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 18: sends one int and reads back an int.
             */
            @Override
            public int getIntSetting(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 18, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 19: sends one int and reads back an int.
             */
            @Override
            public int getIntConfig(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 19, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 20: sends one int and reads back an int.
             */
            @Override
            public int getIntState(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 20, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 21: sends one int and reads only the header.
             */
            @Override
            public void setModeValue(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 21, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 22: sends no arguments. The data parcel carries only what l.a receives before
             * the call, and the reply only the header.
             */
            @Override
            public void reset() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(remote, 22, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 23: sends one int.
             */
            @Override
            public void setMode(int id) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(id);
                        l.a(remote, 23, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 24: writes startSegment and then setEndSegment, the order the Stub reads them
             * before calling setSegment.
             */
            @Override
            public void setSegment(int startSegment, int setEndSegment)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(startSegment);
                        data.writeInt(setEndSegment);
                        l.a(remote, 24, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 25: the same two-int layout as code 24 under its own code, so it reaches
             * setLoopSegment.
             */
            @Override
            public void setLoopSegment(int startSegment, int setEndSegment)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(startSegment);
                        data.writeInt(setEndSegment);
                        l.a(remote, 25, data,
                                reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 26: writes five ints in parameter order. For example, the arguments 44100, 2,
             * 0, 16, 128 are sent as exactly that sequence, and the Stub assigns them back to the
             * same positions.
             */
            @Override
            public void configureAudio(int samplerate, int channels,
                    int inputTransLevel, int bitsPerFrame, int outBitRate)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(samplerate);
                        data.writeInt(channels);
                        data.writeInt(inputTransLevel);
                        data.writeInt(bitsPerFrame);
                        data.writeInt(outBitRate);
                        l.a(remote,
                                26, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 27: writes the room id and then the tag string; a null tag is sent as a null
             * string.
             */
            @Override
            public void setRoomTag(int roomId, String roomTag)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(roomId);
                        data.writeString(roomTag);
                        l.a(remote,
                                27, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 28: writes the task id, the path and then the optional RecordParam behind a 1
             * or 0 marker.
             */
            @Override
            public void startRecording(int taskId, String path,
                    RecordParam recordParam) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(taskId);
                        data.writeString(path);

                        // The marker lets the Stub tell a null RecordParam from an empty one.
                        // Without it, the Stub would try to read fields that were never written.
                        if (recordParam != null) {
                            data.writeInt(1);
                            // Flags 0 is used because this parcelable is an argument, not a return
                            // value.
                            recordParam.writeToParcel(data, 0);
                        }
                        else {
                            data.writeInt(0);
                        }

                        l.a(remote,
                                28, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 29: writes the task id, the path and the long publishId in that order.
             */
            @Override
            public void startUploadTask(int taskId, String path,
                    long publishId) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(taskId);
                        data.writeString(path);
                        data.writeLong(publishId);
                        l.a(remote,
                                29, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 30: writes the task id, the optional KGFile behind its marker, and the start
             * and end positions as longs.
             */
            @Override
            public void uploadFileChunk(int taskId, KGFile mFile,
                    long startPostion, long endPosition) throws RemoteException {
                try {
                    // Only a data parcel is obtained for this code, because the call passes null
                    // as the reply.
                    Parcel _data = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(taskId);
                        if (null != mFile) {
                            _data.writeInt(1);
                            mFile.writeToParcel(_data, 0);
                        }
                        else {
                            _data.writeInt(0);
                        }
                        _data.writeLong(startPostion);
                        _data.writeLong(endPosition);
                        // one-way call: no reply parcel
                        l.a(remote,
                                30, _data, null,
                                1);
                    } finally {
                        // Only the data parcel exists here, so it is the only one handed to l.a.
                        l.a(_data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 31: writes the task id, the path, the start time, and finally the optional
             * RecordParam. The long comes before the marker, matching the Stub.
             */
            @Override
            public void startRecordingAt(int taskId, String path,
                    long startTime, RecordParam recordParam)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(taskId);
                        data.writeString(path);
                        data.writeLong(startTime);

                        if (recordParam != null) {
                            data.writeInt(1);
                            recordParam.writeToParcel(data, 0);
                        }
                        else {
                            data.writeInt(0);
                        }

                        l.a(remote,
                                31, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 32: writes the task id and the tmpPcm string.
             */
            @Override
            public void deleteRecord(int taskId, String tmpPcm)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(taskId);
                        data.writeString(tmpPcm);
                        l.a(remote,
                                32, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 33: writes an int and a float. Calling setVolume with an int second argument
             * binds to the code 80 overload instead, so the argument type picks the code.
             */
            @Override
            public void setVolume(int trackIndex, float volume)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(trackIndex);
                        data.writeFloat(volume);
                        l.a(remote,
                                33, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 34: writes trackIndex then rate, both ints.
             */
            @Override
            public void setPlaybackRate(int trackIndex, int rate) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(trackIndex);
                        data.writeInt(rate);
                        l.a(remote, 34, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 35: writes trackIndex then audioEffect. The single-argument setAudioEffect goes
             * through code 179.
             */
            @Override
            public void setAudioEffect(int trackIndex, int audioEffect) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(trackIndex);
                        data.writeInt(audioEffect);
                        l.a(remote, 35, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 36: writes one int.
             */
            @Override
            public void setRecordMode(int recordMode) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(recordMode);
                        l.a(remote,
                                36, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 37: writes the task id and the optional RecordParam behind its marker.
             */
            @Override
            public void updateRecordParam(int taskId, RecordParam recordParam)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(taskId);

                        if (recordParam != null) {
                            data.writeInt(1);
                            recordParam.writeToParcel(data, 0);
                        }
                        else {
                            data.writeInt(0);
                        }

                        l.a(remote,
                                37, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 38: writes index, path and delay in that order.
             */
            @Override
            public void setPlayerSource(int index, String path, int delay)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(index);
                        data.writeString(path);
                        data.writeInt(delay);
                        l.a(remote,
                                38, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 39: writes index, uuid, playerSource and channel. This four-argument addTrack
             * is distinct from the twelve-argument one at code 149.
             */
            @Override
            public void addTrack(int index, String uuid, String playerSource,
                    int channel) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(index);
                        data.writeString(uuid);
                        data.writeString(playerSource);
                        data.writeInt(channel);
                        l.a(remote,
                                39, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 40: writes index, singPicPath, destFile, delay, recordId, accompanyId and
             * shareImgUrl. The two longs must stay in this order, because the Stub gives them no
             * other identity.
             */
            @Override
            public void saveRecord(int index, String singPicPath,
                    String destFile, int delay, long recordId, long accompanyId,
                    String shareImgUrl) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(index);
                        data.writeString(singPicPath);
                        data.writeString(destFile);
                        data.writeInt(delay);
                        data.writeLong(recordId);
                        data.writeLong(accompanyId);
                        data.writeString(shareImgUrl);

                        l.a(remote,
                                40, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 41: writes the int and the four strings in parameter order.
             */
            @Override
            public void reportEvent(int index, String eventId, String value,
                    String event, String value2) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(index);
                        data.writeString(eventId);
                        data.writeString(value);
                        data.writeString(event);
                        data.writeString(value2);
                        l.a(remote,
                                41, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 42: writes index, accompanyPath, sourcePath, audioSource, audioId and
             * timestamp.
             */
            @Override
            public void updateProgress(int index, String accompanyPath,
                    String sourcePath, int audioSource, long audioId,
                    long timestamp) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(index);
                        data.writeString(accompanyPath);
                        data.writeString(sourcePath);
                        data.writeInt(audioSource);
                        data.writeLong(audioId);
                        data.writeLong(timestamp);
                        l.a(remote,
                                42, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 43: writes the task id and the optional RecordParam.
             */
            @Override
            public void prepareRecording(int taskId, RecordParam recordParam)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(taskId);
                        if ((recordParam != null)) {
                            _data.writeInt(1);
                            recordParam.writeToParcel(_data, 0);
                        }
                        else {
                            _data.writeInt(0);
                        }
                        l.a(remote,
                                43, _data, _reply, 0);
                        _reply.readException();
                    }
                    finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 44: writes an int and a long.
             */
            @Override
            public void setStartTime(int index, long startTime)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(index);
                        data.writeLong(startTime);
                        l.a(remote,
                                44, data, reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 45: each boolean becomes 1 or 0. For example, true and false are sent as 1 then
             * 0.
             */
            @Override
            public void setAudioFlags(boolean audioSessionFlag,
                    boolean playFlag) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(audioSessionFlag ? 1 : 0);
                        data.writeInt(playFlag ? 1 : 0);
                        l.a(remote, 45, data,
                                reply, 0);
                        reply.readException();
                    }
                    finally {
                        l.a(reply);
                        l.a(data);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 46: writes trackType, the long position and fromUser as 1 or 0. The long keeps
             * positions past the int range intact, unlike the code 79 overload.
             */
            @Override
            public void seekTo(int trackType, long positionMs, boolean fromUser) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(trackType);
                    data.writeLong(positionMs);
                    data.writeInt(fromUser ? 1 : 0);
                    l.a(remote, 46, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 47: writes one int.
             */
            @Override
            public void setRepeatMode(int trackType) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(trackType);
                    l.a(remote, 47, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 48: writes one int.
             */
            @Override
            public void setLoopMode(int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type);
                    l.a(remote, 48, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 49: writes trackType and the long offset.
             */
            @Override
            public void setOffset(int trackType, long offsetMs) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(trackType);
                    data.writeLong(offsetMs);
                    l.a(remote, 49, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 50: writes one int.
             */
            @Override
            public void setMuteState(int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type);
                    l.a(remote, 50, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 51: writes one int.
             */
            @Override
            public void setEchoLevel(int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type);
                    l.a(remote, 51, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 52: writes one int.
             */
            @Override
            public void setReverbLevel(int levelType) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(levelType);
                    l.a(remote, 52, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 53: writes one int.
             */
            @Override
            public void setScoreMode(int scoreMode) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(scoreMode);
                    l.a(remote, 53, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 54: writes delayType and the long delay.
             */
            @Override
            public void setDelay(int delayType, long delayMs) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(delayType);
                    data.writeLong(delayMs);
                    l.a(remote, 54, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 55: sends one int and returns the int read after the header. The value is
             * returned from inside the try, and the finally block still runs before the method
             * returns.
             */
            @Override
            public int getLyricIndex(int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type);
                    l.a(remote, 55, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 56: sends the int as it is; it is not narrowed to 0 or 1.
             */
            @Override
            public void setLyricVisible(int visible) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(visible);
                    l.a(remote, 56, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 57: sends pitchSteps as a single int, the one-argument form of setPitchShift.
             */
            @Override
            public void setPitchShift(int pitchSteps) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(pitchSteps);
                    l.a(remote, 57, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 58: sends one int and reads a float back.
             */
            @Override
            public float getVolumeLevel(int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type);
                    l.a(remote, 58, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 59: sends trackType and reads a float back.
             */
            @Override
            public float getSpeed(int trackType) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(trackType);
                    l.a(remote, 59, data, reply, 0);
                    reply.readException();
                    return reply.readFloat();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 60: writes the channel, then the left gain, then the right gain.
             */
            @Override
            public void setStereoGain(int channel, float gainLeft, float gainRight) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(channel);
                    data.writeFloat(gainLeft);
                    data.writeFloat(gainRight);
                    l.a(remote, 60, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 61: sends trackType and reads a double.
             */
            @Override
            public double getPositionRatio(int trackType) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(trackType);
                    l.a(remote, 61, data, reply, 0);
                    reply.readException();
                    return reply.readDouble();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 62: writes scaleType and the double valueRatio.
             */
            @Override
            public void setScale(int scaleType, double valueRatio) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(scaleType);
                    data.writeDouble(valueRatio);
                    l.a(remote, 62, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 63: writes one int.
             */
            @Override
            public void setPreset(int value) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(value);
                    l.a(remote, 63, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 64: writes band then value.
             */
            @Override
            public void setEqualizerBand(int band, int value) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(band);
                    data.writeInt(value);
                    l.a(remote, 64, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 65: writes two ints and reads an int.
             */
            @Override
            public int getEqualizerBand(int type1, int type2) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type1);
                    data.writeInt(type2);
                    l.a(remote, 65, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 66: writes effectType, parameter, value, gainLeft and gainRight, and reads back
             * the int result.
             */
            @Override
            public int applyEffect(int effectType, int parameter, int value, int gainLeft, int gainRight) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(effectType);
                    data.writeInt(parameter);
                    data.writeInt(value);
                    data.writeInt(gainLeft);
                    data.writeInt(gainRight);
                    l.a(remote, 66, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 67: writes effectType, oldEffect, effectMode, level and type, and reads an int.
             */
            @Override
            public int applyEffectChain(int effectType, int oldEffect, int effectMode, int level, int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(effectType);
                    data.writeInt(oldEffect);
                    data.writeInt(effectMode);
                    data.writeInt(level);
                    data.writeInt(type);
                    l.a(remote, 67, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 68: sends one int and reads an int.
             */
            @Override
            public int getChannelCount(int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type);
                    l.a(remote, 68, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 69: sends one int and reads an int.
             */
            @Override
            public int getTrackCount(int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type);
                    l.a(remote, 69, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow(unused);
                }
            }

            /**
             * Code 70: sends two ints and reads an int.
             */
            @Override
            public int getPitchAt(int arg1, int arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        l.a(remote, 70, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 71: sends four ints and reads the int the method returns.
             */
            @Override
            public int setEffectParams(int arg1, int arg2, int arg3, int arg4) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        _data.writeInt(arg3);
                        _data.writeInt(arg4);
                        l.a(remote, 71, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 72: sends four ints and reads an int.
             */
            @Override
            public int setEqualizerParams(int arg1, int arg2, int arg3, int arg4) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        _data.writeInt(arg3);
                        _data.writeInt(arg4);
                        l.a(remote, 72, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 73: sends two ints and reads an int.
             */
            @Override
            public int getSpeedAt(int arg1, int arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        l.a(remote, 73, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 74: writes the int and the PlayControlListener binder, or null for a null
             * listener.
             */
            @Override
            public void registerCallback(int arg1, PlayControlListener arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeStrongBinder(arg2 != null ? arg2.asBinder() : null);
                        l.a(remote, 74, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 75: writes one int.
             */
            @Override
            public void setPlayMode(int arg1) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        l.a(remote, 75, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 76: writes one int.
             */
            @Override
            public void setRepeatMode2(int arg1) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        l.a(remote, 76, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 77: sends no arguments and reads an int.
             */
            @Override
            public int getDuration() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(remote, 77, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 78: sends one int and reads an int.
             */
            @Override
            public int getTrackIndex(int arg1) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        l.a(remote, 78, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 79: writes two ints. A position larger than the int range needs the code 46
             * overload instead.
             */
            @Override
            public void seekTo(int arg1, int arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        l.a(remote, 79, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 80: writes two ints, so it reaches the integer setVolume rather than the float
             * one at code 33.
             */
            @Override
            public void setVolume(int arg1, int arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        l.a(remote, 80, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 81: sends one int and reads an int.
             */
            @Override
            public int getScoreAt(int arg1) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        l.a(remote, 81, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 82: writes the int and then the boolean as 1 or 0.
             */
            @Override
            public void setEnabled(int arg1, boolean arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt((arg1));
                        _data.writeInt((arg2 ? 1 : 0));
                        l.a(remote, 82, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 83: sends one int and reads back an int that becomes true when it is non-zero.
             */
            @Override
            public boolean isPlaying(int arg1) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        l.a(remote, 83, _data, _reply, 0);
                        _reply.readException();
                        return (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 84: writes two ints.
             */
            @Override
            public void setTempo(int arg1, int arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        l.a(remote, 84, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 85: writes three ints in parameter order.
             */
            @Override
            public void setRange(int arg1, int arg2, int arg3) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        _data.writeInt(arg3);
                        l.a(remote, 85, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 86: writes two ints, the two-argument form of setPitchShift.
             */
            @Override
            public void setPitchShift(int arg1, int arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        l.a(remote, 86, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 87: writes the int, two strings, two longs and the listener binder, six fields
             * in the order the Stub reads them.
             */
            @Override
            public void startRecording(int arg1, String arg2, String arg3, long arg4, long arg5, MergeSegmentListener arg6) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeString(arg2);
                        _data.writeString(arg3);
                        _data.writeLong(arg4);
                        _data.writeLong(arg5);
                        _data.writeStrongBinder((arg6 != null ? arg6.asBinder() : null));
                        l.a(remote, 87, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 88: writes the int, three strings, two longs and the listener binder.
             */
            @Override
            public void startRecordingWithAccompaniment(int arg1, String arg2, String arg3, String arg4, long arg5, long arg6, MergeSegmentListener arg7) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeString(arg2);
                        _data.writeString(arg3);
                        _data.writeString(arg4);
                        _data.writeLong(arg5);
                        _data.writeLong(arg6);
                        _data.writeStrongBinder((arg7 != null ? arg7.asBinder() : null));
                        l.a(remote, 88, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 89: writes the int, a string, three longs and the final boolean as 1 or 0.
             */
            @Override
            public void setSegment(int arg1, String arg2, long arg3, long arg4, long arg5, boolean arg6) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeString(arg2);
                        _data.writeLong(arg3);
                        _data.writeLong(arg4);
                        _data.writeLong(arg5);
                        _data.writeInt((arg6 ? 1 : 0));
                        l.a(remote, 89, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 90: writes one int.
             */
            @Override
            public void setLoopMode2(int arg1) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        l.a(remote, 90, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 91: writes only the listener binder, with no leading id.
             */
            @Override
            public void registerListener(OnPlayerOwnerChangedListener arg1) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
                        l.a(remote, 91, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 92: sends no arguments.
             */
            @Override
            public void stop2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(remote, 92, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 93: sends no arguments and reads an int.
             */
            @Override
            public int getCount() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(this.remote, 93, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }

                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 94: writeIntArray sends the length first and then each element; a null array is
             * sent as -1 and arrives as null. The mode follows the array.
             */
            @Override
            public void setBandLevels(int levels[], int mode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeIntArray(levels);

                        _data.writeInt(mode);

                        l.a(this.remote, 94, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 95: sends no arguments and reads an int.
             */
            @Override
            public int getPosition() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(this.remote, 95, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }

                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 96: sends no arguments and reads an int.
             */
            @Override
            public int getDuration2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(this.remote, 96, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }

                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 97: sends no arguments and reads an int.
             */
            @Override
            public int getRepeatMode() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(this.remote, 97, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }

                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 98: sends the flag as 1 or 0.
             */
            @Override
            public void setLooping(boolean looping) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(looping ? 1 : 0);
                        l.a(this.remote, 98, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 99: writes the index and the mute flag as 1 or 0.
             */
            @Override
            public void setTrackMuted(int index, boolean mute) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(index);
                        _data.writeInt(mute ? 1 : 0);
                        l.a(this.remote, 99, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 100: sends no arguments and reads a float, the argument-free getSpeed.
             */
            @Override
            public float getSpeed() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    float _result;

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(this.remote, 100, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readFloat();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }

                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 101: writes the track index and then the int array.
             */
            @Override
            public void setSegments(int trackIndex, int[] times) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(trackIndex);
                        _data.writeIntArray(times);
                        l.a(this.remote, 101, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 102: writes trackIndex, start, end and enable as 1 or 0.
             */
            @Override
            public void setRegion(int trackIndex, int start, int end, boolean enable) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(trackIndex);
                        _data.writeInt(start);
                        _data.writeInt(end);
                        _data.writeInt(enable ? 1 : 0);
                        l.a(this.remote, 102, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 103: writes emTrack, the double array, fillMissing and tide. Both booleans go
             * as separate ints after the array.
             */
            @Override
            public void applyScores(int emTrack, double[] emValues, boolean fillMissing, boolean tide)
                    throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(emTrack);
                        _data.writeDoubleArray(emValues);
                        _data.writeInt(fillMissing ? 1 : 0);
                        _data.writeInt(tide ? 1 : 0);
                        l.a(this.remote, 103, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 104: sends no arguments.
             */
            @Override
            public void stopPlayback() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(this.remote, 104, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 105: sends no arguments and turns the int reply into a boolean.
             */
            @Override
            public boolean isPlaying() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(this.remote, 105, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }

                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 106: writes the file string and loop as 1 or 0.
             */
            @Override
            public void prepare(String file, boolean loop) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeString(file);
                        _data.writeInt(loop ? 1 : 0);
                        l.a(this.remote, 106, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 107: sends the path and reads a marker; the entity is rebuilt through its
             * CREATOR only when the marker is non-zero, otherwise null is returned.
             */
            @Override
            public KtvFileMediaProbeEntity probeFile(String file) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeString(file);
                        l.a(this.remote, 107, _data, _reply, 0);
                        _reply.readException();
                        KtvFileMediaProbeEntity _result = _reply.readInt() != 0
                                ? KtvFileMediaProbeEntity.CREATOR.createFromParcel(_reply)
                                : null;
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 108: sends the file string and reads an optional entity the same way as
             * probeFile.
             */
            @Override
            public KtvFileMediaProbeEntity getFileInfo(String file) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeString(file);
                        l.a(this.remote, 108, _data, _reply, 0);
                        _reply.readException();
                        KtvFileMediaProbeEntity _result = _reply.readInt() != 0
                                ? KtvFileMediaProbeEntity.CREATOR.createFromParcel(_reply)
                                : null;
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 109: writes the track index and enabled as 1 or 0.
             */
            @Override
            public void setTrackEnabled(int trackIndex, boolean enabled) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(trackIndex);
                        _data.writeInt(enabled ? 1 : 0);
                        l.a(this.remote, 109, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 110: sends no arguments and reads an int.
             */
            @Override
            public int getCurrentIndex() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(this.remote, 110, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }

                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 111: writes index, path, type and timestamp. The timestamp is an int here, even
             * though getTimestamp at code 113 returns a long.
             */
            @Override
            public void insertItem(int index, String path, int type, int timestamp) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(index);
                        _data.writeString(path);
                        _data.writeInt(type);
                        _data.writeInt(timestamp);
                        l.a(this.remote, 111, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 112: writes one int.
             */
            @Override
            public void removeItem(int index) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(index);
                        l.a(this.remote, 112, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 113: sends the item index and reads a long.
             */
            @Override
            public long getTimestamp(int item) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(item);
                        l.a(this.remote, 113, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readLong();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 114: writes the item index and the name.
             */
            @Override
            public void setItemName(int item, String name) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(item);
                        _data.writeString(name);
                        l.a(this.remote, 114, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 115: writes the item index and the path.
             */
            @Override
            public void setItemPath(int item, String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(item);
                        _data.writeString(path);
                        l.a(this.remote, 115, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 116: writes one int.
             */
            @Override
            public void deleteItem(int item) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();

                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(item);
                        l.a(this.remote, 116, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 117: writes pipelineId, kind, startMs and durationMs. These calls name l.a by
             * its full package path, which makes no difference to the arguments written.
             */
            @Override
            public void setPlayRange(int pipelineId, String kind, long startMs, long durationMs) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(kind);
                        data.writeLong(startMs);
                        data.writeLong(durationMs);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 117, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 118: writes pipelineId and the url string.
             */
            @Override
            public void setNameAt(int pipelineId, String url) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(url);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 118, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 119: writes pipelineId and cropMode.
             */
            @Override
            public void setIndexValue(int pipelineId, int cropMode) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(cropMode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 119, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 120: writes pipelineId and textureMode.
             */
            @Override
            public void setIndexFlag(int pipelineId, int textureMode) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(textureMode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 120, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 121: writes pipelineId and isLive as 1 or 0. The other setFlagAt, boolean then
             * long, is code 153.
             */
            @Override
            public void setFlagAt(int pipelineId, boolean isLive) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(isLive ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 121, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 122: sends pipelineId and reads back a boolean from the int reply.
             */
            @Override
            public boolean isEnabledAt(int pipelineId) throws RemoteException {
                try {
                    boolean result;
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 122, data, reply, 0);
                        reply.readException();
                        result = reply.readInt() != 0;
                        return result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 123: sends no arguments.
             */
            @Override
            public void start() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 123, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 124: sends no arguments.
             */
            @Override
            public void stop() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 124, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 125: writes the ByteData behind a 1 or 0 marker, then, after the header, copies
             * the returned state back into the same object.
             */
            @Override
            public void transferData(ByteData res) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // A null res is sent as marker 0, and the Stub then writes marker 0 back,
                        // so the later readFromParcel branch is not taken for a null buffer.
                        if (res != null) {
                            data.writeInt(1);
                            res.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 125, data, reply, 0);
                        reply.readException();
                        // the service sends the buffer back filled in
                        if (reply.readInt() != 0) {
                            res.readFromParcel(reply);
                        }
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 126: writes pipelineId and sensitivity.
             */
            @Override
            public void setSizeValue(int pipelineId, int sensitivity) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(sensitivity);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 126, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 127: writes pipelineId and the language string.
             */
            @Override
            public void setLabelAt(int pipelineId, String language) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(language);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 127, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 128: writes pipelineId and the model string.
             */
            @Override
            public void setTagAt(int pipelineId, String model) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(model);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 128, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 129: writes pipelineId and the text string.
             */
            @Override
            public void setUrlAt(int pipelineId, String text) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeString(text);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 129, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 130: sends no arguments and reads an int, the argument-free getStatus.
             */
            @Override
            public int getStatus() throws RemoteException {
                try {
                    int result;
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 130, data, reply, 0);
                        reply.readException();
                        result = reply.readInt();
                        return result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 131: writes pipelineId and delayStrategy.
             */
            @Override
            public void setRangeValue(int pipelineId, int delayStrategy) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(delayStrategy);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 131, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 132: writes pipelineId and filterEnabled as 1 or 0.
             */
            @Override
            public void setMuteAt(int pipelineId, boolean filterEnabled) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(filterEnabled ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 132, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 133: writes pipelineId, primary and filterEnabled, each boolean as its own int.
             */
            @Override
            public void setFlagsAt(int pipelineId, boolean primary, boolean filterEnabled) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(primary ? 1 : 0);
                        data.writeInt(filterEnabled ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 133, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 134: writes pipelineId and enabled as 1 or 0.
             */
            @Override
            public void setVisibleAt(int pipelineId, boolean enabled) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(enabled ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 134, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 135: writes the single filePath string.
             */
            @Override
            public void setKeyName(String filePath) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeString(filePath);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 135, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 136: writes one int.
             */
            @Override
            public void removeAt(int pipelineId) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 136, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 137: sends pipelineId and reads a long.
             */
            @Override
            public long getLongAt(int pipelineId) throws RemoteException {
                try {
                    long result;
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 137, data, reply, 0);
                        reply.readException();
                        result = reply.readLong();
                        return result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 138: writes fromPipeline, toPipeline and applyFilter as 1 or 0.
             */
            @Override
            public void setPairFlag(int fromPipeline, int toPipeline, boolean applyFilter) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(fromPipeline);
                        data.writeInt(toPipeline);
                        data.writeInt(applyFilter ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 138, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 139: writes pipelineId and windowMode.
             */
            @Override
            public void setOffsetValue(int pipelineId, int windowMode) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(windowMode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 139, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 140: writes pipelineId and pixels.
             */
            @Override
            public void setLimitValue(int pipelineId, int pixels) throws RemoteException {
                try {
                    Parcel data;
                    Parcel reply;
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                        data.writeInt(pipelineId);
                        data.writeInt(pixels);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 140, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Code 141: writes type and status. This is a normal two-way call, so the caller waits
             * for the header.
             */
            @Override
            public void notifyIntPair(int type, int status) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(type);
                        __data.writeInt(status);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 141, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 142: writes one string.
             */
            @Override
            public void notifyString(String msg) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeString(msg);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 142, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 143: writes one long.
             */
            @Override
            public void notifyLong(long value) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeLong(value);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 143, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 144: writes the int index and the long value.
             */
            @Override
            public void notifyIntLong(int index, long value) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(index);
                        __data.writeLong(value);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 144, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 145: writes three strings in order.
             */
            @Override
            public void notifyStringTriple(String s1, String s2, String s3) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeString(s1);
                        __data.writeString(s2);
                        __data.writeString(s3);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 145, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 146: writes type, the array and count; count is sent as given, not derived from
             * the array.
             */
            @Override
            public void notifyIntArray(int type, int[] values, int count) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(type);
                        __data.writeIntArray(values);
                        __data.writeInt(count);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 146, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 147: writes op and two longs, then returns the reply's byte array, which is
             * null when the service returned null.
             */
            @Override
            public byte[] queryBytes(String op, long v1, long v2) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeString(op);
                        __data.writeLong(v1);
                        __data.writeLong(v2);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 147, __data, __reply, 0);
                        __reply.readException();
                        return __reply.createByteArray();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 148: writes two strings and the MergeDecryptListener binder.
             */
            @Override
            public void attachCallback(String s1, String s2, MergeDecryptListener listener) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeString(s1);
                        __data.writeString(s2);
                        __data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 148, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 149: writes the int, eight strings, the second int, the long and the
             * OnTrimListener binder. All eight strings share one type, so only their position
             * tells the service which is which.
             */
            @Override
            public void addTrack(int i, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, int i2, long l, OnTrimListener listener) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(i);
                        __data.writeString(s1);
                        __data.writeString(s2);
                        __data.writeString(s3);
                        __data.writeString(s4);
                        __data.writeString(s5);
                        __data.writeString(s6);
                        __data.writeString(s7);
                        __data.writeString(s8);
                        __data.writeInt(i2);
                        __data.writeLong(l);
                        __data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 149, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 150: writes the same twelve fields as addTrack at code 149, under a different
             * code.
             */
            @Override
            public void updateTrack(int i, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, int i2, long l, OnTrimListener listener) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(i);
                        __data.writeString(s1);
                        __data.writeString(s2);
                        __data.writeString(s3);
                        __data.writeString(s4);
                        __data.writeString(s5);
                        __data.writeString(s6);
                        __data.writeString(s7);
                        __data.writeString(s8);
                        __data.writeInt(i2);
                        __data.writeLong(l);
                        __data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 150, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 151: writes five strings, two longs and the int.
             */
            @Override
            public void reportStats(String s1, String s2, String s3, String s4, String s5, long l1, long l2, int i) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeString(s1);
                        __data.writeString(s2);
                        __data.writeString(s3);
                        __data.writeString(s4);
                        __data.writeString(s5);
                        __data.writeLong(l1);
                        __data.writeLong(l2);
                        __data.writeInt(i);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 151, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 152: writes fmt, codec, w, h, bitrate, audioBr, fps and the listener binder, in
             * that order.
             */
            @Override
            public void configureOutput(String fmt, String codec, int w, int h, int bitrate, int audioBr, int fps, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeString(fmt);
                        __data.writeString(codec);
                        __data.writeInt(w);
                        __data.writeInt(h);
                        __data.writeInt(bitrate);
                        __data.writeInt(audioBr);
                        __data.writeInt(fps);
                        __data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 152, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 153: writes the flag as 1 or 0 and then the long ts.
             */
            @Override
            public void setFlagAt(boolean flag, long ts) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(flag ? 1 : 0);
                        _data.writeLong(ts);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 153, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 154: writes the float array with its length; a null array arrives as null.
             */
            @Override
            public void setEqualizer(float[] eqValues) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeFloatArray(eqValues);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 154, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 155: writes the int, six strings, the float array, the long, the second int and
             * the listener binder.
             */
            @Override
            public void addEffectTrack(int i, String s1, String s2, String s3, String s4, String s5, String s6, float[] fArr, long l, int i2, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(i);
                        __data.writeString(s1);
                        __data.writeString(s2);
                        __data.writeString(s3);
                        __data.writeString(s4);
                        __data.writeString(s5);
                        __data.writeString(s6);
                        __data.writeFloatArray(fArr);
                        __data.writeLong(l);
                        __data.writeInt(i2);
                        __data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 155, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 156: writes the int, the optional OnekeyMergeInfoPublic behind a 1 or 0 marker,
             * and the listener binder.
             */
            @Override
            public void setMergeInfo(int i, OnekeyMergeInfoPublic onekeyMergeInfoPublic, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(i);
                        if (onekeyMergeInfoPublic != null) {
                            __data.writeInt(1);
                            onekeyMergeInfoPublic.writeToParcel(__data, 0);
                        } else {
                            __data.writeInt(0);
                        }
                        __data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 156, __data, __reply, 0);
                        __reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 157: writes one int.
             */
            @Override
            public void setSlot(int ch) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(ch);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 157, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 158: writes two strings and the listener binder.
             */
            @Override
            public void bindListener(String s1, String s2, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeString(s1);
                        _data.writeString(s2);
                        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 158, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 159: sends no arguments and returns the reply's byte array, possibly null.
             */
            @Override
            public byte[] fetchState() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 159, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createByteArray();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 160: sends one int and turns the binder in the reply into an
             * OnPlayerInfoListener through that type's Stub.asInterface.
             */
            @Override
            public OnPlayerInfoListener getOnInfoListener(int ch) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(ch);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 160, _data, _reply, 0);
                        _reply.readException();
                        return OnPlayerInfoListener.Stub.asInterface(_reply.readStrongBinder());
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 161: writes one int.
             */
            @Override
            public void releaseSlot(int ch) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(ch);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 161, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 162: writes one int. From here to the end, methods have no outer catch, so a
             * RemoteException or runtime exception leaves the method directly instead of passing
             * through rethrow.
             */
            @Override
            public void clearSlot(int cpuType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(cpuType);
                    l.a(remote, 162, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 163: sends no arguments and maps the int reply to a boolean.
             */
            @Override
            public boolean isPlaying2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(remote, 163, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            /**
             * Code 164: writes both byte arrays, either of which may be null, and returns a new
             * array read from the reply. The output argument is not filled in by this method.
             */
            @Override
            public byte[] transferBytes(byte[] input, byte[] output) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeByteArray(input);
                    _data.writeByteArray(output);
                    l.a(remote, 164, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;

            }

            /**
             * Code 165: writeTypedList writes the size and then each element behind a presence
             * marker, so null entries in the list survive the trip as null.
             */
            @Override
            public void setOpusList(List<KtvGenericOpus> opusList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeTypedList(opusList);
                    l.a(remote, 165, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 166: sends no arguments and rebuilds the list with KtvGenericOpus.CREATOR; a
             * null list from the service comes back as null.
             */
            @Override
            public List<KtvGenericOpus> getOpusList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<KtvGenericOpus> _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(remote, 166, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(KtvGenericOpus.CREATOR);
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            /**
             * Code 167: writes one int.
             */
            @Override
            public void setCurrentIndex(int currentIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(currentIndex);
                    l.a(remote, 167, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 168: sends no arguments and reads an int.
             */
            @Override
            public int getCurrentIndex2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(remote, 168, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            /**
             * Code 169: writes one int.
             */
            @Override
            public void setVoiceMode(int voiceMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(voiceMode);
                    l.a(remote, 169, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 170: sends no arguments and returns the current opus, or null when the marker
             * in the reply is 0.
             */
            @Override
            public KtvGenericOpus getCurrentOpus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                KtvGenericOpus _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(remote, 170, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = KtvGenericOpus.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            /**
             * Code 171: writes only the callback's binder, or null.
             */
            @Override
            public void registerCallback(KtvVoicePlayCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeStrongBinder((null != callback ? callback.asBinder() : null));
                    l.a(remote, 171, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 172: writes the callback's binder, using the same layout as code 171.
             */
            @Override
            public void unregisterCallback(KtvVoicePlayCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeStrongBinder((null != callback ? callback.asBinder() : null));
                    l.a(remote, 172, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 173: writes event, type, keyId, code and msg. This reportEvent overload is
             * separate from the five-string one at code 41.
             */
            @Override
            public void reportEvent(int event, int type, long keyId, int code, String msg)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(event);
                    _data.writeInt(type);
                    _data.writeLong(keyId);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    l.a(remote, 173, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 174: writes the method int and the optional Bundle behind its marker, and
             * returns the int the service answers.
             */
            @Override
            public int execCommand(int method, Bundle params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(method);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(remote, 174, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            /**
             * Code 175: writes the method int and the string, and reads an int.
             */
            @Override
            public int getStatus(int method, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(method);
                    _data.writeString(value);
                    l.a(remote, 175, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            /**
             * Code 176: writes the long progress, then duration and totalduration as ints.
             */
            @Override
            public void updateProgress(long progress, int duration, int totalduration) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeLong(progress);
                    _data.writeInt(duration);
                    _data.writeInt(totalduration);
                    l.a(remote, 176, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 177: writes opusId, actionType and from.
             */
            @Override
            public void recordAction(long opusId, int actionType, String from) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeLong(opusId);
                    _data.writeInt(actionType);
                    _data.writeString(from);
                    l.a(remote, 177, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 178: writeStringList writes the count and then each string; a null list arrives
             * as null.
             */
            @Override
            public void setTagList(List<String> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeStringList(list);
                    l.a(remote, 178, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 179: writes one int, the single-argument setAudioEffect.
             */
            @Override
            public void setAudioEffect(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(mode);
                    l.a(remote, 179, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 180: writes one int.
             */
            @Override
            public void setSpeed(int speed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt(speed);
                    l.a(remote, 180, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 181: sends no arguments and reads a long.
             */
            @Override
            public long getPosition2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(remote, 181, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
                return _result;
            }

            /**
             * Code 182: writes autoplay as 1 or 0.
             */
            @Override
            public void setAutoPlay(boolean autoplay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeInt((autoplay ? 1 : 0));
                    l.a(remote, 182, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 183: writes the key and then the value.
             */
            @Override
            public void saveSetting(String key, String val) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeString(key);
                    _data.writeString(val);
                    l.a(remote, 183, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 184: sends no arguments.
             */
            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    l.a(remote, 184, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Code 185: writes the key, the value and toread as 1 or 0.
             */
            @Override
            public void saveSettingWithFlag(String key, String val, boolean toread) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                    _data.writeString(key);
                    _data.writeString(val);
                    _data.writeInt((toread ? 1 : 0));
                    l.a(remote, 185, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Throws the call's failure unchanged, checked exceptions included, so a caller sees
             * the RemoteException or runtime exception the transaction raised. Declared to return
             * an exception only so callers can write "throw rethrow(thrown)".
             */
            private static RuntimeException rethrow(Throwable thrown) {
                // Calling throwAs with T inferred as RuntimeException makes the compiler treat the
                // throw as unchecked. Because the cast is erased at runtime, the original
                // throwable, checked or not, is thrown as it is.
                Proxy2.<RuntimeException>throwAs(thrown);
                // This return is never reached, since the line above always throws; it exists only
                // because the method declares a return type.
                return null;
            }

            /**
             * The cast to the type variable T cannot be checked at runtime, hence the suppression.
             * Nothing is converted: the object thrown is the one passed in.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> void throwAs(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * Code 1. The listener is sent as a binder, and the service side receives it through the
     * listener type's own asInterface.
     */
    void registerCompletionListener(int id, PlayerCompletionListener listener) throws RemoteException;
    void registerSeekListener(int id, OnPlayerSeekCompletionListener listener) throws RemoteException;
    void registerErrorListener(int id, PlayerErrorListener listener) throws RemoteException;
    void registerInfoListener(int id, OnPlayerInfoListener listener) throws RemoteException;
    void registerSongListener(int id, OnPlayerInfo2Listener listener) throws RemoteException;
    void registerPreparedListener(int id, OnPlayerPreparedListener listener) throws RemoteException;
    void registerRecordStartListener(int id, OnPlayerStartRecordListener listener) throws RemoteException;
    void registerBufferListener(int id, PlayerBufferListener listener) throws RemoteException;
    void registerQueueListener(int id, MergeCompletionListener listener) throws RemoteException;
    void registerStopListener(int id, OnPlayerStopListener listener) throws RemoteException;
    void registerBufferingStartListener(int id, OnBufferingStartListener listener) throws RemoteException;
    void registerBufferingEndListener(int id, OnBufferingEndListener listener) throws RemoteException;
    /**
     * Code 13; the result travels as a long after the reply header.
     */
    long getLongProperty(int id) throws RemoteException;
    long getLongStat(int id) throws RemoteException;
    int getIntProperty(int id) throws RemoteException;
    /**
     * Code 16; the boolean travels as 1 or 0.
     */
    boolean isEnabled(int id) throws RemoteException;
    int getIntStat(int id) throws RemoteException;
    int getIntSetting(int id) throws RemoteException;
    int getIntConfig(int id) throws RemoteException;
    int getIntState(int id) throws RemoteException;
    void setModeValue(int id) throws RemoteException;
    /**
     * Code 22; it takes no arguments.
     */
    void reset() throws RemoteException;
    void setMode(int id) throws RemoteException;
    /**
     * Code 24. The six-argument setSegment is code 89.
     */
    void setSegment(int startSegment, int setEndSegment) throws RemoteException;
    void setLoopSegment(int startSegment, int setEndSegment) throws RemoteException;
    void configureAudio(int samplerate, int channels, int inputTransLevel, int bitsPerFrame, int outBitRate) throws RemoteException;
    void setRoomTag(int roomId, String roomTag) throws RemoteException;
    /**
     * Code 28. The RecordParam may be null, which is sent as a 0 marker.
     */
    void startRecording(int taskId, String path, RecordParam recordParam) throws RemoteException;
    void startUploadTask(int taskId, String path, long publishId) throws RemoteException;
    /**
     * Code 30, the only call sent with the one-way flag and without a reply.
     */
    void uploadFileChunk(int taskId, KGFile mFile, long startPostion, long endPosition) throws RemoteException;
    void startRecordingAt(int taskId, String path, long startTime, RecordParam recordParam) throws RemoteException;
    void deleteRecord(int taskId, String tmpPcm) throws RemoteException;
    /**
     * Code 33. The int-volume overload is code 80.
     */
    void setVolume(int id, float volume) throws RemoteException;
    void setPlaybackRate(int trackIndex, int rate) throws RemoteException;
    /**
     * Code 35. The one-argument setAudioEffect is code 179.
     */
    void setAudioEffect(int trackIndex, int audioEffect) throws RemoteException;
    void setRecordMode(int recordMode) throws RemoteException;
    void updateRecordParam(int id, RecordParam param) throws RemoteException;
    void setPlayerSource(int index, String path, int delay) throws RemoteException;
    /**
     * Code 39. The twelve-argument addTrack is code 149.
     */
    void addTrack(int index, String uuid, String playerSource, int channel) throws RemoteException;
    void saveRecord(int index, String singPicPath, String destFile, int delay, long recordId, long accompanyId, String shareImgUrl) throws RemoteException;
    /**
     * Code 41. The numeric reportEvent overload is code 173.
     */
    void reportEvent(int index, String eventId, String value, String event, String value2) throws RemoteException;
    /**
     * Code 42. The three-argument updateProgress is code 176.
     */
    void updateProgress(int index, String accompanyPath, String sourcePath, int audioSource, long audioId, long timestamp) throws RemoteException;
    void prepareRecording(int taskId, RecordParam recordParam) throws RemoteException;
    void setStartTime(int index, long startTime) throws RemoteException;
    void setAudioFlags(boolean audioSessionFlag, boolean playFlag) throws RemoteException;
    /**
     * Code 46; the position is a long. The two-int seekTo is code 79.
     */
    void seekTo(int trackType, long positionMs, boolean fromUser) throws RemoteException;
    void setRepeatMode(int trackType) throws RemoteException;
    void setLoopMode(int type) throws RemoteException;
    void setOffset(int trackType, long offsetMs) throws RemoteException;
    void setMuteState(int type) throws RemoteException;
    void setEchoLevel(int type) throws RemoteException;
    void setReverbLevel(int levelType) throws RemoteException;
    void setScoreMode(int scoreMode) throws RemoteException;
    void setDelay(int id, long delay) throws RemoteException;
    int getLyricIndex(int type) throws RemoteException;
    void setLyricVisible(int visible) throws RemoteException;
    /**
     * Code 57. The two-int setPitchShift is code 86.
     */
    void setPitchShift(int pitchSteps) throws RemoteException;
    float getVolumeLevel(int type) throws RemoteException;
    /**
     * Code 59. The argument-free getSpeed is code 100.
     */
    float getSpeed(int id) throws RemoteException;
    void setStereoGain(int channel, float gainLeft, float gainRight) throws RemoteException;
    /**
     * Code 61; this is the only method here that returns a double.
     */
    double getPositionRatio(int trackType) throws RemoteException;
    void setScale(int scaleType, double valueRatio) throws RemoteException;
    void setPreset(int value) throws RemoteException;
    void setEqualizerBand(int band, int value) throws RemoteException;
    int getEqualizerBand(int type1, int type2) throws RemoteException;
    int applyEffect(int effectType, int parameter, int value, int gainLeft, int gainRight) throws RemoteException;
    int applyEffectChain(int effectType, int oldEffect, int effectMode, int level, int type) throws RemoteException;
    int getChannelCount(int type) throws RemoteException;
    int getTrackCount(int type) throws RemoteException;
    int getPitchAt(int arg1, int arg2) throws RemoteException;
    int setEffectParams(int arg1, int arg2, int arg3, int arg4) throws RemoteException;
    int setEqualizerParams(int arg1, int arg2, int arg3, int arg4) throws RemoteException;
    int getSpeedAt(int arg1, int arg2) throws RemoteException;
    /**
     * Code 74. The callback-only registerCallback is code 171.
     */
    void registerCallback(int arg1, PlayControlListener arg2) throws RemoteException;
    void setPlayMode(int arg1) throws RemoteException;
    void setRepeatMode2(int arg1) throws RemoteException;
    int getDuration() throws RemoteException;
    int getTrackIndex(int arg1) throws RemoteException;
    void seekTo(int arg1, int arg2) throws RemoteException;
    void setVolume(int arg1, int arg2) throws RemoteException;
    int getScoreAt(int arg1) throws RemoteException;
    void setEnabled(int arg1, boolean arg2) throws RemoteException;
    /**
     * Code 83. The argument-free isPlaying is code 105.
     */
    boolean isPlaying(int id) throws RemoteException;
    void setTempo(int id, int tempo) throws RemoteException;
    void setRange(int arg1, int arg2, int arg3) throws RemoteException;
    void setPitchShift(int id, int pitch) throws RemoteException;
    /**
     * Code 87. The three-argument startRecording is code 28.
     */
    void startRecording(int arg1, String arg2, String arg3, long arg4, long arg5, MergeSegmentListener arg6) throws RemoteException;
    void startRecordingWithAccompaniment(int arg1, String arg2, String arg3, String arg4, long arg5, long arg6, MergeSegmentListener arg7) throws RemoteException;
    void setSegment(int arg1, String arg2, long arg3, long arg4, long arg5, boolean arg6) throws RemoteException;
    void setLoopMode2(int arg1) throws RemoteException;
    void registerListener(OnPlayerOwnerChangedListener arg1) throws RemoteException;
    void stop2() throws RemoteException;
    int getCount() throws RemoteException;
    /**
     * Code 94; a null levels array is delivered as null.
     */
    void setBandLevels(int[] levels, int mode) throws RemoteException;
    int getPosition() throws RemoteException;
    int getDuration2() throws RemoteException;
    int getRepeatMode() throws RemoteException;
    void setLooping(boolean looping) throws RemoteException;
    void setTrackMuted(int index, boolean mute) throws RemoteException;
    float getSpeed() throws RemoteException;
    void setSegments(int trackIndex, int[] times) throws RemoteException;
    void setRegion(int trackIndex, int start, int end, boolean enable) throws RemoteException;
    void applyScores(int emTrack, double[] emValues, boolean fillMissing, boolean tide) throws RemoteException;
    void stopPlayback() throws RemoteException;
    boolean isPlaying() throws RemoteException;
    void prepare(String file, boolean loop) throws RemoteException;
    /**
     * Code 107; it may return null, encoded as a 0 marker in the reply.
     */
    KtvFileMediaProbeEntity probeFile(String path) throws RemoteException;
    KtvFileMediaProbeEntity getFileInfo(String file) throws RemoteException;
    void setTrackEnabled(int trackIndex, boolean enabled) throws RemoteException;
    int getCurrentIndex() throws RemoteException;
    void insertItem(int index, String path, int type, int timestamp) throws RemoteException;
    void removeItem(int index) throws RemoteException;
    long getTimestamp(int item) throws RemoteException;
    void setItemName(int item, String name) throws RemoteException;
    void setItemPath(int item, String path) throws RemoteException;
    void deleteItem(int item) throws RemoteException;
    void setPlayRange(int pipelineId, String kind, long startMs, long durationMs) throws RemoteException;
    void setNameAt(int pipelineId, String url) throws RemoteException;
    void setIndexValue(int pipelineId, int cropMode) throws RemoteException;
    void setIndexFlag(int pipelineId, int textureMode) throws RemoteException;
    /**
     * Code 121. The boolean-and-long setFlagAt is code 153.
     */
    void setFlagAt(int pipelineId, boolean isLive) throws RemoteException;
    boolean isEnabledAt(int pipelineId) throws RemoteException;
    void start() throws RemoteException;
    void stop() throws RemoteException;
    /**
     * Code 125; the ByteData is both sent and copied back from the reply into the caller's object.
     */
    void transferData(ByteData res) throws RemoteException;
    void setSizeValue(int pipelineId, int sensitivity) throws RemoteException;
    void setLabelAt(int pipelineId, String language) throws RemoteException;
    void setTagAt(int pipelineId, String model) throws RemoteException;
    void setUrlAt(int pipelineId, String text) throws RemoteException;
    /**
     * Code 130. The two-argument getStatus is code 175.
     */
    int getStatus() throws RemoteException;
    void setRangeValue(int pipelineId, int delayStrategy) throws RemoteException;
    void setMuteAt(int pipelineId, boolean filterEnabled) throws RemoteException;
    void setFlagsAt(int pipelineId, boolean primary, boolean filterEnabled) throws RemoteException;
    void setVisibleAt(int pipelineId, boolean enabled) throws RemoteException;
    void setKeyName(String filePath) throws RemoteException;
    void removeAt(int pipelineId) throws RemoteException;
    long getLongAt(int pipelineId) throws RemoteException;
    void setPairFlag(int fromPipeline, int toPipeline, boolean applyFilter) throws RemoteException;
    void setOffsetValue(int pipelineId, int windowMode) throws RemoteException;
    void setLimitValue(int pipelineId, int pixels) throws RemoteException;
    void notifyIntPair(int type, int status) throws RemoteException;
    void notifyString(String msg) throws RemoteException;
    void notifyLong(long value) throws RemoteException;
    void notifyIntLong(int index, long value) throws RemoteException;
    void notifyStringTriple(String s1, String s2, String s3) throws RemoteException;
    void notifyIntArray(int type, int[] values, int count) throws RemoteException;
    /**
     * Code 147; it may return null.
     */
    byte[] queryBytes(String op, long v1, long v2) throws RemoteException;
    void attachCallback(String s1, String s2, MergeDecryptListener listener) throws RemoteException;
    /**
     * Code 149; it shares its twelve-field layout with updateTrack at code 150.
     */
    void addTrack(int i, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, int i2, long l, OnTrimListener listener) throws RemoteException;
    void updateTrack(int i, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, int i2, long l, OnTrimListener listener) throws RemoteException;
    void reportStats(String s1, String s2, String s3, String s4, String s5, long l1, long l2, int i) throws RemoteException;
    void configureOutput(String fmt, String codec, int w, int h, int bitrate, int audioBr, int fps, MergeSegmentListener listener) throws RemoteException;
    void setFlagAt(boolean flag, long ts) throws RemoteException;
    void setEqualizer(float[] eqValues) throws RemoteException;
    void addEffectTrack(int i, String s1, String s2, String s3, String s4, String s5, String s6, float[] fArr, long l, int i2, MergeSegmentListener listener) throws RemoteException;
    void setMergeInfo(int i, OnekeyMergeInfoPublic onekeyMergeInfoPublic, MergeSegmentListener listener) throws RemoteException;
    void setSlot(int ch) throws RemoteException;
    void bindListener(String s1, String s2, MergeSegmentListener listener) throws RemoteException;
    byte[] fetchState() throws RemoteException;
    /**
     * Code 160; the result is a listener rebuilt from a binder in the reply.
     */
    OnPlayerInfoListener getOnInfoListener(int ch) throws RemoteException;
    void releaseSlot(int ch) throws RemoteException;
    void clearSlot(int cpuType) throws RemoteException;
    boolean isPlaying2() throws RemoteException;
    /**
     * Code 164; the result is a fresh array read from the reply.
     */
    byte[] transferBytes(byte[] input, byte[] output) throws RemoteException;
    void setOpusList(List<KtvGenericOpus> opusList) throws RemoteException;
    /**
     * Code 166; it may return null when the service returns null.
     */
    List<KtvGenericOpus> getOpusList() throws RemoteException;
    void setCurrentIndex(int currentIndex) throws RemoteException;
    int getCurrentIndex2() throws RemoteException;
    void setVoiceMode(int voiceMode) throws RemoteException;
    /**
     * Code 170; it may return null, using the same marker scheme as probeFile.
     */
    KtvGenericOpus getCurrentOpus() throws RemoteException;
    /**
     * Code 171, paired with unregisterCallback at code 172.
     */
    void registerCallback(KtvVoicePlayCallback callback) throws RemoteException;
    void unregisterCallback(KtvVoicePlayCallback callback) throws RemoteException;
    void reportEvent(int event, int type, long keyId, int code, String msg) throws RemoteException;
    /**
     * Code 174; the Bundle may be null.
     */
    int execCommand(int method, Bundle params) throws RemoteException;
    int getStatus(int method, String value) throws RemoteException;
    void updateProgress(long progress, int duration, int totalduration) throws RemoteException;
    void recordAction(long opusId, int actionType, String from) throws RemoteException;
    void setTagList(List<String> list) throws RemoteException;
    void setAudioEffect(int mode) throws RemoteException;
    void setSpeed(int speed) throws RemoteException;
    long getPosition2() throws RemoteException;
    void setAutoPlay(boolean autoplay) throws RemoteException;
    void saveSetting(String key, String val) throws RemoteException;
    void release() throws RemoteException;
    /**
     * Code 185, the highest code; a new method would need code 186 on both sides.
     */
    void saveSettingWithFlag(String key, String val, boolean toread) throws RemoteException;
}
