package com.zaltatro.android.zego;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the KTV live engine's service (the native ZEGO KTV engine is not in this build):
 * it binds like the real one, but its engine start reports failure to the registered listener, so
 * ZegoKtvServiceUtil never counts the hardware as ready and sends it no other call; those answer
 * nothing (0, false, "").
 */
public class ZegoKtvService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new EngineStub();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    private static class EngineStub extends IKtvZegoService.IKtvZegoServiceStub {

        @Override
        public int sendCommand(int type, long value, int command, String data) throws RemoteException {
            return 0;
        }

        @Override
        public int invokeCommand(int type, long value, Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int login(String userId, String userName, int role, boolean requireAck) throws RemoteException {
            return 0;
        }

        @Override
        public int checkDevice(String deviceInfo, boolean isOrientation2) throws RemoteException {
            return 0;
        }

        @Override
        public long convertTime(long time) throws RemoteException {
            return 0;
        }

        @Override
        public String queryInfo(int type, int duration, int nReserve, String key) throws RemoteException {
            return "";
        }

        @Override
        public void setVolume(int volume) throws RemoteException {
        }

        @Override
        public void setStreamOption(int type, long value, boolean enable) throws RemoteException {
        }

        @Override
        public void setParam(int paramType, String paramValue) throws RemoteException {
        }

        @Override
        public void setPosition(long pos, int type) throws RemoteException {
        }

        @Override
        public void playStream(long pos, int orientation2, String streamId, ZegoStateListener listener) throws RemoteException {
        }

        @Override
        public void publishStream(long pos, int orientation2, boolean needResume, ZegoStateListener listener) throws RemoteException {
        }

        @Override
        public void joinRoom(long pos, String roomId, int token) throws RemoteException {
        }

        @Override
        public void sendEvent(long pos, String event, String extra) throws RemoteException {
        }

        @Override
        public void registerListener(ZegoInitListener listener) throws RemoteException {
            // the native KTV engine is not in this build: its start always fails
            listener.onResult(false);
        }

        @Override
        public void setCallback(ZegoStateListener callback) throws RemoteException {
        }

        @Override
        public void setUserId(String userId) throws RemoteException {
        }

        @Override
        public void setProperty(String key, String value) throws RemoteException {
        }

        @Override
        public void setConfig(String config, String value, boolean isOrientation2) throws RemoteException {
        }

        @Override
        public void setMuted(boolean muted) throws RemoteException {
        }

        @Override
        public void setDeviceInfo(boolean isOrientation2, String deviceInfo) throws RemoteException {
        }

        @Override
        public void setEnable(boolean isOrientation2, boolean isOrientation) throws RemoteException {
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return false;
        }

        @Override
        public boolean pushAudioData(byte[] data, int offset, int length, int channelCount) throws RemoteException {
            return false;
        }

        @Override
        public int sendCustomData(int type, int padding, int position, String data) throws RemoteException {
            return 0;
        }

        @Override
        public void stop() throws RemoteException {
        }

        @Override
        public void setAudioMode(int mode) throws RemoteException {
        }

        @Override
        public void setExtraInfo(int type, String extraInfo) throws RemoteException {
        }

        @Override
        public void setRoomId(String roomId) throws RemoteException {
        }

        @Override
        public void setLoopback(boolean loopback) throws RemoteException {
        }

        @Override
        public int enableCamera(boolean enabled) throws RemoteException {
            return 0;
        }

        @Override
        public void reset() throws RemoteException {
        }

        @Override
        public void setAudioRoute(int route) throws RemoteException {
        }

        @Override
        public void destroy() throws RemoteException {
        }

        @Override
        public void setMode(int mode) throws RemoteException {
        }

        @Override
        public void setSpeaker(boolean isOrientation2) throws RemoteException {
        }

        @Override
        public void setBitrate(int bitrate) throws RemoteException {
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            return false;
        }

        @Override
        public boolean enableAudio(boolean enabled) throws RemoteException {
            return false;
        }

        @Override
        public void leaveRoom() throws RemoteException {
        }

        @Override
        public void setHardwareAccel(boolean enableAccel) throws RemoteException {
        }

        @Override
        public boolean isSupported(int feature) throws RemoteException {
            return false;
        }

        @Override
        public int getState() throws RemoteException {
            return 0;
        }

        @Override
        public boolean isEnabled(int feature) throws RemoteException {
            return false;
        }

        @Override
        public int getVolume() throws RemoteException {
            return 0;
        }

        @Override
        public void setFrameRate(int frameRate) throws RemoteException {
        }

        @Override
        public String getVersion() throws RemoteException {
            return "";
        }

        @Override
        public void setResolution(int resolution) throws RemoteException {
        }

        @Override
        public void setPriority(int priority) throws RemoteException {
        }

        @Override
        public boolean isMuted() throws RemoteException {
            return false;
        }

        @Override
        public boolean isRecording() throws RemoteException {
            return false;
        }

        @Override
        public boolean isConnecting() throws RemoteException {
            return false;
        }

        @Override
        public int getDuration() throws RemoteException {
            return 0;
        }

        @Override
        public void startPreview() throws RemoteException {
        }

        @Override
        public void stopPreview() throws RemoteException {
        }

        @Override
        public void pauseStream() throws RemoteException {
        }

        @Override
        public void resumeStream() throws RemoteException {
        }

        @Override
        public void clearCache() throws RemoteException {
        }

        @Override
        public boolean isReady() throws RemoteException {
            return false;
        }

        @Override
        public long getTimestamp() throws RemoteException {
            return 0;
        }

        @Override
        public long getPosition() throws RemoteException {
            return 0;
        }

        @Override
        public long getBufferedSize() throws RemoteException {
            return 0;
        }

        @Override
        public void flush() throws RemoteException {
        }
    }
}
