/*
 * Marshals 63 method calls between processes over Android Binder, one transaction code per method,
 * numbered 1 to 63. A caller gets an IKtvZegoService from IKtvZegoServiceStub.asInterface. That is
 * either the in-process object, called directly, or an IKtvZegoServiceProxy wrapping a remote
 * binder. Each proxy method passes DESCRIPTOR and a data parcel to l.a, writes its arguments,
 * passes the remote binder, its code and both parcels to l.a, then reads the reply with
 * readException followed by any result. The stub's onTransact switches on the same code, checks
 * the descriptor, reads the arguments in write order, calls the abstract method a subclass
 * implements, and writes a no-exception header plus the result. Booleans travel as int 1 or 0.
 */
package com.zaltatro.android.zego;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Contract shared by the concrete stub subclass on the serving side and by the proxy on the
 * calling side; every method declares RemoteException because a proxied call can fail across the
 * process boundary.
 */
public interface IKtvZegoService extends IInterface {

    /**
     * Transaction 42: an int, a long, an int and a string go out in that order, and the int
     * returned by the implementation comes back in the reply after the exception header.
     */
    int sendCommand(int type, long value, int command, String data) throws RemoteException;

    /**
     * Transaction 43: the bundle may be null; it is preceded on the wire by an int flag, 1 when
     * present and 0 when null, and the receiving side rebuilds null when the flag is 0.
     */
    int invokeCommand(int type, long value, Bundle bundle) throws RemoteException;

    /**
     * Transaction 16: two strings, then role as an int, then requireAck as 1 or 0; the
     * implementation's int result is sent back.
     */
    int login(String userId, String userName, int role, boolean requireAck) throws RemoteException;

    /**
     * Transaction 36: the string goes first, then the boolean as an int; the int result is
     * returned.
     */
    int checkDevice(String deviceInfo, boolean isOrientation2) throws RemoteException;

    /**
     * Transaction 59: one long in and one long out, with no other state involved.
     */
    long convertTime(long time) throws RemoteException;

    /**
     * Transaction 44: three ints then the key string; the result string is written with
     * writeString, so a null result reaches the caller as null.
     */
    String queryInfo(int type, int duration, int nReserve, String key) throws RemoteException;

    /**
     * Transaction 15: a single int and no result beyond the exception header.
     */
    void setVolume(int volume) throws RemoteException;

    /**
     * Transaction 33: int, then long, then the boolean as 1 or 0.
     */
    void setStreamOption(int type, long value, boolean enable) throws RemoteException;

    /**
     * Transaction 24: the int goes before the string.
     */
    void setParam(int paramType, String paramValue) throws RemoteException;

    /**
     * Transaction 3: the long pos goes before the int type; swapping either side's order would
     * make both values misread.
     */
    void setPosition(long pos, int type) throws RemoteException;

    /**
     * Transaction 4: long, int, string, then the listener as a strong binder; a null listener is
     * sent as a null binder.
     */
    void playStream(long pos, int orientation2, String streamId, ZegoStateListener listener) throws RemoteException;

    /**
     * Transaction 5: long, int, needResume as 1 or 0, then the listener binder last.
     */
    void publishStream(long pos, int orientation2, boolean needResume, ZegoStateListener listener) throws RemoteException;

    /**
     * Transaction 13: long, string, then int.
     */
    void joinRoom(long pos, String roomId, int token) throws RemoteException;

    /**
     * Transaction 47: a long followed by two strings, no result.
     */
    void sendEvent(long pos, String event, String extra) throws RemoteException;

    /**
     * Transaction 1: the listener crosses as a binder and is rebuilt through
     * ZegoInitListener.ZegoInitListenerStub.asInterface, whereas the other listener parameters go
     * through ZegoStateListener.Stub.asInterface.
     */
    void registerListener(ZegoInitListener listener) throws RemoteException;

    /**
     * Transaction 7: carries only the callback's binder.
     */
    void setCallback(ZegoStateListener callback) throws RemoteException;

    /**
     * Transaction 11: one string.
     */
    void setUserId(String userId) throws RemoteException;

    /**
     * Transaction 62: key then value, both strings.
     */
    void setProperty(String key, String value) throws RemoteException;

    /**
     * Transaction 51: two strings and then the boolean as an int.
     */
    void setConfig(String config, String value, boolean isOrientation2) throws RemoteException;

    /**
     * Transaction 12: the boolean as 1 or 0.
     */
    void setMuted(boolean muted) throws RemoteException;

    /**
     * Transaction 39: the boolean is written before the string, the opposite order from
     * checkDevice, which writes its string first.
     */
    void setDeviceInfo(boolean isOrientation2, String deviceInfo) throws RemoteException;

    /**
     * Transaction 23: two booleans as two ints, the first parameter first.
     */
    void setEnable(boolean isOrientation2, boolean isOrientation) throws RemoteException;

