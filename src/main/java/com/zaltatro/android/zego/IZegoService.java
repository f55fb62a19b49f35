/*
 * Declares a Binder interface for a remote streaming service and its server-side Stub, which turns
 * each incoming transaction code into a call on one of the abstract methods. The caller writes the
 * interface descriptor and then the arguments into a Parcel in parameter order. onTransact checks
 * the descriptor, reads the arguments back in that same order, calls the method, and writes a
 * no-exception header followed by any return value. Booleans travel as ints, listeners as strong
 * binders wrapped by their own stubs, and an optional Bundle as a presence int followed by its
 * contents, so both sides must agree on every code and every field order.
 */
package com.zaltatro.android.zego;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * These methods are the service's remote surface. Each one is reached through a numbered case in
 * Stub.onTransact, and each declares RemoteException, so callers must handle that exception on
 * every call.
 */
public interface IZegoService extends IInterface {
    /**
     * Server half of the interface. A concrete subclass supplies every method body, and the Binder
     * framework calls onTransact for each incoming transaction. The class stays abstract because
     * it implements none of the interface methods itself.
     */
    abstract class Stub extends Binder implements IZegoService {
        /**
         * Transaction codes select a case in onTransact. The 48 constants use each value from 1 to
         * 48 exactly once and are listed by name, not by number. Changing a value or reusing one
         * makes callers that send the current numbers reach the wrong method, so a new method
         * needs a fresh code.
         */
        static final int TRANSACTION_bindSession = 3;
        static final int TRANSACTION_enableAudio = 26;
        static final int TRANSACTION_getErrorCode = 21;
        static final int TRANSACTION_getPlayerState = 25;
        static final int TRANSACTION_getPosition = 30;
        static final int TRANSACTION_getVolume = 20;
        static final int TRANSACTION_initSdk = 1;
        static final int TRANSACTION_isInitialized = 2;
        static final int TRANSACTION_isLive = 10;
        static final int TRANSACTION_isMuted = 28;
        static final int TRANSACTION_isPreviewing = 29;
        static final int TRANSACTION_isPublishing = 41;
        static final int TRANSACTION_isStreaming = 27;
        static final int TRANSACTION_pausePlay = 34;
        static final int TRANSACTION_queryParam = 44;
        static final int TRANSACTION_release = 6;
        static final int TRANSACTION_reset = 9;
        static final int TRANSACTION_resumePlay = 35;
        static final int TRANSACTION_sendBundleCommand = 43;
        static final int TRANSACTION_sendCommand = 42;
        static final int TRANSACTION_sendCustomData = 47;
        static final int TRANSACTION_sendData = 48;
        static final int TRANSACTION_sendRequest = 13;
        static final int TRANSACTION_setCaptureMuted = 46;
        static final int TRANSACTION_setDeviceOption = 39;
        static final int TRANSACTION_setFlags = 23;
        static final int TRANSACTION_setListener = 7;
        static final int TRANSACTION_setMediaOption = 36;
        static final int TRANSACTION_setMode = 15;
        static final int TRANSACTION_setQuality = 18;
        static final int TRANSACTION_setRecording = 12;
        static final int TRANSACTION_setRole = 22;
        static final int TRANSACTION_setSpeakerEnabled = 38;
        static final int TRANSACTION_setStreamId = 17;
        static final int TRANSACTION_setStreamParam = 24;
        static final int TRANSACTION_setUserId = 11;
        static final int TRANSACTION_setUserMuted = 33;
        static final int TRANSACTION_setVolume = 19;
        static final int TRANSACTION_startPlayback = 14;
        static final int TRANSACTION_startPreview = 31;
        static final int TRANSACTION_startPublish = 16;
        static final int TRANSACTION_startStream = 4;
        static final int TRANSACTION_startStreamFlag = 5;
        static final int TRANSACTION_stop = 8;
        static final int TRANSACTION_stopPlay = 40;
        static final int TRANSACTION_stopPreview = 32;
        static final int TRANSACTION_switchDevice = 37;
        static final int TRANSACTION_updateParam = 45;

        /**
         * A local stub is itself the Binder object, so asBinder returns this rather than a
         * wrapper.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * attachInterface records this object under the descriptor string, so a lookup by the same
         * descriptor in the same process gets the object directly instead of going through
         * parcels. The string must match the one each method case passes to enforceInterface.
         */
        public Stub() {
            attachInterface(this, "com.zaltatro.android.zego.IZegoService");
        }

