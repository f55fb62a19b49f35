package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.callback.PlaybackCallback;

/**
 * This is the binder interface for the playback service. Each method maps to one numbered
 * transaction, and every method declares RemoteException.
 */
public interface IKugouPlaybackService extends IInterface {

    /**
     * Stub extends Binder and implements this interface. The part shown holds only the caller-side
     * proxy.
     */
    abstract class Stub extends Binder implements IKugouPlaybackService {

        /**
         * Client-side proxy: each call is written into a parcel and sent to the
         * remote binder as a numbered transaction through the pandoraex wrappers.
         * Any throwable is passed on unchanged through rethrow$.
         */
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * This is the binder that every call in this proxy is sent to. All methods share it,
             * and none of them replaces it.
             */
            private IBinder remote;

            @Override
            public void setSongHash(String songHash) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null songHash is written as a null string and is not rejected on this
                        // side.
                        data.writeString(songHash);
                        // Each method owns one fixed transaction code. They run with no gaps from
                        // 269 here to 295 in unregisterAll. The receiving side depends on this
                        // number and on the order of the values written before it. A code must
                        // never be changed or reused unless the receiving side changes with it.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 269, data, reply, 0);
                        // readException is called before anything else is read from the reply,
                        // because a reply begins with the exception header. If the remote side
                        // fails, the exception is thrown here instead of being read as data.
                        reply.readException();
                    } finally {
                        // finally runs on every path, including an exception thrown by
                        // readException. Both parcels obtained above therefore always reach this
                        // cleanup, reply first and then data.
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void stopPlayback() throws RemoteException {
                try {
                    // Calls with no arguments still pass the descriptor string to the wrapper
                    // first. Only the transaction code tells them apart.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 270, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void playIndex(int index, boolean play, Initiator initiator) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(index);
                        // play is written as 1 or 0, because booleans go on the wire as ints.
                        data.writeInt(play ? 1 : 0);
                        // The Initiator goes behind a presence marker: 1 followed by its own
                        // fields, or a lone 0 for null. The reader has to consume the marker
                        // first. Dropping it, or writing the object without it, shifts every later
                        // field.
                        if (initiator != null) {
                            data.writeInt(1);
                            initiator.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 271, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void playIndexAt(int songIndex, boolean play, int currentPosition, Initiator initiator) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The fields go in this order: songIndex, play, currentPosition, then the
                        // Initiator block. Parcels are read by position, so swapping two of these
                        // ints would still compile but silently change their meaning.
                        // currentPosition is an int here, while recordPosition sends its position
                        // as a long.
                        data.writeInt(songIndex);
                        data.writeInt(play ? 1 : 0);
                        data.writeInt(currentPosition);
                        // The same presence-marker rule as in playIndex applies: 1 plus the
                        // Initiator's fields, or just 0 when it is null. It comes last, after the
                        // three plain values.
                        if (initiator != null) {
                            data.writeInt(1);
                            initiator.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 272, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void resumePlayback() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 273, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public int getPlayMode2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 274, data, reply, 0);
                        reply.readException();
                        // The int is read only after readException has passed. The return sits
                        // inside the try, so the finally block still runs and cleanup happens on
                        // success too.
                        return reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void playNext3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 275, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setKeepScreen(boolean keepScreen) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // keepScreen is sent as 1 or 0; the reply carries no value, only the
                        // exception header.
                        data.writeInt(keepScreen ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 276, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void playPrevious3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 277, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void enableEq() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 278, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public boolean isPlaying7() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 279, data, reply, 0);
                        reply.readException();
                        // Booleans travel as ints. Senders in this proxy write 1 or 0, and any
                        // non-zero value read here counts as true.
                        return reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setRandom(boolean isRandom) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // isRandom is sent as 1 or 0, following the same boolean rule as the other
                        // setters.
                        data.writeInt(isRandom ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 280, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public boolean isLooping2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 281, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setAutoNext(boolean autoNext) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(autoNext ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 282, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public boolean isPaused2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 283, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setLatency(int latency) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // latency is passed through as a raw int, with no range check on this
                        // side.
                        data.writeInt(latency);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 284, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public boolean isOnline2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 285, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setAutoStart(boolean autoStart) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(autoStart ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 286, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void recordPosition(String filePath, long position) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The position is written as a long, unlike the int position in
                        // playIndexAt, so the reader must read a long at this point.
                        data.writeString(filePath);
                        data.writeLong(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 287, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void recordPlayback(String filePath, long position, int type, boolean flag, int extra) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The five values go in fixed order: filePath, position as a long, type,
                        // flag as 1 or 0, then extra. type and extra are both ints, so the
                        // compiler would not catch a swap between them.
                        data.writeString(filePath);
                        data.writeLong(position);
                        data.writeInt(type);
                        data.writeInt(flag ? 1 : 0);
                        data.writeInt(extra);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 288, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void recordPlayEvent(String filePath, String title, long totalTime) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // filePath is written before title. Both are strings, so swapping them
                        // would compile and reach the other side with their meanings exchanged.
                        data.writeString(filePath);
                        data.writeString(title);
                        data.writeLong(totalTime);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 289, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void clearQueue3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 290, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void reloadPlaylist() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 291, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public boolean hasNext2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 292, data, reply, 0);
                        reply.readException();
                        // This applies the same int-to-boolean rule as isPlaying7, with the
                        // comparison written the other way round.
                        return 0 != reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void registerCallback(PlaybackCallback callback) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        IBinder iBinder = null;
                        if (callback != null) {
                            iBinder = callback.asBinder();
                        }
                        // A null callback is sent as a null binder rather than skipped. The slot
                        // is therefore always present in the parcel, and the order of what follows
                        // never depends on whether a callback was given.
                        data.writeStrongBinder(iBinder);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 293, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setLyricsPath(String lyricsPath) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null lyricsPath is sent as a null string, the same as songHash in
                        // setSongHash.
                        data.writeString(lyricsPath);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 294, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void unregisterAll() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 295, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }
        }
    }
}
