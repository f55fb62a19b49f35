package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.entity.MusicEntityCallback;
import com.zaltatro.framework.service.entity.RunMaplocation;

import java.util.List;

public interface IKugouPlaybackService extends IInterface
{
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService
    {
        /**
         * Client-side proxy. Each method writes its arguments into a fresh data parcel and passes
         * it with remote and a fixed code. It then reads the result from the reply parcel in
         * exactly the order the other side wrote it.
         */
        private static class Proxy2 implements IKugouPlaybackService
        {
            /**
             * The binder passed with each code. Every call in this class goes through this one
             * field.
             */
            private IBinder remote;

            /**
             * This returns whatever array the other side wrote, which may be null. How start and
             * len bound the range is decided there.
             */
            @Override
            public KGMusicWrapper[] getSongRange(int start, int len) throws RemoteException
            {
                try
                {
                    // Each call obtains its own pair of parcels as locals, so concurrent calls on
                    // this proxy never share a buffer.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    KGMusicWrapper[] _result;
                    try
                    {
                        // Every method passes this same interface name with _data before writing
                        // any argument. The name and its position must stay the same in all
                        // methods.
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Arguments are written in declaration order, start then len, each as one
                        // 4-byte int, so the receiver has to read them in that order. A call with
                        // start 10 and len 5 puts 10 and then 5 after the interface name.
                        _data.writeInt(start);
                        _data.writeInt(len);
                        // 585 selects the method on the receiving side. Codes in this class run
                        // without gaps from 585 to 610, one per method, and changing or reusing
                        // one makes the receiver run a different method or misread the arguments.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 585, _data, _reply, 0);
                        // The reply begins with the status the other side wrote, so readException
                        // has to run before any result is read. If that side reported an
                        // exception, it is thrown here and the result line never runs.
                        _reply.readException();
                        // A null array written by the other side, stored as length -1, comes back
                        // as null rather than as an empty array, so callers must handle both.
                        _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                    } finally
                    {
                        // This runs on success and on every exception, so both parcels are handed
                        // over even when readException throws. The reply goes first, then the
                        // data.
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    // Every Throwable from the block above goes through rethrow$, including the
                    // RemoteException from readException. What rethrow$ returns is thrown.
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public KGMusicWrapper[] getPlayQueue() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    KGMusicWrapper[] _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // This method takes no arguments, so only the interface name is written
                        // before the call with 586.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 586, _data, _reply, 0);
                        _reply.readException();
                        // Null arrives as null, and an empty queue as a zero-length array.
                        _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public boolean isEqSupported() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 587, _data, _reply, 0);
                        _reply.readException();
                        // Booleans travel as ints. Any nonzero value reads as true, so only 0
                        // means false.
                        _result = (0 != _reply.readInt());
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setShuffleEnabled(boolean enabled) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // true is written as 1 and false as 0, which matches the nonzero check
                        // used when booleans are read back.
                        _data.writeInt((enabled ? 1 : 0));
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 588, _data, _reply, 0);
                        // No result follows the status, so nothing else is read from the reply.
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public boolean isMuted() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 589, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            /**
             * The location is optional, because null is sent as the 0 marker and not rejected
             * here.
             */
            @Override
            public void setMapLocation(RunMaplocation runlocation) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A leading int marks presence: 1 followed by the object's fields, or 0
                        // alone for null. The receiver has to read the marker first, or it would
                        // take it as the first field.
                        if ((runlocation != null))
                        {
                            _data.writeInt(1);
                            // Flags 0 means the object is written as an argument, not as a return
                            // value.
                            runlocation.writeToParcel(_data, 0);
                        } else
                        {
                            _data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 590, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            /**
             * This may return null when the other side writes the 0 marker.
             */
            @Override
            public RunMaplocation getCurrentRunMap() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    RunMaplocation _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 591, _data, _reply, 0);
                        _reply.readException();
                        // This mirrors the presence marker. A 0 yields null without reading
                        // further, and a nonzero value means the fields follow and are read
                        // through the CREATOR.
                        if (0 != _reply.readInt())
                        {
                            _result = RunMaplocation.CREATOR.createFromParcel(_reply);
                        } else
                        {
                            _result = null;
                        }
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public RunMaplocation getNextRunMap() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    RunMaplocation _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 592, _data, _reply, 0);
                        _reply.readException();
                        // Same marker rule as getCurrentRunMap. A null result means the other side
                        // sent no map.
                        if (0 != _reply.readInt())
                        {
                            _result = RunMaplocation.CREATOR.createFromParcel(_reply);
                        } else
                        {
                            _result = null;
                        }
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public List<RunMaplocation> getRunMaps() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    List<RunMaplocation> _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 593, _data, _reply, 0);
                        _reply.readException();
                        // A null list written as -1 comes back as null, not as an empty list.
                        _result = _reply.createTypedArrayList(RunMaplocation.CREATOR);
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public float getSpeed() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    float _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 594, _data, _reply, 0);
                        _reply.readException();
                        // The reply holds one 4-byte float right after the status, and nothing
                        // else is read.
                        _result = _reply.readFloat();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public float[] getEqualizerBands() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    float[] _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 595, _data, _reply, 0);
                        _reply.readException();
                        // A null array from the other side comes back as null, and an empty one as
                        // a zero-length array.
                        _result = _reply.createFloatArray();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void nextMode() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Nothing is read back, but readException still runs, so an exception
                        // reported by the other side surfaces here just as it does for calls with
                        // results.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 596, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setRepeatEnabled(boolean enabled) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt((enabled ? 1 : 0));
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 597, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void toggleRepeat() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 598, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void toggleShuffle() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 599, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void registerEntityCallback(MusicEntityCallback callback) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null callback is sent as a null binder, so the call still goes out and
                        // the other side decides what a null registration means.
                        _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 600, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void unregisterEntityCallback(MusicEntityCallback callback) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Only the binder returned by asBinder() crosses, not the callback object
                        // itself, so the other side sees the same kind of value as in
                        // registerEntityCallback.
                        _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 601, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void reset() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 602, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public int getMaxVolume() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 603, _data, _reply, 0);
                        _reply.readException();
                        // The reply holds one int right after the status.
                        _result = _reply.readInt();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            /**
             * A null array is allowed and sent as length -1.
             */
            @Override
            public void setPlayQueue(KGMusicWrapper[] allsongs) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeTypedArray writes the length first, or -1 for a null array, then
                        // each element behind its own 1/0 null marker. Flag 0 means the elements
                        // are written as arguments. Three songs give the length 3 followed by
                        // three marker-and-fields entries.
                        _data.writeTypedArray(allsongs, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 604, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void enqueueMusic(KGMusic kgsong) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same 1/0 presence marker as setMapLocation. A null song still makes the
                        // call, with only the 0 marker sent.
                        if ((kgsong != null))
                        {
                            _data.writeInt(1);
                            kgsong.writeToParcel(_data, 0);
                        } else
                        {
                            _data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 605, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void setPlaylistName(int id, String name) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The id goes first and the name second, and the receiver must read them
                        // in that order.
                        _data.writeInt(id);
                        // A null name is written as length -1 and reads back as null, so it stays
                        // distinct from an empty name.
                        _data.writeString(name);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 606, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void appendToQueue(KGMusicWrapper[] configure) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as setPlayQueue: the length or -1, then a null marker per
                        // element.
                        _data.writeTypedArray(configure, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 607, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void insertSong(KGMusicWrapper config) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same 1/0 presence marker as setMapLocation. A null config sends only the
                        // 0.
                        if ((config != null))
                        {
                            _data.writeInt(1);
                            config.writeToParcel(_data, 0);
                        } else
                        {
                            _data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 608, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            /**
             * configureInfo may be null, and it is sent as length -1.
             */
            @Override
            public long findMusicId(String configureInfo, boolean fromRemote) throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    long _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The string goes first and then the flag as an int, and the receiver must
                        // read them in that order.
                        _data.writeString(configureInfo);
                        // Written as 1 or 0, like every boolean in this class.
                        _data.writeInt((fromRemote ? 1 : 0));
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 609, _data, _reply, 0);
                        _reply.readException();
                        // The result is one 8-byte long, read right after the status.
                        _result = _reply.readLong();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public void startRecording() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 610, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw rethrow$(undeclared$);
                }
            }
        }
    }
}
