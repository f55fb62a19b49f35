package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.framework.common.entity.ByteData;
import com.zaltatro.ktv.framework.common.entity.KtvFileMediaProbeEntity;
import com.zaltatro.ktv.framework.common.entity.RecordParam;

import java.util.List;

/**
 * Cross-process contract for the KTV service. Client and service agree on each call only through
 * its numeric transaction code and the order of the values in the parcel. Both sides must use the
 * same list of codes. Renumbering or reordering a case breaks any client that still sends the old
 * layout.
 */
public interface IKtvService extends IInterface {

    /**
     * Receiving side of the contract. A concrete service extends this class and implements the
     * interface methods. onTransact turns each incoming parcel into one of those calls, on
     * whatever thread the binder runtime delivers it.
     */
    abstract class Stub extends Binder implements IKtvService {

        /**
         * Dispatches one incoming transaction. Every case follows the same rule: check the
         * interface token, read the arguments in exactly the order the caller wrote them, call the
         * method, then write the exception header and any result. Reading one value too many or
         * too few shifts every later read, so a layout mismatch shows up as wrong argument values
         * rather than as an error. Returning true tells the binder runtime the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Descriptor queries carry no interface token, so this check runs before the switch,
            // where every case starts by enforcing the token.
            if (code == INTERFACE_TRANSACTION) {
                // This string must equal the token enforced in every case below and the token the
                // client writes first. If they differ, every call is rejected.
                reply.writeString("com.zaltatro.ktv.framework.service.IKtvService");
                return true;
            }
            // Codes start at 1, the first user transaction code the binder runtime accepts, and
            // must stay below its last user code. Each number names exactly one method. Overloads
            // that share a Java name, such as setVolume, seekTo, startRecording or addTrack, are
            // told apart on the wire only by their code.
            switch (code) {
                case 1: {
                    // Rejects a parcel whose leading token is not this service's descriptor, so a
                    // parcel built for another interface is never unpacked as arguments here.
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // Cases 1 through 12 share one layout: an int key, then a listener binder. The
                    // key reaches the register method unchanged.
                    int _arg0 = data.readInt();
                    PlayerCompletionListener _arg1;
                    // The binder comes from the caller's process and is wrapped so the service can
                    // call the listener back across processes. What the service stores is a
                    // reference to a remote object, not a copy of it.
                    _arg1 = PlayerCompletionListener.Stub.asInterface(data.readStrongBinder());
                    this.registerCompletionListener(_arg0, _arg1);
                    // The exception header is written even for void methods. The caller reads it
                    // first, and the reply would be misread without it.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerSeekCompletionListener _arg1;
                    _arg1 = OnPlayerSeekCompletionListener.Stub.asInterface(data.readStrongBinder());
                    this.registerSeekListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    PlayerErrorListener _arg1;
                    _arg1 = PlayerErrorListener.Stub.asInterface(data.readStrongBinder());
                    this.registerErrorListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerInfoListener _arg1;
                    _arg1 = OnPlayerInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.registerInfoListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerInfo2Listener _arg1;
                    _arg1 = OnPlayerInfo2Listener.Stub.asInterface(data.readStrongBinder());
                    this.registerSongListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerPreparedListener _arg1;
                    _arg1 = OnPlayerPreparedListener.Stub.asInterface(data.readStrongBinder());
                    this.registerPreparedListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerStartRecordListener _arg1;
                    _arg1 = OnPlayerStartRecordListener.Stub.asInterface(data.readStrongBinder());
                    this.registerRecordStartListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    PlayerBufferListener _arg1;
                    _arg1 = PlayerBufferListener.Stub.asInterface(data.readStrongBinder());
                    this.registerBufferListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    MergeCompletionListener _arg1;
                    _arg1 = MergeCompletionListener.Stub.asInterface(data.readStrongBinder());
                    this.registerQueueListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerStopListener _arg1;
                    _arg1 = OnPlayerStopListener.Stub.asInterface(data.readStrongBinder());
                    this.registerStopListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnBufferingStartListener _arg1;
                    _arg1 = OnBufferingStartListener.Stub.asInterface(data.readStrongBinder());
                    this.registerBufferingStartListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnBufferingEndListener _arg1;
                    _arg1 = OnBufferingEndListener.Stub.asInterface(data.readStrongBinder());
                    this.registerBufferingEndListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _result = this.getLongProperty(_arg0);
                    reply.writeNoException();
                    // A result always follows the exception header. A long occupies eight bytes,
                    // so the caller must read it with readLong; reading an int would leave half
                    // the value behind.
                    reply.writeLong(_result);
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _result = this.getLongStat(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntProperty(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _result = this.isEnabled(_arg0);
                    reply.writeNoException();
                    // Booleans cross as ints: true is sent as 1 and false as 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntStat(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntSetting(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntConfig(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getIntState(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 21: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setModeValue(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // reset takes no arguments, so nothing is read after the token.
                    this.reset();
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // This is the two-int setSegment. Code 89 reaches a six-argument overload.
                    this.setSegment(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 25: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setLoopSegment(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 26: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    // Five ints are read in sequence. Their order, not their names, binds each
                    // value to a parameter, so the caller must write them in this same order.
                    this.configureAudio(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case 27: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    // readString yields null when the caller wrote a null string, so setRoomTag
                    // can receive a null second argument.
                    _arg1 = data.readString();
                    this.setRoomTag(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 28: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    RecordParam _arg2;
                    // Before a parcelable the caller writes a presence flag. A 0 means null, and
                    // no object fields follow. Any other value, such as 1, means the object's
                    // fields come next and are consumed by its CREATOR.
                    if ((0 != data.readInt())) {
                        _arg2 = RecordParam.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    // This three-argument startRecording is distinct from the six-argument one at
                    // code 87, which also takes a segment listener.
                    this.startRecording(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 29: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    long _arg2;
                    // The long is read after the string. Swapping the order on either side would
                    // take bytes of the string data as the number.
                    _arg2 = data.readLong();
                    this.startUploadTask(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 30: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    KGFile _arg1;
                    // The same presence flag convention applies to KGFile. The two longs are read
                    // only after the file's fields.
                    if ((0 != data.readInt())) {
                        _arg1 = KGFile.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    long _arg2;
                    _arg2 = data.readLong();
                    long _arg3;
                    _arg3 = data.readLong();
                    // Unlike every other case, no exception header is written after this call. The
                    // reply stays empty, and a caller must not read anything from it.
                    this.uploadFileChunk(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case 31: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    long _arg2;
                    _arg2 = data.readLong();
                    RecordParam _arg3;
                    // Here the RecordParam flag comes after the long, as the last argument, unlike
                    // code 28 where it follows the string directly.
                    if ((0 != data.readInt())) {
                        _arg3 = RecordParam.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    this.startRecordingAt(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.deleteRecord(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    float _arg1;
                    // This setVolume takes a float second argument. Code 80 reaches the int
                    // overload.
                    _arg1 = data.readFloat();
                    this.setVolume(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setPlaybackRate(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setAudioEffect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 36: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setRecordMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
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
                    // Seven values are read: int, string, string, int, long, long, string. The
                    // final string comes after both longs.
                    this.saveRecord(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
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
                    // This reportEvent takes an int and four strings. Code 173 reaches an overload
                    // taking int, int, long, int, string.
                    this.reportEvent(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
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
                    // This six-argument updateProgress is separate from the three-argument one at
                    // code 176, which starts with a long.
                    this.updateProgress(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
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
                case 44: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.setStartTime(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 45: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _arg0;
                    // Any nonzero int reads as true, so a caller writing 2 still gets true. Only 0
                    // reads as false.
                    _arg0 = (0 != data.readInt());
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setAudioFlags(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 46: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    // This seekTo takes a long position and a flag. Code 79 reaches the two-int
                    // overload.
                    this.seekTo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 47: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setRepeatMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 48: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setLoopMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 49: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.setOffset(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 50: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setMuteState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 51: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setEchoLevel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 52: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setReverbLevel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 53: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setScoreMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 54: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.setDelay(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 55: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getLyricIndex(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 56: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setLyricVisible(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 57: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setPitchShift(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 58: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    float _result = this.getVolumeLevel(_arg0);
                    reply.writeNoException();
                    // A float result takes four bytes and must be read with readFloat on the
                    // caller's side.
                    reply.writeFloat(_result);
                    return true;
                }
                case 59: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    float _result = this.getSpeed(_arg0);
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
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
                case 61: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    double _result = this.getPositionRatio(_arg0);
                    reply.writeNoException();
                    // A double result takes eight bytes and must be read with readDouble.
                    reply.writeDouble(_result);
                    return true;
                }
                case 62: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    double _arg1;
                    _arg1 = data.readDouble();
                    // The double argument is read as eight bytes right after the int.
                    this.setScale(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 63: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setPreset(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 64: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setEqualizerBand(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 65: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // getEqualizerBand writes an int result after the header. setEqualizerBand at
                    // code 64 writes nothing beyond the header.
                    int _result = this.getEqualizerBand(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 66: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    // applyEffect and applyEffectChain at code 67 share the same five-int layout
                    // and int result, and differ only by code.
                    int _result = this.applyEffect(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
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
                case 68: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getChannelCount(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 69: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getTrackCount(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 70: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.getPitchAt(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 71: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    // Four ints in, one int result out. Code 72 uses the same shape for
                    // setEqualizerParams.
                    int _result = this.setEffectParams(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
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
                case 73: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = this.getSpeedAt(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 74: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    PlayControlListener _arg1;
                    _arg1 = PlayControlListener.Stub.asInterface(data.readStrongBinder());
                    // This registerCallback takes an int and a PlayControlListener. Code 171
                    // registers a KtvVoicePlayCallback with no int.
                    this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 75: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setPlayMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 76: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setRepeatMode2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 77: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // getDuration takes no arguments. getDuration2 at code 96 is a separate call
                    // with the same shape.
                    int _result = this.getDuration();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 78: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getTrackIndex(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 79: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // This is the two-int seekTo. The long-and-flag overload uses code 46.
                    this.seekTo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 80: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // This is the int overload of setVolume. The float overload uses code 33.
                    this.setVolume(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 81: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _result = this.getScoreAt(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 82: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setEnabled(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 83: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    // This isPlaying takes an int. Code 105 calls the no-argument overload, and
                    // code 163 calls isPlaying2.
                    boolean _result = this.isPlaying(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 84: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setTempo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 85: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.setRange(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 86: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // This is the two-int setPitchShift. Code 57 takes a single int.
                    this.setPitchShift(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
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
                    // The listener binder is read last, after both longs.
                    _arg5 = MergeSegmentListener.Stub.asInterface(data.readStrongBinder());
                    this.startRecording(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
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
                    _arg6 = MergeSegmentListener.Stub.asInterface(data.readStrongBinder());
                    // Three strings come before the two longs, and the listener binder is last.
                    this.startRecordingWithAccompaniment(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
                case 89: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    long _arg2 = data.readLong();
                    long _arg3 = data.readLong();
                    long _arg4 = data.readLong();
                    // The boolean is read last, after three longs, and follows the same
                    // nonzero-is-true rule.
                    boolean _arg5 = data.readInt() != 0;
                    this.setSegment(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case 90: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setLoopMode2(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 91: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    OnPlayerOwnerChangedListener _arg0;
                    // Unlike the listeners in cases 1 through 12, this one is registered without
                    // an int key, so only a binder follows the token.
                    _arg0 = OnPlayerOwnerChangedListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 92: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.stop2();
                    reply.writeNoException();
                    return true;
                }
                case 93: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 94: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int[] _arg0;
                    // createIntArray reads a length and then that many ints. A length of -1 yields
                    // null, so setBandLevels can receive a null array. The trailing int is read
                    // only after all elements.
                    _arg0 = data.createIntArray();
                    int _arg1 = data.readInt();
                    this.setBandLevels(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 95: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 96: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getDuration2();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 97: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getRepeatMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 98: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setLooping(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 99: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setTrackMuted(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 100: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // This getSpeed takes no arguments. Code 59 takes an int.
                    float _result = this.getSpeed();
                    reply.writeNoException();
                    reply.writeFloat(_result);
                    return true;
                }
                case 101: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int[] _arg1;
                    _arg1 = data.createIntArray();
                    // The int array comes after the int here, the reverse of the order at code 94.
                    this.setSegments(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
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
                case 103: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    double[] _arg1;
                    // The double array is read in full before the two booleans. A length of -1
                    // yields null.
                    _arg1 = data.createDoubleArray();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    this.applyScores(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case 104: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.stopPlayback();
                    reply.writeNoException();
                    return true;
                }
                case 105: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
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
                case 107: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    KtvFileMediaProbeEntity _result = this.probeFile(_arg0);
                    reply.writeNoException();
                    // Nullable return. The reply holds 1 followed by the object's fields, or a
                    // lone 0 for null. The caller checks the flag before reading the object.
                    // getFileInfo at code 108 and getCurrentOpus at code 170 use the same rule.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // call's result.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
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
                case 109: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setTrackEnabled(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 110: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getCurrentIndex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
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
                case 112: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.removeItem(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 113: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _result = this.getTimestamp(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case 114: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setItemName(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 115: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setItemPath(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 116: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.deleteItem(_arg0);
                    reply.writeNoException();
                    return true;
                }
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
                case 118: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setNameAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 119: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setIndexValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 120: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setIndexFlag(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 121: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setFlagAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 122: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _result = this.isEnabledAt(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 123: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // start and stop at codes 123 and 124 take no arguments. stop2 at code 92 and
                    // stopPlayback at code 104 are separate calls.
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case 124: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case 125: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    ByteData _arg0;
                    // ByteData crosses in both directions. It is read here under the presence flag
                    // convention and written back after the call.
                    if ((0 != data.readInt())) {
                        _arg0 = ByteData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.transferData(_arg0);
                    reply.writeNoException();
                    // The same object returns to the caller after the header, so changes
                    // transferData makes to it reach the caller. A null argument comes back as a
                    // lone 0.
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 126: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setSizeValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 127: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setLabelAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 128: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setTagAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 129: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.setUrlAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 130: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 131: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setRangeValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 132: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setMuteAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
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
                case 134: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.setVisibleAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 135: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.setKeyName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 136: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.removeAt(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 137: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _result = this.getLongAt(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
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
                case 139: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setOffsetValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 140: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.setLimitValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 141: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.notifyIntPair(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 142: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.notifyString(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 143: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long _arg0;
                    _arg0 = data.readLong();
                    this.notifyLong(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 144: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    // This is an int followed by a long. Code 143 sends the long alone.
                    this.notifyIntLong(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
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
                case 146: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    int[] _arg1;
                    _arg1 = data.createIntArray();
                    int _arg2 = data.readInt();
                    // The layout is int, int array, int. The array's length prefix determines how
                    // far the read moves before the last int.
                    this.notifyIntArray(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 147: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    // The layout is a string, then two longs, in that order.
                    byte[] _result = this.queryBytes(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // writeByteArray writes the length first. A null result is sent as length -1
                    // and reaches the caller as null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case 148: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    MergeDecryptListener _arg2;
                    // The MergeDecryptListener binder is read after both strings.
                    _arg2 = MergeDecryptListener.Stub.asInterface(data.readStrongBinder());
                    this.attachCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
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
                    // Twelve arguments are read: an int, eight strings, an int, a long, then the
                    // listener binder. Code 150 reads the same layout for updateTrack.
                    _arg11 = OnTrimListener.Stub.asInterface(data.readStrongBinder());
                    this.addTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11);
                    reply.writeNoException();
                    return true;
                }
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
                    _arg11 = OnTrimListener.Stub.asInterface(data.readStrongBinder());
                    this.updateTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11);
                    reply.writeNoException();
                    return true;
                }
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
                    // The layout is five strings, two longs, then an int.
                    this.reportStats(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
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
                    _arg7 = MergeSegmentListener.Stub.asInterface(data.readStrongBinder());
                    // The layout is two strings, five ints, then the listener binder.
                    this.configureOutput(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                case 153: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    long _arg1;
                    _arg1 = data.readLong();
                    // This setFlagAt reads the boolean first and then a long. The overload at code
                    // 121 reads an int and then a boolean.
                    this.setFlagAt(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 154: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    float[] _arg0;
                    // createFloatArray reads a length, then that many floats. A length of -1
                    // yields null.
                    _arg0 = data.createFloatArray();
                    this.setEqualizer(_arg0);
                    reply.writeNoException();
                    return true;
                }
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
                    _arg10 = MergeSegmentListener.Stub.asInterface(data.readStrongBinder());
                    // Eleven arguments are read: an int, six strings, a float array, a long, an
                    // int and the listener binder.
                    this.addEffectTrack(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
                    reply.writeNoException();
                    return true;
                }
                case 156: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnekeyMergeInfoPublic _arg1;
                    // OnekeyMergeInfoPublic uses the presence flag convention. The listener binder
                    // is read after the object's fields, so the object must consume exactly what
                    // its writer wrote.
                    if ((0 != data.readInt())) {
                        _arg1 = OnekeyMergeInfoPublic.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    MergeSegmentListener _arg2;
                    _arg2 = MergeSegmentListener.Stub.asInterface(data.readStrongBinder());
                    this.setMergeInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 157: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setSlot(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 158: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    MergeSegmentListener _arg2;
                    _arg2 = MergeSegmentListener.Stub.asInterface(data.readStrongBinder());
                    this.bindListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 159: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    byte[] _result = this.fetchState();
                    reply.writeNoException();
                    // A null state is sent as length -1, and the caller receives null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case 160: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    OnPlayerInfoListener _result = this.getOnInfoListener(_arg0);
                    reply.writeNoException();
                    // The listener returns as its binder. A null result is written as a null
                    // binder.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case 161: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.releaseSlot(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 162: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.clearSlot(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 163: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _result = this.isPlaying2();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case 164: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    byte[] _arg0;
                    // Two byte arrays are read in order. A length of -1 gives null for either one.
                    _arg0 = data.createByteArray();
                    byte[] _arg1;
                    _arg1 = data.createByteArray();
                    byte[] _result = this.transferBytes(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case 165: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    List<KtvGenericOpus> _arg0;
                    // createTypedArrayList builds each element with KtvGenericOpus.CREATOR. A
                    // length of -1 gives a null list and 0 gives an empty one. Each element
                    // carries its own presence flag, so single elements can be null.
                    _arg0 = data.createTypedArrayList(KtvGenericOpus.CREATOR);
                    this.setOpusList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 166: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    List<KtvGenericOpus> _result = this.getOpusList();
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list. Otherwise it writes the count,
                    // then each element behind its own presence flag.
                    reply.writeTypedList(_result);
                    return true;
                }
                case 167: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setCurrentIndex(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 168: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _result = this.getCurrentIndex2();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 169: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setVoiceMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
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
                case 171: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    KtvVoicePlayCallback _arg0;
                    _arg0 = KtvVoicePlayCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 172: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    KtvVoicePlayCallback _arg0;
                    _arg0 = KtvVoicePlayCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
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
                case 174: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    Bundle _arg1;
                    // Bundle uses the same presence flag. 0 gives execCommand a null bundle.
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
                case 175: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    // This getStatus takes an int and a string. Code 130 calls the no-argument
                    // overload.
                    int _result = this.getStatus(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 176: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    long _arg0;
                    _arg0 = data.readLong();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    // This updateProgress reads a long first, then two ints, unlike the
                    // six-argument overload at code 42.
                    this.updateProgress(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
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
                case 178: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    List<String> _arg0;
                    // createStringArrayList gives a null list for a length of -1, and the strings
                    // inside may themselves be null.
                    _arg0 = data.createStringArrayList();
                    this.setTagList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 179: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    // This setAudioEffect takes one int. Code 35 takes two.
                    this.setAudioEffect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 180: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    int _arg0 = data.readInt();
                    this.setSpeed(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 181: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    // getPosition2 returns a long, while getPosition at code 95 returns an int.
                    // The caller must match each one's width.
                    long _result = this.getPosition2();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case 182: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setAutoPlay(_arg0);
                    reply.writeNoException();
                    return true;
                }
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
                case 184: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case 185: {
                    data.enforceInterface("com.zaltatro.ktv.framework.service.IKtvService");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    // The layout is the two strings of saveSetting at code 183 plus a trailing
                    // boolean.
                    this.saveSettingWithFlag(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code not listed above goes to Binder.onTransact. It answers the system-defined
            // codes and returns false for all others, which tells the caller the code was not
            // recognised.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