    /**
     * Transaction 2: no arguments; a nonzero reply int is read as true.
     */
    boolean isConnected() throws RemoteException;

    /**
     * Transaction 48: the whole array is written, followed by the three ints; the proxy does not
     * use the ints to slice the array, it only forwards them.
     */
    boolean pushAudioData(byte[] data, int offset, int length, int channelCount) throws RemoteException;

    /**
     * Transaction 45: three ints then a string; the int result is returned.
     */
    int sendCustomData(int type, int padding, int position, String data) throws RemoteException;

    /**
     * Transaction 6: no arguments and no result.
     */
    void stop() throws RemoteException;

    /**
     * Transaction 18: one int.
     */
    void setAudioMode(int mode) throws RemoteException;

    /**
     * Transaction 49: an int then a string.
     */
    void setExtraInfo(int type, String extraInfo) throws RemoteException;

    /**
     * Transaction 17: one string.
     */
    void setRoomId(String roomId) throws RemoteException;

    /**
     * Transaction 26: the boolean as 1 or 0.
     */
    void setLoopback(boolean loopback) throws RemoteException;

    /**
     * Transaction 37: a boolean in and an int out.
     */
    int enableCamera(boolean enabled) throws RemoteException;

    /**
     * Transaction 8: no arguments.
     */
    void reset() throws RemoteException;

    /**
     * Transaction 19: one int.
     */
    void setAudioRoute(int route) throws RemoteException;

    /**
     * Transaction 9: no arguments.
     */
    void destroy() throws RemoteException;

    /**
     * Transaction 22: one int.
     */
    void setMode(int mode) throws RemoteException;

    /**
     * Transaction 38: the boolean as 1 or 0.
     */
    void setSpeaker(boolean isOrientation2) throws RemoteException;

    /**
     * Transaction 52: one int.
     */
    void setBitrate(int bitrate) throws RemoteException;

    /**
     * Transaction 10: boolean result sent as an int.
     */
    boolean isPlaying() throws RemoteException;

    /**
     * Transaction 46: both the argument and the result cross as ints, 1 for true and 0 for false.
     */
    boolean enableAudio(boolean enabled) throws RemoteException;

    /**
     * Transaction 14: no arguments.
     */
    void leaveRoom() throws RemoteException;

    /**
     * Transaction 58: the boolean as 1 or 0.
     */
    void setHardwareAccel(boolean enableAccel) throws RemoteException;

    /**
     * Transaction 54: an int feature in and a boolean out.
     */
    boolean isSupported(int feature) throws RemoteException;

    /**
     * Transaction 20: int result.
     */
    int getState() throws RemoteException;

    /**
     * Transaction 55: an int feature in and a boolean out, shaped like isSupported but under its
     * own code.
     */
    boolean isEnabled(int feature) throws RemoteException;

    /**
     * Transaction 21: int result.
     */
    int getVolume() throws RemoteException;

    /**
     * Transaction 56: one int.
     */
    void setFrameRate(int frameRate) throws RemoteException;

    /**
     * Transaction 25: string result, which can be null.
     */
    String getVersion() throws RemoteException;

    /**
     * Transaction 57: one int.
     */
    void setResolution(int resolution) throws RemoteException;

    /**
     * Transaction 61: one int.
     */
    void setPriority(int priority) throws RemoteException;

    /**
     * Transaction 27: boolean result as an int.
     */
    boolean isMuted() throws RemoteException;

    /**
     * Transaction 28: boolean result as an int.
     */
    boolean isRecording() throws RemoteException;

    /**
     * Transaction 29: boolean result as an int.
     */
    boolean isConnecting() throws RemoteException;

    /**
     * Transaction 30: int result.
     */
    int getDuration() throws RemoteException;

    /**
     * Transaction 31: no arguments.
     */
    void startPreview() throws RemoteException;

    /**
     * Transaction 32: no arguments.
     */
    void stopPreview() throws RemoteException;

    /**
     * Transaction 34: no arguments.
     */
    void pauseStream() throws RemoteException;

    /**
     * Transaction 35: no arguments.
     */
    void resumeStream() throws RemoteException;

    /**
     * Transaction 40: no arguments.
     */
    void clearCache() throws RemoteException;

    /**
     * Transaction 41: boolean result as an int.
     */
    boolean isReady() throws RemoteException;

    /**
     * Transaction 50: long result, written and read with writeLong and readLong.
     */
    long getTimestamp() throws RemoteException;

    /**
     * Transaction 53: long result.
     */
    long getPosition() throws RemoteException;

    /**
     * Transaction 60: long result.
     */
    long getBufferedSize() throws RemoteException;

    /**
     * Transaction 63, the highest code in the table.
     */
    void flush() throws RemoteException;

