package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder interface of the remote KTV service; the proxy below marshals each call into a parcel
 * and sends it to the service under a fixed transaction code.
 */
public interface IKtvService extends IInterface {
    /**
     * Binder stub of the KTV service interface. Only its client-side proxy is declared here.
     */
    public static abstract class Stub extends Binder implements IKtvService {
        /**
         * Client-side proxy. Every method has the same shape, and a new call must copy it: obtain
         * two parcels, pass the interface name, write the arguments in declaration order, pass a
         * transaction code from the 70 to 92 range, then check the reply for a remote exception
         * before reading any result. The codes and the field order form the wire contract with the
         * service, and changing either compiles cleanly but breaks the call.
         */
        private static class Proxy2 implements IKtvService {
            /**
             * Binder of the remote service. Every call in this proxy is addressed through it.
             */
            private IBinder remote;
            /**
             * Sends two ints under code 70 and returns the int the service wrote into the reply.
             */
            @Override
            public int getPitchAt(int arg1, int arg2) throws RemoteException {
                // The outer try also covers Parcel.obtain, so any Throwable from setup, the call
                // or reading the reply reaches rethrow.
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // The interface name goes first, ahead of every argument, because a parcel
                        // is read back strictly in the order it was written.
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        _data.writeInt(arg2);
                        // 70 is this method's code, and each method here passes a different one.
                        // The receiving side tells calls apart by it, so no code may be reused or
                        // renumbered.
                        l.a(remote, 70, _data, _reply, 0);
                        // This must run before readInt. Parcel.readException reads the exception
                        // header at the start of the reply and throws if the service reported an
                        // exception; reading the int first would consume that header as data.
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        // The finally block runs on both return and exception, so both pooled
                        // parcels reach l.a on every path, reply first and then data.
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    // The result of rethrow is thrown, so this path never returns a value
                    // normally.
                    throw rethrow(thrown);
                }
            }

            /**
             * Four ints, 16 bytes of arguments after the name, sent under code 71. The service
             * reads the arguments by position only.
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
             * Same layout as setEffectParams but under code 72. The two methods differ only in
             * their code, so swapping the codes would send equalizer values as effect values and
             * the reverse.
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
             * The listener travels as a binder object rather than as a copy, so the service can
             * call back into it from its own process.
             */
            @Override
            public void registerCallback(int arg1, PlayControlListener arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt(arg1);
                        // A null listener is written as a null binder instead of causing an
                        // exception on this side.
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

            @Override
            public void setMode(int arg1) throws RemoteException {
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
             * Sends a single int under code 76. setLoopMode2 has the same layout but uses code 90.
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
             * Takes no arguments, so the data parcel carries only the interface name.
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
             * The boolean has no boolean field on the wire and is encoded as an int after the int
             * key.
             */
            @Override
            public void setEnabled(int arg1, boolean arg2) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        _data.writeInt((arg1));
                        // true is written as 1 and false as 0, which matches isPlaying, where any
                        // nonzero reply counts as true.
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
                        // Any nonzero int counts as true, not only 1.
                        return (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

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
             * Uses code 88, while startRecording below uses 87. The codes follow the service's
             * numbering, not the order of methods in this file.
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
                        // Each long takes 8 bytes. Writing these as ints would shift every later
                        // field, including the listener binder.
                        _data.writeLong(arg5);
                        _data.writeLong(arg6);
                        // A null listener is sent as a null binder, the same as in
                        // registerCallback.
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
                        // Code 87. This method has the same fields as
                        // startRecordingWithAccompaniment minus one string, so the codes are what
                        // keep the two apart.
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
             * Layout: int key (4 bytes), string, three longs (24 bytes), boolean as int (4 bytes).
             * Apart from the string, the arguments come to 32 bytes.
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
                        // The boolean goes last, so inserting a field before it changes where the
                        // service finds it.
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
             * Only a binder is sent, without the int key that registerCallback writes first.
             */
            @Override
            public void registerListener(OnPlayerOwnerChangedListener arg1) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        // A null listener is written as a null binder.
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
             * Takes no arguments and returns no result under code 92. The reply is still checked
             * so that a failure reported by the service surfaces as an exception.
             */
            @Override
            public void stop2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.ktv.framework.service.IKtvService");
                        l.a(remote, 92, _data, _reply, 0);
                        // Even with no return value, skipping this call would let a remote failure
                        // pass silently.
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        }
    }
}
