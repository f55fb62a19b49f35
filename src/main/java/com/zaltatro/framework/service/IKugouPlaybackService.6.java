package com.zaltatro.framework.service;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * 说明: 播放服务
 */

public interface IKugouPlaybackService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IKugouPlaybackService {

        /**
         * Client-side proxy. Each method packs its arguments into one parcel, sends it with a
         * fixed transaction code, and reads the answer from a second parcel. The codes run from 56
         * to 81 in the order the methods appear. Each code must stay paired with the same method
         * on the receiving side; otherwise a call lands in the wrong handler and its arguments are
         * read as the wrong types.
         */
        private static class Proxy2 implements IKugouPlaybackService {
            private IBinder mRemote;

            /**
             * Even with no return value, the reply is checked with readException, so a failure the
             * service reports still reaches the caller as an exception.
             */
            @Override
            public void clearPlayHistory() throws RemoteException {
                // Each call uses two parcels: _data carries the request and _reply receives the
                // answer. Both are passed to l.a in the finally block, so that step runs even when
                // the call or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The interface name goes with the request parcel before any argument is
                    // added. The receiving side expects this exact string in this position, so
                    // changing it on one side alone breaks every call.
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 56, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            @Override
            public String getCurrentLyric() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // _result is assigned only after readException returns. If the service reported an
                // exception, this method leaves through the finally block without a value. Every
                // reply is read in the same order: exception header first, then the result.
                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 57, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service wrote a null string, so a caller
                    // can get null here rather than an empty lyric.
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getDisplayName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 58, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getPath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 59, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getLastError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 60, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public long getFileId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 61, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getSongHash() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 62, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * The single argument is written after the interface name and before the call. The
             * service reads it back from that same position.
             */
            @Override
            public String getSongUrl(String _arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeString(_arg0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 63, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getCoverPath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 64, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 65, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getNotificationTitle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 66, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public long getSeed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 67, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * createTypedArray returns null when the service wrote a null array, and an empty
             * array for length zero, so null and empty are distinct answers. Each element is
             * rebuilt through KGMusicWrapper.CREATOR.
             */
            @Override
            public KGMusicWrapper[] getSongs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                KGMusicWrapper[] _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 68, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * Parameters are written in declaration order: string, int, then the boolean as int 1
             * or 0. Reordering these writes without changing the reader shifts every later value
             * into the wrong parameter.
             */
            @Override
            public void insertPath(String _arg0, int _arg1, boolean _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeString(_arg0);
                    _data.writeInt(_arg1);
                    _data.writeInt(_arg2 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 69, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * The array is written with flags 0, followed by the boolean as 1 or 0. A null array
             * is sent as null, not as empty, so the service can tell the two apart.
             */
            @Override
            public void enqueue(KGMusicWrapper[] _arg0, boolean _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 70, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Same layout as enqueue but with code 71. Only the code separates the two requests,
             * so the codes must not be swapped.
             */
            @Override
            public void enqueueNext(KGMusicWrapper[] _arg0, boolean _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 71, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Five values go in a fixed order: array, boolean, int, boolean, boolean. Every
             * boolean travels as an int, 1 for true and 0 for false. For example, true, 3, false,
             * true become 1, 3, 0, 1 after the array.
             */
            @Override
            public void openPlaylist(KGMusicWrapper[] _arg0, boolean _arg1, int _arg2, boolean _arg3, boolean _arg4) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    _data.writeInt(_arg2);
                    _data.writeInt(_arg3 ? 1 : 0);
                    _data.writeInt(_arg4 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 72, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Array first, then two booleans each as 1 or 0. The reader must take them in the same
             * order, since both have the same type and a swap would go unnoticed.
             */
            @Override
            public void setPlaylist(KGMusicWrapper[] _arg0, boolean _arg1, boolean _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    _data.writeInt(_arg2 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 73, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Array, boolean, int, boolean in that order. The int is passed unchecked, so any
             * position or count it holds is judged only by the service.
             */
            @Override
            public void addToPlaylist(KGMusicWrapper[] _arg0, boolean _arg1, int _arg2, boolean _arg3) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    _data.writeInt(_arg2);
                    _data.writeInt(_arg3 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 74, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            @Override
            public void insertToPlaylist(KGMusicWrapper[] _arg0, boolean _arg1, boolean _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    _data.writeInt(_arg2 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 75, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * The int is passed through unchanged. No range check is made on this side, so any
             * value reaches the service.
             */
            @Override
            public void setRepeatMode5(int _arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeInt(_arg0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 76, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Both ints are written in argument order and sent without checking. An empty or
             * out-of-range pair is left to the service, and the answer may be null or empty, as
             * with getSongs.
             */
            @Override
            public KGMusicWrapper[] getPlaylistRange(int _arg0, int _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                KGMusicWrapper[] _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 77, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * Same shape as getPlaylistRange but with code 78 instead of 77. Keeping the two codes
             * distinct is what keeps playlist and queue requests apart.
             */
            @Override
            public KGMusicWrapper[] getQueueRange(int _arg0, int _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                KGMusicWrapper[] _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 78, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * The boolean result arrives as an int, and any nonzero value counts as true, not only
             * 1.
             */
            @Override
            public boolean checkSong(String _arg0, int _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeString(_arg0);
                    _data.writeInt(_arg1);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 79, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * Two ints are written in argument order. Swapping them here changes which value the
             * service takes as the first.
             */
            @Override
            public void moveItem(int _arg0, int _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 80, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Takes no argument. Like the other string getters, it returns null when the service
             * wrote null.
             */
            @Override
            public String getAppVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 81, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }
        }

    }
}