    /**
     * Server-side base: it extends Binder, so the instance itself is the IBinder handed to other
     * processes, and onTransact turns each incoming parcel into a call on one of the abstract
     * methods a subclass must supply.
     */
    public static abstract class IKtvZegoServiceStub extends Binder implements IKtvZegoService {
        /**
         * Token both sides must agree on: the proxy sends it ahead of every argument, each stub
         * case checks it with enforceInterface, and attachInterface and queryLocalInterface use it
         * as the lookup key. Changing it on only one side makes every call fail the check.
         */
        private static final String DESCRIPTOR = "com.zaltatro.android.zego.IKtvZegoService";
        /**
         * Codes in this table are the only link between a proxy method and its stub case; both
         * sides read the same constants, so a renumbered or duplicated value sends a call to the
         * wrong method with a misread parcel.
         */
        static final int TRANSACTION_convertTime = 59;
        static final int TRANSACTION_enableAudio = 46;
        static final int TRANSACTION_enableCamera = 37;
        static final int TRANSACTION_sendCommand = 42;
        static final int TRANSACTION_sendCustomData = 45;
        static final int TRANSACTION_sendEvent = 47;
        static final int TRANSACTION_queryInfo = 44;
        static final int TRANSACTION_invokeCommand = 43;
        static final int TRANSACTION_login = 16;
        static final int TRANSACTION_checkDevice = 36;
        static final int TRANSACTION_setVolume = 15;
        static final int TRANSACTION_setStreamOption = 33;
        static final int TRANSACTION_playStream = 4;
        static final int TRANSACTION_setParam = 24;
        static final int TRANSACTION_publishStream = 5;
        static final int TRANSACTION_joinRoom = 13;
        static final int TRANSACTION_leaveRoom = 14;
        /**
         * Besides naming transaction 1, this constant is reused throughout as the int written for
         * boolean true, in stub replies and in proxy arguments alike; readers test for nonzero, so
         * changing it to 0 would turn every true into false on the wire.
         */
        static final int TRANSACTION_registerListener = 1;
        static final int TRANSACTION_setCallback = 7;
        static final int TRANSACTION_setPosition = 3;
        static final int TRANSACTION_setBitrate = 52;
        static final int TRANSACTION_setUserId = 11;
        static final int TRANSACTION_setResolution = 57;
        static final int TRANSACTION_setMuted = 12;
        static final int TRANSACTION_setProperty = 62;
        static final int TRANSACTION_setPriority = 61;
        static final int TRANSACTION_setSpeaker = 38;
        static final int TRANSACTION_setMode = 22;
        static final int TRANSACTION_setLoopback = 26;
        static final int TRANSACTION_setEnable = 23;
        static final int TRANSACTION_setExtraInfo = 49;
        static final int TRANSACTION_setDeviceInfo = 39;
        static final int TRANSACTION_setConfig = 51;
        static final int TRANSACTION_setHardwareAccel = 58;
        static final int TRANSACTION_setFrameRate = 56;
        static final int TRANSACTION_setRoomId = 17;
        static final int TRANSACTION_setAudioRoute = 19;
        static final int TRANSACTION_setAudioMode = 18;
        static final int TRANSACTION_pushAudioData = 48;
        static final int TRANSACTION_reset = 8;
        static final int TRANSACTION_destroy = 9;
        static final int TRANSACTION_stop = 6;
        static final int TRANSACTION_startPreview = 31;
        static final int TRANSACTION_stopPreview = 32;
        static final int TRANSACTION_getBufferedSize = 60;
        static final int TRANSACTION_getDuration = 30;
        static final int TRANSACTION_getPosition = 53;
        static final int TRANSACTION_getTimestamp = 50;
        static final int TRANSACTION_getVersion = 25;
        static final int TRANSACTION_getVolume = 21;
        static final int TRANSACTION_getState = 20;
        static final int TRANSACTION_resumeStream = 35;
        static final int TRANSACTION_pauseStream = 34;
        static final int TRANSACTION_isSupported = 54;
        static final int TRANSACTION_isReady = 41;
        static final int TRANSACTION_isRecording = 28;
        static final int TRANSACTION_isPlaying = 10;
        static final int TRANSACTION_isMuted = 27;
        static final int TRANSACTION_isEnabled = 55;
        static final int TRANSACTION_isConnecting = 29;
        static final int TRANSACTION_isConnected = 2;
        static final int TRANSACTION_flush = 63;
        static final int TRANSACTION_clearCache = 40;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface on this same
         * binder return it, which is how asInterface avoids building a proxy inside one process.
         */
        public IKtvZegoServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and was attached
         * under DESCRIPTOR, the object itself is returned and calls are plain Java calls with no
         * parcels. Otherwise a new proxy is built on every call, so two calls with one binder give
         * two distinct proxy objects that share the same remote.
         */
        public static IKtvZegoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object registered under the same descriptor but
            // not implementing this interface from being cast; such a binder falls through to a
            // proxy instead.
            if (iin != null && (iin instanceof IKtvZegoService)) {
                return (IKtvZegoService) iin;
            }
            return new IKtvZegoServiceProxy(binder);
        }

