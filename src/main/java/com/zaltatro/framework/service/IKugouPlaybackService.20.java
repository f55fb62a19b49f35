package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for a playback service. Each call is packed into a Parcel and sent under a
 * fixed transaction code, and both sides must agree on every code and argument layout.
 */
public interface IKugouPlaybackService extends IInterface {
    
    /**
     * Binder base for this interface. The proxy below is the client-side half.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService {

        /**
         * Client-side proxy. Every method follows the same steps: write the descriptor, write the
         * arguments, send with a fixed code, check for an exception, then read any result.
         */
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * Binder every call is sent through.
             */
            private IBinder remote;

            @Override
            public boolean isValidPath(String path) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor goes into the data parcel before any argument. It must match
                    // the service's descriptor exactly, or the receiving side will refuse the
                    // call.
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeString(path);
                    // Transaction codes run from 426 to 452, one per method, in the order the
                    // methods appear here. Renumbering or reordering any of them on only one side
                    // sends calls to the wrong handler.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 426, data, reply, 0);
                    // The reply begins with an exception header. It must be read before the
                    // result, because reading the int first would take the header as the value. A
                    // remote failure is rethrown here.
                    reply.readException();
                    // Booleans travel as ints. Any non-zero value counts as true, not only 1.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isPlaying10() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 427, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setFullscreen(boolean fullscreen) throws RemoteException {
                // Stays 0 unless fullscreen is set, so false is sent as 0 and true as 1.
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (fullscreen) {
                        value = 1;
                    }
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 428, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void addToPlaylist(String first, String second, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 429, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setBandLevel(int first, int second, int third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // Three ints with no tags. Swapping any two of them still parses, but silently
                    // changes their meaning.
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 430, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setSpectrumData(int first, int second, byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(first);
                    data.writeInt(second);
                    // writeByteArray writes the length before the bytes. A null array is written
                    // as length -1, so the receiver can tell null apart from an empty array.
                    data.writeByteArray(bytes);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 431, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setGainCurves(int first, int second, float[] firstCurve, float[] secondCurve) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(first);
                    data.writeInt(second);
                    // Each float array carries its own length prefix, so the two curves may differ
                    // in size. Their order must still match the order in which the service reads
                    // them.
                    data.writeFloatArray(firstCurve);
                    data.writeFloatArray(secondCurve);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 432, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void disableEq() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // No arguments follow the descriptor. The call still waits for the reply so
                    // that a remote exception can surface.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 433, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isBuffering5() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 434, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setProgressVisible(boolean visible) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (visible) {
                        value = 1;
                    }
                    // Same boolean-to-int encoding as setFullscreen: 0 for false, 1 for true.
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 435, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setPlayMode6(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // The int is passed through unchecked. Any range rule belongs to the service.
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 436, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void seekTo(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 437, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setLoudness(float f) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // Floats are written as 32-bit values with no conversion. NaN and infinity
                    // pass through unchanged.
                    data.writeFloat(f);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 438, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setPitch(float f) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeFloat(f);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 439, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void resetPlayer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 440, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public float getVolumeLevel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 441, data, reply, 0);
                    reply.readException();
                    // The float is read straight after the exception header. Any other type
                    // written by the service would be misread rather than rejected.
                    return reply.readFloat();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isShuffling4() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 442, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setDebug(boolean debug) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (debug) {
                        value = 1;
                    }
                    // Encoded the same way as the other boolean setters.
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 443, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int getQueueItem(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 444, data, reply, 0);
                    reply.readException();
                    // Returns whatever int the service wrote. No sentinel or range check is
                    // applied on this side.
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isStreaming() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 445, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setAutoPlay6(boolean autoPlay) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (autoPlay) {
                        value = 1;
                    }
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 446, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int countSongs(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // The key may be null, in which case it is sent as a null string rather than
                    // an empty one.
                    data.writeString(key);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 447, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isDlnaActive() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 448, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setLooping(boolean looping) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (looping) {
                        value = 1;
                    }
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 449, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int getAudioSessionId(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // Only the int argument goes out, and a single int comes back. The value is
                    // not validated on this side.
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 450, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int getBandLevel(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 451, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int getSongPosition(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // Same layout as countSongs: one string out, one int back. Only the
                    // transaction code tells the two calls apart.
                    data.writeString(key);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 452, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        }

    }

}
