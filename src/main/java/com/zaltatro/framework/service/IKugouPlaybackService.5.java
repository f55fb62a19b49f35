package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.player.callback.LyricChangeListener;
import com.zaltatro.common.player.callback.PlayerMetaEntity;
import com.zaltatro.framework.musicfees.entity.MusicTransParamEnenty;
import com.zaltatro.framework.musicfees.feesmgr.FeesCallback;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.tasksys.TaskListener;

public interface IKugouPlaybackService extends IInterface {
    public static abstract class Stub extends Binder implements IKugouPlaybackService {
        // Client-side proxy that marshals calls to the remote playback service.
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * Every transaction in this class is sent to this binder.
             */
            private IBinder remote;

            @Override
            public void setRepeatMode2(int mode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // This descriptor string is repeated verbatim in every method. If it
                        // changes, change it in all of them and on the receiving side together.
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(mode);
                        // Transaction code 28 with flag 0. A reply parcel is passed here, unlike
                        // the methods from code 48 on, so the reply is checked right after.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 28, _data, _reply, 0);
                        // The reply must be checked for an exception before anything else is read
                        // from it. A failure reported by the service surfaces here as a thrown
                        // exception rather than being taken as the return data.
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    // The catch covers Throwable, so unchecked errors also pass through rethrow.
                    // That includes errors from obtaining the parcels and from the helper calls,
                    // not just remote failures.
                    throw rethrow(thrown);
                }
            }

            @Override
            public void setShuffleMode(int shufflemode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(shufflemode);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 29, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void setEqualizerPreset(int presetnum) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(presetnum);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 30, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void resume() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 31, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void setCrossfadeEnabled(boolean value) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean goes over the wire as an int, 1 or 0. The receiving side
                        // must read an int and treat nonzero as true.
                        _data.writeInt(value ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 32, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean registerCallback(LyricChangeListener l, int flags) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null listener is sent as a null binder instead of failing here, so the
                        // service has to cope with a null callback. flags is written after the
                        // binder and must be read in that order.
                        _data.writeStrongBinder(l != null ? l.asBinder() : null);
                        _data.writeInt(flags);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 33, _data, _reply, 0);
                        _reply.readException();
                        // The reply carries the boolean as an int, and any nonzero value counts as
                        // true.
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean registerProgressListener(PlayerMetaEntity l, int flags) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same null handling as registerCallback: a null listener becomes a null
                        // binder.
                        _data.writeStrongBinder(l != null ? l.asBinder() : null);
                        _data.writeInt(flags);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 34, _data, _reply, 0);
                        _reply.readException();
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public long getBufferedPosition() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 35, _data, _reply, 0);
                        _reply.readException();
                        // The service must write exactly one long for this code. Reading a long
                        // where an int was written would misread the reply.
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public long getTotalLength() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 36, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public long getElapsed() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 37, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public long getRemaining() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 38, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public long getLastPlayTime() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 39, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isTrackValid(int type) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(type);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 40, _data, _reply, 0);
                        _reply.readException();
                        // Nonzero means true, as in the other boolean replies.
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void rewind() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 41, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void commit() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 42, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isPlaying6() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 43, _data, _reply, 0);
                        _reply.readException();
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public MusicTransParamEnenty getTransParam() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 44, _data, _reply, 0);
                        _reply.readException();
                        // A leading int marks whether an object follows. 0 yields null. Any other
                        // value lets CREATOR read the remaining fields.
                        MusicTransParamEnenty _result = _reply.readInt() != 0 ? MusicTransParamEnenty.CREATOR.createFromParcel(_reply) : null;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public HashOffset getHashOffset() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 45, _data, _reply, 0);
                        _reply.readException();
                        // Same presence marker as getTransParam: 0 returns null, otherwise CREATOR
                        // reads the object.
                        HashOffset _result = _reply.readInt() != 0 ? HashOffset.CREATOR.createFromParcel(_reply) : null;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void enqueue(KGMusicWrapper[] wrapped) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeTypedArray writes the length first and -1 for a null array. Each
                        // element gets its own presence marker, so null elements survive the trip.
                        _data.writeTypedArray(wrapped, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 46, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void stopPlayback3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 47, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void setTrackInfo(String id, String imei) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    // From here on no reply parcel is obtained, because nothing comes back from
                    // these calls.
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(id);
                        _data.writeString(imei);
                        // Code 48 passes null in place of a reply parcel and flag 1 instead of 0.
                        // Nothing is read back, so the caller learns neither a result nor an
                        // exception raised by the service. Both strings may be null, and they are
                        // read back in the order written.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 48, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void enqueueTrack(KGMusicWrapper value) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Writes the same 1/0 presence marker that the getters above read, so a
                        // null wrapper arrives as absent rather than as garbage.
                        if (value != null) {
                            _data.writeInt(1);
                            value.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // Sent like setTrackInfo, with null reply and flag 1, so a failure to
                        // enqueue is not reported to the caller.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 49, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void playSong(KGMusicWrapper value) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence marker as enqueueTrack. The object's fields follow only
                        // when the marker is 1.
                        if (value != null) {
                            _data.writeInt(1);
                            value.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // Code 50 is sent without a reply, so playSong returns whether or not the
                        // service accepted the track.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 50, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void registerFeesListener(FeesCallback l) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null callback is sent as a null binder, as in the two-way
                        // registrations above. Unlike those, this one returns no success flag.
                        IBinder iBinder = l != null ? l.asBinder() : null;
                        _data.writeStrongBinder(iBinder);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 51, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void refresh() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // refresh carries no arguments beyond the descriptor and reads no reply.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 52, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void setPositionMs(long value) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The position is written as a long, so the service must read a long for
                        // code 53.
                        _data.writeLong(value);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 53, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void registerTaskListener(TaskListener listener) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null listener becomes a null binder. With no reply read, the caller
                        // cannot tell whether registration took effect.
                        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 54, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void pause() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // pause is sent without waiting for a reply, while resume under code 31
                        // waits for one and checks it for an exception. Code relying on pause
                        // having finished cannot learn that from this call.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 55, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        }
    }
}