        /**
         * The stub is its own binder, so it is returned as is.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled case returns true after filling the reply; the flags argument is never
         * inspected by these cases, and codes not in the switch go to Binder's own handling at the
         * end.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case follows one order: check the descriptor, read the arguments, call the
            // method, write the no-exception header, then write the result. Java evaluates call
            // arguments left to right, so inline reads such as readLong then readInt consume the
            // parcel in the order the proxy wrote them.
            switch (code) {
                case TRANSACTION_registerListener /*1*/:
                    // Parcel.enforceInterface throws SecurityException when the leading token
                    // differs from DESCRIPTOR, so a mismatched caller never reaches
                    // registerListener.
                    data.enforceInterface(DESCRIPTOR);
                    // The binder read here is whatever the proxy wrote, a listener's asBinder or
                    // null, and is turned back into a listener before the call.
                    registerListener(ZegoInitListener.ZegoInitListenerStub.asInterface(data.readStrongBinder()));
                    // For a void method the header is the whole reply; the proxy's readException
                    // consumes it and reads nothing more.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isConnected /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isConnected = isConnected();
                    reply.writeNoException();
                    // A true result goes out as TRANSACTION_registerListener, which is 1; false
                    // goes out as 0.
                    reply.writeInt(isConnected ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_setPosition /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The long is read before the int, matching the proxy's writeLong then
                    // writeInt.
                    setPosition(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playStream /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Four reads in order, long, int, string and binder, one per parameter;
                    // dropping or reordering one shifts all that follow.
                    playStream(data.readLong(), data.readInt(), data.readString(), ZegoStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_publishStream /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int decodes as true, so the proxy's 1 becomes true and 0 becomes
                    // false.
                    publishStream(data.readLong(), data.readInt(), data.readInt() != 0, ZegoStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing follows the descriptor, so nothing is read before the call.
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setCallback /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Only the callback binder follows the descriptor.
                    setCallback(ZegoStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reset /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; the reply carries only the header.
                    reset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_destroy /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; the reply carries only the header.
                    destroy();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPlaying /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isPlaying = isPlaying();
                    reply.writeNoException();
                    // Same boolean encoding as isConnected: true becomes 1.
                    reply.writeInt(isPlaying ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_setUserId /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the proxy wrote a null string, and that null is
                    // passed to setUserId.
                    setUserId(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMuted /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    // A single int flag becomes the muted boolean.
                    setMuted(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_joinRoom /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads long, string, then int, in the proxy's write order.
                    joinRoom(data.readLong(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_leaveRoom /*14*/:
                    data.enforceInterface(DESCRIPTOR);
                    leaveRoom();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setVolume /*15*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One int read for the volume.
                    setVolume(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_login /*16*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads run left to right: userId, userName, the role int, then the flag
                    // tested against zero; the int result is written after the header.
                    int login = login(data.readString(), data.readString(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(login);
                    return true;
                case TRANSACTION_setRoomId /*17*/:
                    data.enforceInterface(DESCRIPTOR);
                    // A possibly null string is passed straight through.
                    setRoomId(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAudioMode /*18*/:
                    data.enforceInterface(DESCRIPTOR);
                    setAudioMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAudioRoute /*19*/:
                    data.enforceInterface(DESCRIPTOR);
                    setAudioRoute(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getState /*20*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The result is captured before the header is written, so a throwing getState
                    // leaves the reply unwritten.
                    int state = getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                case TRANSACTION_getVolume /*21*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The int result follows the header in the reply.
                    int volume = getVolume();
                    reply.writeNoException();
                    reply.writeInt(volume);
                    return true;
                case TRANSACTION_setMode /*22*/:
                    data.enforceInterface(DESCRIPTOR);
                    setMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setEnable /*23*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The first readInt fills the first boolean parameter, because arguments are
                    // evaluated left to right.
                    setEnable(data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setParam /*24*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int before the string.
                    setParam(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getVersion /*25*/:
                    data.enforceInterface(DESCRIPTOR);
                    // A null version string is written and read back as null.
                    String version = getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                case TRANSACTION_setLoopback /*26*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One int flag becomes the loopback boolean.
                    setLoopback(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isMuted /*27*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isMuted = isMuted();
                    reply.writeNoException();
                    // True is written as 1.
                    reply.writeInt(isMuted ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_isRecording /*28*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isRecording = isRecording();
                    reply.writeNoException();
                    // True is written as 1.
                    reply.writeInt(isRecording ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_isConnecting /*29*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isConnecting = isConnecting();
                    reply.writeNoException();
                    // True is written as 1.
                    reply.writeInt(isConnecting ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_getDuration /*30*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The int result follows the header.
                    int duration = getDuration();
                    reply.writeNoException();
                    reply.writeInt(duration);
                    return true;
                case TRANSACTION_startPreview /*31*/:
                    data.enforceInterface(DESCRIPTOR);
                    startPreview();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopPreview /*32*/:
                    data.enforceInterface(DESCRIPTOR);
                    stopPreview();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setStreamOption /*33*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads int, long, then the flag, matching setStreamOption's write order.
                    setStreamOption(data.readInt(), data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pauseStream /*34*/:
                    data.enforceInterface(DESCRIPTOR);
                    pauseStream();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resumeStream /*35*/:
                    data.enforceInterface(DESCRIPTOR);
                    resumeStream();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkDevice /*36*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the string before the flag, the reverse of setDeviceInfo's layout.
                    int checkDevice = checkDevice(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(checkDevice);
                    return true;
                case TRANSACTION_enableCamera /*37*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean argument is decoded from an int and the int result is sent back.
                    int enableCamera = enableCamera(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(enableCamera);
                    return true;
                case TRANSACTION_setSpeaker /*38*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One int flag becomes the boolean.
                    setSpeaker(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setDeviceInfo /*39*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the flag before the string, the reverse of checkDevice.
                    setDeviceInfo(data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearCache /*40*/:
                    data.enforceInterface(DESCRIPTOR);
                    clearCache();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isReady /*41*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isReady = isReady();
                    reply.writeNoException();
                    reply.writeInt(isReady ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_sendCommand /*42*/:
                    data.enforceInterface(DESCRIPTOR);
                    int sendCommand = sendCommand(data.readInt(), data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(sendCommand);
                    return true;
                case TRANSACTION_invokeCommand /*43*/:
                    // Declared before the descriptor check because its value is chosen in one of
                    // two branches below.
                    Bundle bundle;
                    data.enforceInterface(DESCRIPTOR);
                    // Type and value are read into locals first because the presence flag that
                    // follows decides whether any Bundle bytes come next.
                    int type = data.readInt();
                    long value = data.readLong();
                    // A nonzero flag means the Bundle's contents follow and are read with
                    // Bundle.CREATOR; 0 means nothing more was written and null is passed on.
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    int invokeCommand = invokeCommand(type, value, bundle);
                    reply.writeNoException();
                    reply.writeInt(invokeCommand);
                    return true;
                case TRANSACTION_queryInfo /*44*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Three ints then the string, with the result string written after the header.
                    String queryInfo = queryInfo(data.readInt(), data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queryInfo);
                    return true;
                case TRANSACTION_sendCustomData /*45*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Three ints then the string; the int result is written after the header.
                    int sendCustomData = sendCustomData(data.readInt(), data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(sendCustomData);
                    return true;
                case TRANSACTION_enableAudio /*46*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Both the argument and the result are ints standing for booleans.
                    boolean enableAudio = enableAudio(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(enableAudio ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_sendEvent /*47*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the long then two strings.
                    sendEvent(data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pushAudioData /*48*/:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray builds a new array from the length and bytes the proxy
                    // wrote, or returns null when a null array was written; the three ints are
                    // read after it.
                    boolean pushAudioData = pushAudioData(data.createByteArray(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(pushAudioData ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_setExtraInfo /*49*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int before the string.
                    setExtraInfo(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getTimestamp /*50*/:
                    data.enforceInterface(DESCRIPTOR);
                    long timestamp = getTimestamp();
                    reply.writeNoException();
                    // Long results use writeLong so the proxy's readLong takes the full 64 bits.
                    reply.writeLong(timestamp);
                    return true;
                case TRANSACTION_setConfig /*51*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads two strings, then the flag.
                    setConfig(data.readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setBitrate /*52*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One int for the bitrate.
                    setBitrate(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPosition /*53*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The long result follows the header.
                    long position = getPosition();
                    reply.writeNoException();
                    reply.writeLong(position);
                    return true;
                case TRANSACTION_isSupported /*54*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The int feature in, then the boolean result as 1 or 0.
                    boolean isSupported = isSupported(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(isSupported ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_isEnabled /*55*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Same shape as isSupported but dispatched on its own code.
                    boolean isEnabled = isEnabled(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(isEnabled ? TRANSACTION_registerListener : 0);
                    return true;
                case TRANSACTION_setFrameRate /*56*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One int for the frame rate.
                    setFrameRate(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setResolution /*57*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One int for the resolution.
                    setResolution(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setHardwareAccel /*58*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One int flag becomes the boolean.
                    setHardwareAccel(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_convertTime /*59*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The long argument in and the long result out.
                    long convertTime = convertTime(data.readLong());
                    reply.writeNoException();
                    reply.writeLong(convertTime);
                    return true;
                case TRANSACTION_getBufferedSize /*60*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The long result follows the header.
                    long bufferedSize = getBufferedSize();
                    reply.writeNoException();
                    reply.writeLong(bufferedSize);
                    return true;
                case TRANSACTION_setPriority /*61*/:
                    data.enforceInterface(DESCRIPTOR);
                    // One int for the priority.
                    setPriority(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setProperty /*62*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads key then value.
                    setProperty(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_flush /*63*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Last numbered transaction; there are no arguments.
                    flush();
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION: answer with the interface descriptor
                case 1598968902:
                    // This case skips enforceInterface because the descriptor query is how a
                    // caller learns the token in the first place.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes outside this switch go to Binder.onTransact, which handles the
                    // framework's own codes and otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation over a remote binder. Every method takes two parcels from
         * Parcel.obtain, gives DESCRIPTOR to l.a with the data parcel, writes its arguments,
         * passes the binder, its code, both parcels and flags 0 to l.a, then calls readException
         * and reads any result. It gives the reply and then the data parcel to l.a in finally.
         */
        private static class IKtvZegoServiceProxy implements IKtvZegoService {
            /**
             * Assigned once in the constructor and used as the target of every l.a call.
             */
            private IBinder remote;

            IKtvZegoServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote rather than the proxy, so passing this object's binder to
             * asInterface again wraps the same remote in a new proxy.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * A null listener is written as a null binder; otherwise the listener's own binder is
             * written, and the stub rebuilds a listener from it.
             */
            public void registerListener(ZegoInitListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The descriptor step must come before any argument write, because each stub
                    // case checks the token before it reads anything else.
                    l.a(_data, DESCRIPTOR);
                    IBinder binder;
                    if (listener != null) {
                        binder = listener.asBinder();
                    } else {
                        binder = null;
                    }
                    _data.writeStrongBinder(binder);
                    // Flags are 0 here and in every other proxy method; the stub cases do not look
                    // at them.
                    l.a(this.remote, TRANSACTION_registerListener, _data, _reply, 0);
                    // readException consumes the header the stub wrote with writeNoException, and
                    // throws if the remote side reported an exception instead.
                    _reply.readException();
                } finally {
                    // Runs even when readException throws; the reply parcel is handed to l.a
                    // before the data parcel.
                    l.a(_reply);
                    l.a(_data);
                }
            }

            public boolean isConnected() throws RemoteException {
                // Stays false unless the reply int is nonzero.
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    // A stub that wrote 1 yields true; any other nonzero value would also yield
                    // true.
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The long is written before the int, the order the stub case reads.
             */
            public void setPosition(long pos, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeLong(pos);
                    _data.writeInt(type);
                    l.a(this.remote, TRANSACTION_setPosition, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * binder starts null and is replaced only when a listener is given, so a missing
             * listener crosses as a null binder.
             */
            public void playStream(long pos, int orientation, String streamId, ZegoStateListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeLong(pos);
                    _data.writeInt(orientation);
                    _data.writeString(streamId);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    _data.writeStrongBinder(binder);
                    l.a(this.remote, TRANSACTION_playStream, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * needResume is written as 1 or 0 between the int and the listener binder.
             */
            public void publishStream(long pos, int orientation, boolean needResume, ZegoStateListener listener) throws RemoteException {
                IBinder binder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeLong(pos);
                    _data.writeInt(orientation);
                    _data.writeInt(needResume ? TRANSACTION_registerListener : 0);
                    if (listener != null) {
                        binder = listener.asBinder();
                    }
                    _data.writeStrongBinder(binder);
                    l.a(this.remote, TRANSACTION_publishStream, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Only the descriptor goes out; the reply carries just the header.
             */
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Same null-listener handling as playStream: only a non-null callback contributes a
             * binder.
             */
            public void setCallback(ZegoStateListener callback) throws RemoteException {
                IBinder binder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    _data.writeStrongBinder(binder);
                    l.a(this.remote, TRANSACTION_setCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            public void destroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_destroy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Decodes the reply int the same way as isConnected.
             */
            public boolean isPlaying() throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * A null userId is written as a null string and arrives as null.
             */
            public void setUserId(String userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(userId);
                    l.a(this.remote, TRANSACTION_setUserId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * muted is written as 1 or 0.
             */
            public void setMuted(boolean muted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(muted ? TRANSACTION_registerListener : 0);
                    l.a(this.remote, TRANSACTION_setMuted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes long, string and int, in the order joinRoom's stub case reads them.
             */
            public void joinRoom(long pos, String roomId, int token) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeLong(pos);
                    _data.writeString(roomId);
                    _data.writeInt(token);
                    l.a(this.remote, TRANSACTION_joinRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            public void leaveRoom() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_leaveRoom, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The volume int is forwarded as given, with no range check here.
             */
            public void setVolume(int vol) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(vol);
                    l.a(this.remote, TRANSACTION_setVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Parameter names differ from the interface declaration, but only positions travel:
             * the third value is the int the stub passes as role, the fourth the flag it passes as
             * requireAck.
             */
            public int login(String userId, String userName, int token, boolean force) throws RemoteException {
                int flag = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(userId);
                    _data.writeString(userName);
                    _data.writeInt(token);
                    // flag stays 0 unless force is true, in which case it becomes 1.
                    if (force) {
                        flag = TRANSACTION_registerListener;
                    }
                    _data.writeInt(flag);
                    l.a(this.remote, TRANSACTION_login, _data, _reply, 0);
                    _reply.readException();
                    // The int is read only after readException, because the header precedes the
                    // result.
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            public void setRoomId(String roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(roomId);
                    l.a(this.remote, TRANSACTION_setRoomId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The int is written under transaction 18.
             */
            public void setAudioMode(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(type);
                    l.a(this.remote, TRANSACTION_setAudioMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The int is written under transaction 19.
             */
            public void setAudioRoute(int route) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(route);
                    l.a(this.remote, TRANSACTION_setAudioRoute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The int result is read after the header.
             */
            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The int result is read after the header.
             */
            public int getVolume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_getVolume, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The int is written under transaction 22.
             */
            public void setMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(mode);
                    l.a(this.remote, TRANSACTION_setMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The two booleans are built in two styles, a ternary for the first and a flag
             * variable for the second; both produce 1 or 0, and the first is written first.
             */
            public void setEnable(boolean enableWebRtc, boolean enableBgm) throws RemoteException {
                int flag = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(enableWebRtc ? TRANSACTION_registerListener : 0);
                    if (enableBgm) {
                        flag = TRANSACTION_registerListener;
                    }
                    _data.writeInt(flag);
                    l.a(this.remote, TRANSACTION_setEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The int goes before the string.
             */
            public void setParam(int paramType, String paramValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(paramType);
                    _data.writeString(paramValue);
                    l.a(this.remote, TRANSACTION_setParam, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * readString can return null, and that null is returned as is.
             */
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * loopback is written as 1 or 0.
             */
            public void setLoopback(boolean loopback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(loopback ? TRANSACTION_registerListener : 0);
                    l.a(this.remote, TRANSACTION_setLoopback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The reply int is decoded as nonzero means true.
             */
            public boolean isMuted() throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_isMuted, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The reply int is decoded as nonzero means true.
             */
            public boolean isRecording() throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_isRecording, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The reply int is decoded as nonzero means true.
             */
            public boolean isConnecting() throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_isConnecting, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The int result is read after the header.
             */
            public int getDuration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Only the descriptor goes out.
             */
            public void startPreview() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_startPreview, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Only the descriptor goes out.
             */
            public void stopPreview() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_stopPreview, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes int, long, then the boolean as 1 or 0, matching the stub's reads for code 33.
             */
            public void setStreamOption(int option, long value, boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(option);
                    _data.writeLong(value);
                    _data.writeInt(enable ? TRANSACTION_registerListener : 0);
                    l.a(this.remote, TRANSACTION_setStreamOption, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Only the descriptor goes out.
             */
            public void pauseStream() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_pauseStream, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Only the descriptor goes out.
             */
            public void resumeStream() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_resumeStream, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The string is written before the flag; the int result comes back after the header.
             */
            public int checkDevice(String deviceName, boolean isFrontCamera) throws RemoteException {
                int flag = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(deviceName);
                    if (isFrontCamera) {
                        flag = TRANSACTION_registerListener;
                    }
                    _data.writeInt(flag);
                    l.a(this.remote, TRANSACTION_checkDevice, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * flag is 1 only when enable is true; the reply's int is returned unchanged.
             */
            public int enableCamera(boolean enable) throws RemoteException {
                int flag = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    if (enable) {
                        flag = TRANSACTION_registerListener;
                    }
                    _data.writeInt(flag);
                    l.a(this.remote, TRANSACTION_enableCamera, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * isSpeaker is written as 1 or 0.
             */
            public void setSpeaker(boolean isSpeaker) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(isSpeaker ? TRANSACTION_registerListener : 0);
                    l.a(this.remote, TRANSACTION_setSpeaker, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The flag is written before the string, opposite to checkDevice; the stub case for
             * code 39 reads in this same order.
             */
            public void setDeviceInfo(boolean showOrientations, String deviceInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    if (showOrientations) {
                        _data.writeInt(TRANSACTION_registerListener);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(deviceInfo);
                    l.a(this.remote, TRANSACTION_setDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Only the descriptor goes out.
             */
            public void clearCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_clearCache, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The reply int is decoded as nonzero means true.
             */
            public boolean isReady() throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes int, long, int and string, then reads the int result after the header.
             */
            public int sendCommand(int type, long value, int command, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(value);
                    _data.writeInt(command);
                    _data.writeString(data);
                    l.a(this.remote, TRANSACTION_sendCommand, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The Bundle parameter is named data here; a null Bundle costs only the 0 flag, while
             * a present one costs the flag plus its contents.
             */
            public int invokeCommand(int type, long value, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeLong(value);
                    if (data != null) {
                        _data.writeInt(TRANSACTION_registerListener);
                        // The Bundle's contents are appended right after the flag, at the spot
                        // where the stub's Bundle.CREATOR starts reading.
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    l.a(this.remote, TRANSACTION_invokeCommand, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Three ints, then the string; the result string may be null.
             */
            public String queryInfo(int type, int duration, int nReserve, String cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(duration);
                    _data.writeInt(nReserve);
                    _data.writeString(cmd);
                    l.a(this.remote, TRANSACTION_queryInfo, _data, _reply, 0);
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Three ints, then the string; the int result is read after the header.
             */
            public int sendCustomData(int type, int padding, int position, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(padding);
                    _data.writeInt(position);
                    _data.writeString(data);
                    l.a(this.remote, TRANSACTION_sendCustomData, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes enable as 1 or 0 and decodes the reply int as nonzero means true.
             */
            public boolean enableAudio(boolean enable) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(enable ? TRANSACTION_registerListener : 0);
                    l.a(this.remote, TRANSACTION_enableAudio, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes the long and then both strings.
             */
            public void sendEvent(long pos, String event, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeLong(pos);
                    _data.writeString(event);
                    _data.writeString(extra);
                    l.a(this.remote, TRANSACTION_sendEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The whole array goes out, followed by the three ints as separate values; none of the
             * ints changes which bytes are sent.
             */
            public boolean pushAudioData(byte[] data, int sampleRate, int sampleCount, int channelCount) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    // writeByteArray writes the length and then the bytes, so a 4-byte array goes
                    // out as 4 followed by four bytes; a null array goes out as length -1 and the
                    // stub's createByteArray returns null.
                    _data.writeByteArray(data);
                    _data.writeInt(sampleRate);
                    _data.writeInt(sampleCount);
                    _data.writeInt(channelCount);
                    l.a(this.remote, TRANSACTION_pushAudioData, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The int goes before the string.
             */
            public void setExtraInfo(int mode, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeString(info);
                    l.a(this.remote, TRANSACTION_setExtraInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * readLong takes the full 64-bit result.
             */
            public long getTimestamp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_getTimestamp, _data, _reply, 0);
                    _reply.readException();
                    long result = _reply.readLong();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Two strings, then isGetParam as 1 or 0.
             */
            public void setConfig(String key, String value, boolean isGetParam) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    _data.writeInt(isGetParam ? TRANSACTION_registerListener : 0);
                    l.a(this.remote, TRANSACTION_setConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The bitrate int is forwarded as given.
             */
            public void setBitrate(int bitrate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(bitrate);
                    l.a(this.remote, TRANSACTION_setBitrate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * readLong takes the full 64-bit result.
             */
            public long getPosition() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_getPosition, _data, _reply, 0);
                    _reply.readException();
                    long result = _reply.readLong();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes the feature int and decodes the reply int as nonzero means true.
             */
            public boolean isSupported(int feature) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(feature);
                    l.a(this.remote, TRANSACTION_isSupported, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Same wire shape as isSupported but sent under code 55.
             */
            public boolean isEnabled(int feature) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(feature);
                    l.a(this.remote, TRANSACTION_isEnabled, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The rate int is forwarded as given.
             */
            public void setFrameRate(int rate) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(rate);
                    l.a(this.remote, TRANSACTION_setFrameRate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The resolution int is forwarded as given.
             */
            public void setResolution(int resolution) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(resolution);
                    l.a(this.remote, TRANSACTION_setResolution, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * enableAccel is written as 1 or 0.
             */
            public void setHardwareAccel(boolean enableAccel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(enableAccel ? TRANSACTION_registerListener : 0);
                    l.a(this.remote, TRANSACTION_setHardwareAccel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes the argument as a long and returns the long from the reply.
             */
            public long convertTime(long time) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeLong(time);
                    l.a(this.remote, TRANSACTION_convertTime, _data, _reply, 0);
                    _reply.readException();
                    // The parameter variable is reused to hold the reply value, so the caller's
                    // input is no longer available past this point.
                    time = _reply.readLong();
                    return time;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * readLong takes the full 64-bit result.
             */
            public long getBufferedSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_getBufferedSize, _data, _reply, 0);
                    _reply.readException();
                    long result = _reply.readLong();
                    return result;
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * The priority int is forwarded as given.
             */
            public void setPriority(int priority) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeInt(priority);
                    l.a(this.remote, TRANSACTION_setPriority, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Writes key then value, the order the stub case for code 62 reads.
             */
            public void setProperty(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    l.a(this.remote, TRANSACTION_setProperty, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }

            /**
             * Highest code, 63; only the descriptor goes out, and the reply carries just the
             * header.
             */
            public void flush() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    l.a(_data, DESCRIPTOR);
                    l.a(this.remote, TRANSACTION_flush, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(_data);
                }
            }
        }
    }
}
