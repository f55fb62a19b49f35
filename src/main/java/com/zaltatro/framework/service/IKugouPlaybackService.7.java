package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Client-facing interface of the playback service reached through a binder. Every method can fail
 * with RemoteException when the call cannot be completed.
 */
public interface IKugouPlaybackService extends IInterface {
    /**
     * Binder-side type for this interface. Its nested Proxy turns each interface call into a pair
     * of Parcels.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService {

        /**
         * Every method keeps the same order: obtain a data and a reply parcel, put the interface
         * name first, write the arguments in declared order, make the numbered call with remote,
         * then read the exception status before any result. A Parcel carries no field names, so
         * changing the order or width of a value on one side only shifts every later read.
         */
        private static class Proxy implements IKugouPlaybackService {
            /**
             * Passed along with every call. No method here checks it for null.
             */
            private IBinder remote;

            /**
             * Each method passes its own number, running from 82 to 108, with no two methods
             * sharing one. A copied method body needs a new number too.
             */
            @Override
            public long getPosition() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // Every method uses this same literal ahead of its arguments. A typo in
                        // one method would make only that call differ.
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 82, _data, _reply, 0);
                        // The reply starts with an exception status. It has to be consumed before
                        // readLong, or the status word would be taken as the position.
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    // Any Throwable ends up here, including runtime errors from obtaining the
                    // parcels. The method always ends by throwing what rethrow$ returns, so no
                    // path leaves without either a value or an exception.
                    throw rethrow$(thrown);
                }
            }

            @Override
            public long getAlbumId() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 83, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public long getTotalTime() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 84, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Sends two 32-bit ints in the order position, then end. Swapping the arguments at a
             * call site swaps their meaning on the receiving side without any error.
             */
            @Override
            public int getSongIndexAt(int position, int end) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(position);
                        _data.writeInt(end);
                        l.a(this.remote, 85, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Unlike getSongIndexAt, start and end go out as 64-bit longs. The reader must take
             * two longs, not ints, or every later value is misaligned.
             */
            @Override
            public int indexOfRange(long start, long end) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeLong(start);
                        _data.writeLong(end);
                        l.a(this.remote, 86, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Nothing is returned, but the reply's exception status is still read. A failure
             * inside the service therefore surfaces here instead of being dropped.
             */
            @Override
            public void next() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 87, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // Stays false unless the reply int is non-zero. Any non-zero value counts as true,
                // so a reply of 2 gives true, not only 1.
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 88, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Same int-to-boolean rule as isPlaying: a non-zero reply means buffering.
             */
            @Override
            public boolean isBuffering() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 89, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public long getSeekPosition() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 90, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * readString gives null when the service wrote a null string, so callers can get null
             * as the path.
             */
            @Override
            public String getTrackPath() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 91, _data, _reply, 0);
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Can likewise return null when the service sends no name.
             */
            @Override
            public String getTrackName() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 92, _data, _reply, 0);
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public long getDownloadedBytes() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 93, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * The mode is sent as a raw int with no range check on this side. Any value reaches
             * the service.
             */
            @Override
            public void setPlayMode(int playmode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(playmode);
                        l.a(this.remote, 94, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getRepeatMode() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 95, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void selectTrack(int index) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(index);
                        l.a(this.remote, 96, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isLooping() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 97, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isFavorite() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 98, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getQueueCount() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 99, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * The int goes first, then the flag.
             */
            @Override
            public void setChannelEnabled(int which, boolean enabled) throws RemoteException {
                // Booleans travel as ints. i starts at 0 and becomes 1 only when enabled is true,
                // so which=3, enabled=true writes 3 and then 1.
                int i = 0;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(which);
                        if (enabled) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 100, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isSeekable() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 101, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getAudioSessionId() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 102, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Sent as a raw int with no range check here.
             */
            @Override
            public void setEqPreset(int eq_preset) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(eq_preset);
                        l.a(this.remote, 103, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * The return value is true only for a non-zero reply int.
             */
            @Override
            public boolean insertTrack(KGMusicWrapper info) throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A presence marker comes before the object: 1 followed by the object's
                        // own fields, or 0 with nothing after it. This lets the reader tell a null
                        // argument from an empty one and know whether to read fields at all.
                        if (info != null) {
                            _data.writeInt(1);
                            // Flags of 0 are passed to writeToParcel. Whatever fields it writes
                            // must match what the receiving side reads for this type, in the same
                            // order.
                            info.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        l.a(this.remote, 104, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * toadd may be null. writeString encodes null separately from an empty string, so the
             * two arrive as different values.
             */
            @Override
            public boolean addPath(String toadd) throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(toadd);
                        l.a(this.remote, 105, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * Same 0/1 encoding as setChannelEnabled: true writes 1 and false writes 0.
             */
            @Override
            public void setAutoPlay(boolean flag) throws RemoteException {
                int i = 0;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (flag) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 106, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 107, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            /**
             * writeIntArray writes the length and then each element. For {2, 0, 1} the parcel
             * holds 3, 2, 0, 1. A null array is written as length -1, so the reader can tell it
             * apart from an empty array of length 0.
             */
            @Override
            public void setQueueOrder(int[] order) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The array is written in place as it is at this moment. Changes to it
                        // after this line do not reach the service.
                        _data.writeIntArray(order);
                        l.a(this.remote, 108, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }
        }

    }
}