        /**
         * Dispatches one incoming call by its code and returns true once the reply is written.
         * Each method case writes writeNoException before any result, so the caller reads a clean
         * header first. Codes with no case fall through to Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared temporaries for the cases below. _boolResult carries a boolean result as 1 or
            // 0 for writeInt, and _result carries int results. Case 43 also reuses _result to hold
            // its command argument before the call.
            int _boolResult;
            int _result;
            switch (code) {
                case TRANSACTION_initSdk:
                    // enforceInterface checks that the caller wrote this service's descriptor
                    // first and throws otherwise, so a parcel meant for another interface never
                    // reaches the methods. Every method case starts with this check.
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // The init listener arrives as a strong binder and is turned into a
                    // ZegoInitListener by that listener's own stub before initSdk runs.
                    initSdk(ZegoInitListener.ZegoInitListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isInitialized:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // A boolean result is sent as 1 for true and 0 for false, written after the
                    // no-exception header.
                    _boolResult = isInitialized() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_boolResult);
                    return true;
                case TRANSACTION_bindSession /*3*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Java evaluates arguments left to right, so the long is read before the int,
                    // matching bindSession(long, int). Swapping the reads would misparse the
                    // parcel.
                    bindSession(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startStream /*4*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Reads id, type, stream ID and listener binder in that order. The listener is
                    // wrapped through ZegoStateListener.Stub before startStream sees it.
                    startStream(data.readLong(), data.readInt(), data.readString(), ZegoStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startStreamFlag /*5*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Same layout as case 4 except that the third field is an int flag. Any
                    // nonzero value means true, so 2 becomes true and 0 becomes false.
                    startStreamFlag(data.readLong(), data.readInt(), data.readInt() != 0, ZegoStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_release /*6*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    release();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setListener /*7*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // The state listener, wrapped from the incoming binder, is the only field in
                    // the parcel.
                    setListener(ZegoStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop /*8*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reset /*9*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    reset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isLive /*10*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _boolResult = isLive() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_boolResult);
                    return true;
                case TRANSACTION_setUserId /*11*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setUserId(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setRecording /*12*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setRecording(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendRequest /*13*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Wire order is long id, string text, int type, which is the order of
                    // sendRequest's parameters.
                    sendRequest(data.readLong(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startPlayback /*14*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    startPlayback();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMode /*15*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startPublish /*16*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Reads two strings, an int and an int-encoded flag, then writes
                    // startPublish's int result back after the header.
                    _result = startPublish(data.readString(), data.readString(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_setStreamId /*17*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setStreamId(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setQuality /*18*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setQuality(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setVolume /*19*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setVolume(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getVolume /*20*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _result = getVolume();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_getErrorCode /*21*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _result = getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_setRole /*22*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setRole(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setFlags /*23*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Two booleans are read as consecutive ints. The first int read becomes the
                    // first parameter.
                    setFlags(data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setStreamParam /*24*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setStreamParam(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPlayerState /*25*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // The string result is written with writeString, which can also carry null.
                    String _result2 = getPlayerState();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_enableAudio /*26*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    enableAudio(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isStreaming /*27*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _boolResult = isStreaming() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_boolResult);
                    return true;
                case TRANSACTION_isMuted /*28*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _boolResult = isMuted() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_boolResult);
                    return true;
                case TRANSACTION_isPreviewing /*29*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _boolResult = isPreviewing() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_boolResult);
                    return true;
                case TRANSACTION_getPosition /*30*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _result = getPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_startPreview /*31*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    startPreview();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopPreview /*32*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    stopPreview();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setUserMuted /*33*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Reads the int type, then the long user ID, then a flag int. This differs
                    // from sendCustomData, which starts with a long, so each case follows its own
                    // method's parameter list.
                    setUserMuted(data.readInt(), data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pausePlay /*34*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    pausePlay();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resumePlay /*35*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    resumePlay();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMediaOption /*36*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _result = setMediaOption(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_switchDevice /*37*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _result = switchDevice(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_setSpeakerEnabled /*38*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setSpeakerEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setDeviceOption /*39*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    setDeviceOption(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopPlay /*40*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    stopPlay();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPublishing /*41*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    _boolResult = isPublishing() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_boolResult);
                    return true;
                case TRANSACTION_sendCommand /*42*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Four fields are read in the order int, long, int, string, and sendCommand's
                    // int result is written back.
                    _result = sendCommand(data.readInt(), data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_sendBundleCommand /*43*/:
                    // _arg3 holds the optional Bundle. Both branches below set it before use.
                    Bundle _arg3;
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Here _result holds the incoming command code, not a result, until the call a
                    // few lines below overwrites it with the return value.
                    _result = data.readInt();
                    long _arg1 = data.readLong();
                    // A presence int comes before the Bundle. Nonzero means Bundle.CREATOR
                    // rebuilds the Bundle from the bytes that follow. Zero means no Bundle was
                    // written and null is passed, so a caller sending no Bundle writes 0 and
                    // nothing after it.
                    if (data.readInt() != 0) {
                        _arg3 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    _result = sendBundleCommand(_result, _arg1, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_queryParam /*44*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Reads three ints and then a string. queryParam's string result goes back
                    // through writeString.
                    String _result3 = queryParam(data.readInt(), data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case TRANSACTION_updateParam /*45*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // Same field layout as case 44, but the result is an int written with
                    // writeInt.
                    _result = updateParam(data.readInt(), data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_setCaptureMuted /*46*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // setCaptureMuted returns a boolean, so its result goes back as 1 or 0, like
                    // the query cases.
                    _boolResult = setCaptureMuted(data.readInt() != 0) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_boolResult);
                    return true;
                case TRANSACTION_sendCustomData /*47*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    sendCustomData(data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendData /*48*/:
                    data.enforceInterface("com.zaltatro.android.zego.IZegoService");
                    // createByteArray reads a length-prefixed byte array, and offset, length and
                    // type are then read as ints. The boolean result is written back as 1 or 0.
                    _boolResult = sendData(data.createByteArray(), data.readInt(), data.readInt(), data.readInt()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_boolResult);
                    return true;
                // This code is answered without enforceInterface and without a no-exception
                // header. The reply holds only the descriptor string, so a caller can learn which
                // interface the binder serves.
                case 1598968902:
                    reply.writeString("com.zaltatro.android.zego.IZegoService");
                    return true;
                default:
                    // Binder's base handling decides what happens to any code not matched above.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Reached through code 10. The result travels as an int, 1 for true.
     */
    boolean isLive() throws RemoteException;

    boolean isMuted() throws RemoteException;

    boolean isPreviewing() throws RemoteException;

    boolean isPublishing() throws RemoteException;

    boolean isStreaming() throws RemoteException;

    void pausePlay() throws RemoteException;

    /**
     * Reached through code 44. The three ints and the string are read in parameter order, and the
     * returned string, null included, is written back.
     */
    String queryParam(int type, int param1, int param2, String extra) throws RemoteException;

    void release() throws RemoteException;

    void reset() throws RemoteException;

    void resumePlay() throws RemoteException;

    /**
     * Reached through code 43. bundle is null when the caller's presence int was zero, so an
     * implementation receives null in that case.
     */
    int sendBundleCommand(int command, long value, Bundle bundle) throws RemoteException;

    /**
     * Reached through code 42. The arguments arrive in parameter order and the int result is
     * written back.
     */
    int sendCommand(int command, long longValue, int intValue, String text) throws RemoteException;

    void sendCustomData(long value, String text, String extra) throws RemoteException;

    /**
     * Reached through code 48. offset and length are plain ints read after the array and passed
     * through unchanged; the stub does no range check of its own against data.
     */
    boolean sendData(byte[] data, int offset, int length, int type) throws RemoteException;

    void sendRequest(long id, String text, int type) throws RemoteException;

    boolean setCaptureMuted(boolean muted) throws RemoteException;

    void setDeviceOption(boolean enabled, String option) throws RemoteException;

    void setFlags(boolean first, boolean second) throws RemoteException;

    /**
     * Reached through code 7, with the listener wrapped from the caller's binder.
     */
    void setListener(ZegoStateListener zegoStateListener) throws RemoteException;

    int setMediaOption(String key, boolean value) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setQuality(int quality) throws RemoteException;

    void setRecording(boolean recording) throws RemoteException;

    void setRole(int role) throws RemoteException;

    void setSpeakerEnabled(boolean enabled) throws RemoteException;

    void setStreamId(String streamId) throws RemoteException;

    void setStreamParam(int type, String param) throws RemoteException;

    void setUserId(String userId) throws RemoteException;

    void setUserMuted(int type, long userId, boolean muted) throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void startPlayback() throws RemoteException;

    void startPreview() throws RemoteException;

    int startPublish(String first, String second, int type, boolean enabled) throws RemoteException;

    /**
     * Reached through code 4. The listener is the last field in the parcel.
     */
    void startStream(long id, int type, String streamId, ZegoStateListener zegoStateListener) throws RemoteException;

    /**
     * Reached through code 5. flag is decoded from an int, nonzero meaning true.
     */
    void startStreamFlag(long id, int type, boolean flag, ZegoStateListener zegoStateListener) throws RemoteException;

    void stop() throws RemoteException;

    void stopPlay() throws RemoteException;

    void stopPreview() throws RemoteException;

    int switchDevice(boolean front) throws RemoteException;

    int updateParam(int type, int param1, int param2, String extra) throws RemoteException;

    /**
     * Reached through code 2, with the result sent as 1 or 0.
     */
    boolean isInitialized() throws RemoteException;

    /**
     * Reached through code 1. The listener is wrapped by ZegoInitListener's stub.
     */
    void initSdk(ZegoInitListener zegoInitListener) throws RemoteException;

    /**
     * Reached through code 3. id is read before type.
     */
    void bindSession(long id, int type) throws RemoteException;

    int getErrorCode() throws RemoteException;

    /**
     * Reached through code 25. The string goes back with writeString.
     */
    String getPlayerState() throws RemoteException;

    int getPosition() throws RemoteException;

    int getVolume() throws RemoteException;

    void enableAudio(boolean enabled) throws RemoteException;
}
