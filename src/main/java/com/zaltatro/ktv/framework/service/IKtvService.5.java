package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder contract for the KTV playback service. Every call is a blocking round trip, and any
 * failure surfaces as RemoteException to the caller.
 */
public interface IKtvService extends IInterface {

    /**
     * Only the client-side Proxy2 is defined in this class. The numbers 46 to 69 used below each
     * belong to exactly one method, in declaration order, and must stay paired with that method's
     * argument layout.
     */
    abstract class Stub extends Binder implements IKtvService {

        // Client-side proxy: each call is marshalled into a Parcel and sent to the remote binder.
        private static class Proxy2 implements IKtvService {
            private IBinder remote;

            /**
             * Argument layout: int trackType, then 8-byte long positionMs, then an int for
             * fromUser. The receiving side must read the same types in the same order, or every
             * later field is misaligned.
             */
            @Override
            public void seekTo(int trackType, long positionMs, boolean fromUser) throws RemoteException {
                // The outer try also covers both Parcel.obtain calls, so anything thrown while
                // setting up, sending or reading goes through the same handler.
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface name string is written before any argument. Every method
                    // passes the same literal, so changing it in one place would make that call
                    // differ from all the others.
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(trackType);
                    data.writeLong(positionMs);
                    // A Parcel has no boolean here, so it travels as int 1 or 0. The reader must
                    // read an int, where 1 means true and 0 means false.
                    data.writeInt(fromUser ? 1 : 0);
                    // 46 is this call's number. The flags argument 0 is the same for every call in
                    // this proxy.
                    l.a(remote, 46, data, reply, 0);
                    // The reply starts with an exception header, so readException must run before
                    // any return value is read. If the remote side reported an error, this throws
                    // instead of returning.
                    reply.readException();
                } finally {
                    // Runs on both the normal and the exception path. The reply is handed back
                    // before data, after any return value has already been read.
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    // Every Throwable from this method ends here, including RemoteException.
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

            @Override
            public void setDelay(int delayType, long delayMs) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(delayType);
                    // delayMs is a long, like positionMs and offsetMs. Writing it as an int would
                    // shift the layout by four bytes.
                    data.writeLong(delayMs);
                    l.a(remote, 54, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow$(unused);
                }
            }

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
                    // The return value is read only after readException has succeeded. If the
                    // remote side fails, nothing is read and the exception propagates instead.
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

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
                    // The result comes back as a 4-byte float. The reply must hold a float at this
                    // point, not an int.
                    return reply.readFloat();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

            @Override
            public void setStereoGain(int channel, float gainLeft, float gainRight) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // Layout: int channel, then float gainLeft, then float gainRight. Swapping the
                    // two gains still parses, but the left and right values would change places.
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
                    throw rethrow$(unused);
                }
            }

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
                    // The ratio comes back as an 8-byte double. Reading it as a float would return
                    // the wrong value.
                    return reply.readDouble();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow$(unused);
                }
            }

            @Override
            public void setScale(int scaleType, double valueRatio) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(scaleType);
                    // valueRatio is written as a double after the int scaleType. The reader must
                    // use readDouble to stay aligned.
                    data.writeDouble(valueRatio);
                    l.a(remote, 62, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }

            @Override
            public void setEqualizerBand(int band, int value) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // Two ints: band first, then value. Both have the same type, so swapping them
                    // would not break parsing, but the values would change places.
                    data.writeInt(band);
                    data.writeInt(value);
                    l.a(remote, 64, data, reply, 0);
                    reply.readException();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow$(unused);
                }
            }

            @Override
            public int getEqualizerBand(int type1, int type2) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // type1 is written before type2. Both are ints, so an order mismatch would not
                    // fail; it would quietly swap the two.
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
                    throw rethrow$(unused);
                }
            }

            @Override
            public int applyEffect(int effectType, int parameter, int value, int gainLeft, int gainRight) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // Five ints in a fixed order: effectType, parameter, value, gainLeft,
                    // gainRight. Since all five have the same type, a reordering on either side
                    // produces wrong values without an error.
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
                    throw rethrow$(unused);
                }
            }

            @Override
            public int applyEffectChain(int effectType, int oldEffect, int effectMode, int level, int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    // Same five-int pattern as applyEffect but under a different number. The order
                    // is effectType, oldEffect, effectMode, level, type.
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
                    throw rethrow$(unused);
                }
            }

            @Override
            public int getChannelCount(int type) throws RemoteException {
                try {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    l.a(data, "com.zaltatro.ktv.framework.service.IKtvService");
                    data.writeInt(type);
                    // 68 and 69 are the last numbers in this proxy. getChannelCount and
                    // getTrackCount share the same one-int request and one-int reply layout, so
                    // only the number tells them apart.
                    l.a(remote, 68, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    l.a(reply);
                    l.a(data);
                }
                } catch (Throwable unused) {
                    throw rethrow$(unused);
                }
            }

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
                    throw rethrow$(unused);
                }
            }
        }
    }
}
