package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;

/**
 * Binder interface for the playback service. A client calls these methods on Proxy2, and each call
 * becomes one transaction with its own code.
 */
public interface IKugouPlaybackService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService {

        // Client-side proxy that marshals each call into a transaction on the remote binder.
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * Every transaction in this proxy is sent to this binder. The proxy keeps no other
             * state between calls.
             */
            private IBinder remote;

            @Override
            public void setPlayMode4(int mode) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        // Every call starts with the same interface descriptor string. It must
                        // stay identical on both ends of the binder for the call to be matched to
                        // this interface.
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        p0.writeInt(mode);
                        // 480 is this method's transaction code. Each method in this proxy uses
                        // its own code, from 480 through 505. Each code must match the one the
                        // receiving side expects for the same method, or the arguments are handed
                        // to a different method.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 480, p0, p1, 0);
                        // readException turns an exception that the service wrote into the reply
                        // into one thrown here. A void call still needs it, or a failure on the
                        // service side would go unnoticed by the caller.
                        p1.readException();
                    }
                    finally{
                        // The finally block runs both on success and on any throw. That way both
                        // parcels obtained above reach this step even when the transaction or
                        // readException fails.
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    // Any Throwable from the block, checked or unchecked, goes through rethrow$
                    // before leaving the method.
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getVolume2() throws RemoteException {
                try {
                    // In the getters, p1 is the request parcel and p0 the reply, the opposite of
                    // the setters. readException and readInt must both be called on the reply
                    // parcel, so check which name holds which role before editing a method.
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 481, p1, p0, 0);
                        // readException has to run before readInt. The reply begins with the
                        // exception header, so reading the int first would return header data
                        // instead of the result.
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setMuted(boolean flag) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Booleans travel as the int 1 or 0, so the receiving side has to read an
                        // int for this argument.
                        p0.writeInt((!flag) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 482, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void registerPlaybackListener(PlaybackListener playbackListener) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        android.os.IBinder p2;
                        if(playbackListener != null) {
                            p2 = playbackListener.asBinder();
                        }
                        else {
                            p2 = null;
                        }
                        // A null listener is sent as a null binder rather than rejected here, so
                        // the service side reads null.
                        p0.writeStrongBinder(p2);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 483, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getBufferPercent() throws RemoteException {
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 484, p1, p0, 0);
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setProgress(int progress) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // progress is passed through unchanged, with no clamping on this side.
                        p0.writeInt(progress);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 485, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isSleepModeOn() throws RemoteException {
                // Starts true and is cleared only when the reply int is 0, so any nonzero value
                // the service writes counts as true.
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 486, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setWakeLock(boolean flag) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        p0.writeInt((!flag) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 487, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isAutoPlay() throws RemoteException {
                // Same rule as above: any nonzero reply value counts as true, and only 0 counts as
                // false.
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 488, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setEqEnabled(boolean enable) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // enable is sent as 1 or 0, following the same int encoding as the other
                        // boolean setters.
                        p0.writeInt((!enable) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 489, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 490, p1, p0, 0);
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setTrackIndex(int index) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // index is sent as given. Whether it lies within the queue is not checked
                        // on this side.
                        p0.writeInt(index);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 491, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                // Any nonzero reply value means true, and only 0 means false.
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 492, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setAutoPlay4(boolean flag) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        p0.writeInt((!flag) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 493, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean updateCanPlay(boolean canPlay) throws RemoteException {
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Here the boolean argument goes into p1, which is the request parcel in
                        // this method. The boolean result comes back in p0.
                        p1.writeInt((!canPlay) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 494, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                // Any nonzero reply value means true, and only 0 means false.
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 495, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setFade(float fade) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // fade is written as a raw float with no range check on this side.
                        // Whatever value the caller passes, including NaN, reaches the service
                        // unchanged.
                        p0.writeFloat(fade);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 496, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void registerAudioPolicy(long playingAppId, long forbiddenFlags, String holderId, String from, AudioPolicyCallback audioPolicyCallback) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The write order is playingAppId, forbiddenFlags, holderId, from, then
                        // the callback binder. A parcel carries no field names, so the reader must
                        // take the values in exactly this order and with the same types.
                        p0.writeLong(playingAppId);
                        p0.writeLong(forbiddenFlags);
                        // writeString accepts null, so a null holderId or from is sent as a null
                        // string rather than failing.
                        p0.writeString(holderId);
                        p0.writeString(from);
                        android.os.IBinder p2;
                        // A null callback is sent as a null binder, so the service side reads null
                        // for it.
                        if(audioPolicyCallback != null) {
                            p2 = audioPolicyCallback.asBinder();
                        }
                        else {
                            p2 = null;
                        }
                        p0.writeStrongBinder(p2);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 497, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public PolicyEntity getAudioPolicy(long createdTime, long endTime, String originInfo, String banReason) throws RemoteException {
                try {
                    PolicyEntity p2;
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two longs, then two strings. The reader must use the same order and
                        // types, and the reply is read only after readException.
                        p0.writeLong(createdTime);
                        p0.writeLong(endTime);
                        p0.writeString(originInfo);
                        p0.writeString(banReason);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 498, p0, p1, 0);
                        p1.readException();
                        // The reply carries a presence marker before the entity. 0 means the
                        // service returned no entity and null is handed back. Any other value
                        // means a PolicyEntity follows and is read through its CREATOR, so the
                        // writing side must put the marker first.
                        if(p1.readInt() != 0) {
                            p2 = PolicyEntity.CREATOR.createFromParcel(p1);
                        }
                        else {
                            p2 = null;
                        }
                        return p2;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setAudioPolicies(PolicyEntity[] policies) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Each element is written with flags 0. For a null array, Parcel writes a
                        // length of -1, so the reader can tell a null array from an empty one.
                        p0.writeTypedArray(policies, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 499, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getTrackAt(int index) throws RemoteException {
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // index goes into p1, the request parcel in this method. The track value
                        // is read back from p0.
                        p1.writeInt(index);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 500, p1, p0, 0);
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int setBandGain(int band, float gain) throws RemoteException {
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // band goes in as an int, then gain as a float. Both take four bytes, so
                        // reading them in a different order would not fail; it would silently
                        // reinterpret the bits of each value.
                        p1.writeInt(band);
                        p1.writeFloat(gain);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 501, p1, p0, 0);
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getTimePercent(float percent) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Here p0 is the request parcel and p1 the reply, so the result is read
                        // from p1.
                        p0.writeFloat(percent);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 502, p0, p1, 0);
                        p1.readException();
                        return p1.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getPlayMode() throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 503, p0, p1, 0);
                        p1.readException();
                        return p1.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getCurrentIndex() throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 504, p0, p1, 0);
                        p1.readException();
                        return p1.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getQueueSize() throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 505, p0, p1, 0);
                        p1.readException();
                        return p1.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }
        }
    }
}
