package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;

/**
 * Binder interface whose calls go through a Parcel on each side, so each method's argument order
 * in the parcel is its wire format.
 */
public interface IKtvService extends IInterface {

    /**
     * Abstract Binder base that also implements the interface; only the client-side proxy is
     * nested here.
     */
    abstract class Stub extends Binder implements IKtvService {

        /**
         * Client-side implementation. Every method follows one pattern: obtain a data and a reply
         * parcel, pass the descriptor string with the data parcel, write the arguments in a fixed
         * order, pass both parcels with a per-method number, read the reply's exception header,
         * and hand both parcels to the same helper in a finally block.
         */
        private static class Proxy2 implements IKtvService {
            /**
             * Every method passes this binder along with its two parcels.
             */
            private IBinder remote;

            @Override
            public void notifyIntPair(int type, int status) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        // The descriptor goes with the data parcel before any argument, and the
                        // reading side must see the arguments in the same order they are written
                        // below.
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(type);
                        __data.writeInt(status);
                        // Each method passes its own number, from 141 here up to 161 in
                        // declaration order. No two methods share one, so a new method needs an
                        // unused value.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 141, __data, __reply, 0);
                        // The reply parcel's exception header is read before anything else in the
                        // reply. A remote failure is rethrown here instead of being read as a
                        // result.
                        __reply.readException();
                    } finally {
                        // Runs on both the normal and the failing path, before the outer catch
                        // sees any exception. The reply parcel is always handed over before the
                        // data parcel.
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    // Every Throwable, including RemoteException and runtime errors, is passed to
                    // rethrow. Its result is thrown, so this block never completes normally.
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void notifyString(String msg) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // writeString accepts null, so a null message crosses as null rather than
                        // failing here.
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

            @Override
            public void notifyIntLong(int index, long value) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // The int is written before the long. Swapping the parameters without
                        // changing the reader would misalign the parcel.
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

            @Override
            public void notifyStringTriple(String s1, String s2, String s3) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // A parcel carries no field names, so the three strings are only told
                        // apart by this order.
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

            @Override
            public void notifyIntArray(int type, int[] values, int count) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(type);
                        // writeIntArray writes the length and then the elements, and a null array
                        // is written as length -1. count travels as a separate int after the
                        // array, and nothing here checks it against values.length.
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
                        // Read only after the exception header. createByteArray returns null when
                        // the remote side wrote a null array.
                        return __reply.createByteArray();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(__reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(__data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void attachCallback(String s1, String s2, MergeDecryptListener listener) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeString(s1);
                        __data.writeString(s2);
                        // A null listener is written as a null binder, so the other side receives
                        // null instead of a callback object.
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

            @Override
            public void setFlagAt(boolean flag, long ts) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // The boolean is sent through writeInt, so true becomes 1 and false
                        // becomes 0.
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

            @Override
            public void setEqualizer(float[] eqValues) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // writeFloatArray also writes a length first, with -1 for a null array.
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

            @Override
            public void setMergeInfo(int i, OnekeyMergeInfoPublic onekeyMergeInfoPublic, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel __data = Parcel.obtain();
                    Parcel __reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(__data, "com.zaltatro.ktv.framework.service.IKtvService");
                        __data.writeInt(i);
                        // A presence marker precedes the object: 1 followed by its fields, or a
                        // lone 0 for null. The reader has to check the marker before unparceling.
                        if (onekeyMergeInfoPublic != null) {
                            __data.writeInt(1);
                            // Flags are 0, so the object is written as a plain argument rather
                            // than as a return value.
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

            @Override
            public byte[] fetchState() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // Nothing follows the descriptor; the call carries no arguments.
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

            @Override
            public OnPlayerInfoListener getChannel(int ch) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(ch);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 160, _data, _reply, 0);
                        _reply.readException();
                        // The result is read as a binder from the reply and wrapped as an
                        // OnPlayerInfoListener.
                        return OnPlayerInfoListener.Stub.asInterface(_reply.readStrongBinder());
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void releaseSlot(int ch) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // Uses the same single-int layout as setSlot, but passes 161 instead of
                        // 157.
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
        }
    }
}
