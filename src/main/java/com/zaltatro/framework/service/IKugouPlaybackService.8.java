package com.zaltatro.framework.service;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.framework.service.entity.MusicConInfo;

/**
 * 这个类里面的方法可以被绑定了Service的其他进程调用
 */
public interface IKugouPlaybackService extends IInterface {

    public abstract class Stub extends Binder implements IKugouPlaybackService {

        /**
         * Caller-side half of the interface. Every method runs the same steps: take a request
         * parcel and a reply parcel, pass the request along with the interface name and any
         * arguments, hand both parcels over with a per-method number, and check the reply for an
         * error before reading a result.
         */
        private static class Proxy implements IKugouPlaybackService {
            /**
             * Binder of the bound service. Every method below hands it over together with its
             * parcels.
             */
            private IBinder remote;

            @Override
            public void stop7() throws RemoteException {
                // This outer try catches every Throwable, including a RemoteException raised by
                // readException, so every failure leaves through rethrow. Putting throw in front
                // of that call lets methods that return a value end there without a return
                // statement.
                try {
                    // Two parcels per call: _data carries the arguments out and _reply carries the
                    // result back. The finally block passes both to the cleanup call, reply first,
                    // even when the exchange or readException throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Each method passes its own number here, starting at 109 for this one and
                        // rising by one per method down to 135. Both sides must agree on these
                        // numbers, so keep each one unique and unchanged when adding methods.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 109, _data, _reply, 0);
                        // readException must be the first read on the reply. It throws if the
                        // service side reported an exception, and only after it does the reply
                        // hold return values.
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
            public String getCurrentPath() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 110, _data, _reply, 0);
                        _reply.readException();
                        // May return null, because readString gives back null when the service
                        // wrote a null string.
                        return _reply.readString();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 111, _data, _reply, 0);
                        _reply.readException();
                        // Booleans travel as an int, and any nonzero value reads as true. The
                        // service side must therefore write 0 for false.
                        return _reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isPreparing4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 112, _data, _reply, 0);
                        _reply.readException();
                        return 0 != _reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void playAt(long seek, String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The service reads the long before the string. Reordering these two
                        // writes would shift every value it reads.
                        _data.writeLong(seek);
                        _data.writeString(path);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 113, _data, _reply, 0);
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
            public void resume4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 114, _data, _reply, 0);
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
            public int addToQueue(long[] list) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null array is written as a length of -1, so the service sees null
                        // rather than an empty array.
                        _data.writeLongArray(list);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 115, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public int addPaths(String[] paths) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same null handling as addToQueue: a null array arrives as null, not as
                        // an empty array.
                        _data.writeStringArray(paths);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 116, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void removePath(String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(path);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 117, _data, _reply, 0);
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
            public void skipNext() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 118, _data, _reply, 0);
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
            public void skipPrevious() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 119, _data, _reply, 0);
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
            public AudioInfo getAudioInfo(String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(path);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 120, _data, _reply, 0);
                        _reply.readException();
                        // A leading int says whether an AudioInfo follows. 0 means the service
                        // returned null and nothing more is read from the reply.
                        if (0 != _reply.readInt()) {
                            return AudioInfo.CREATOR.createFromParcel(_reply);
                        } else {
                            return null;
                        }
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void shuffle() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 121, _data, _reply, 0);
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
            public void fastForward2() throws RemoteException {
                try {
                    final Parcel _data = Parcel.obtain();
                    final Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 122, _data, _reply, 0);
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
            public void setLooping3(boolean looping) throws RemoteException{
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply =Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Sent as 1 or 0, the same int-as-boolean form the getters read back.
                        _data.writeInt(looping?1:0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,123,_data, _reply, 0);
                        _reply.readException();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void rewind2() throws RemoteException{
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,124,_data, _reply, 0);
                        _reply.readException();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }
            @Override
            public void setBufferRange(int start,int length)throws RemoteException{
                try {
                    final Parcel _data = Parcel.obtain();
                    final Parcel _reply = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // start is written before length, and the service must read them in that
                        // order.
                        _data.writeInt(start);
                        _data.writeInt(length);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,125,_data, _reply, 0);
                        _reply.readException();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public int[] getSongIndexes() throws RemoteException{
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply =Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,126,_data, _reply, 0);
                        _reply.readException();
                        // createIntArray returns null when the service wrote a null array, so
                        // callers must handle both null and an empty result.
                        return _reply.createIntArray();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }
            @Override
            public void addMusicInfos(MusicConInfo[] infos) throws RemoteException{
                try {
                    Parcel _data=Parcel.obtain();
                    Parcel _reply=Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeTypedArray writes the length and then, for each element, a presence
                        // marker before its fields, so null elements can be sent. Flags 0 writes
                        // the elements as ordinary arguments, not as return values.
                        _data.writeTypedArray(infos,0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,127,_data,_reply,0);
                        _reply.readException();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public MusicConInfo getConInfo(String url) throws RemoteException{
                try {
                    Parcel _data=Parcel.obtain();
                    Parcel _reply=Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(url);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,128,_data,_reply,0);
                        _reply.readException();
                        // Same presence flag as getAudioInfo: 0 means null and no MusicConInfo
                        // fields follow.
                        if(0!=_reply.readInt()){
                            return MusicConInfo.CREATOR.createFromParcel(_reply);
                        }else {
                            return null;
                        }
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public MusicConInfo[] getQueueInfos() throws RemoteException{
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 129, _data, _reply, 0);
                        _reply.readException();
                        // Built element by element with MusicConInfo.CREATOR. The result is null
                        // if the service sent a null array, and single elements may be null too.
                        return _reply.createTypedArray(MusicConInfo.CREATOR);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean removeMusicInfos(MusicConInfo[] infos) throws RemoteException{
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Uses the same element layout as addMusicInfos.
                        data.writeTypedArray(infos, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 130, data, reply, 0);
                        reply.readException();
                        int result = reply.readInt();
                        // Any nonzero int from the service counts as true.
                        return result != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }


            @Override
            public boolean isRepeating() throws RemoteException{
                try {
                    Parcel _data=Parcel.obtain();
                    Parcel _reply=Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,131,_data,_reply,0);
                        _reply.readException();
                        int result=_reply.readInt();
                        return result!=0;
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public long getDuration() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 132, _data, _reply, 0);
                        _reply.readException();
                        // Read as a long. If the service wrote a different type here, the value
                        // read would be wrong.
                        return _reply.readLong();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void clearPlaylist() throws RemoteException {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 133, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isFavorite3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 134, _data, _reply, 0);
                        _reply.readException();
                        return 0 != _reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public long getPosition2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 135, _data, _reply, 0);
                        _reply.readException();
                        // Read as a long, like getDuration, so both sides must use the same width
                        // for this value.
                        return _reply.readLong();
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
