package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * Playback operations a client calls on the playback service through Binder. Every method can
 * throw RemoteException when the other process is gone or the call fails in transit.
 */
public interface IKugouPlaybackService extends IInterface {

    /**
     * Binder base for this interface. The nested proxy is the caller's half, so both halves must
     * agree on each call number and on the order of arguments in the parcel.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService {

        // Client-side proxy: each call is marshalled into a Parcel and sent through the remote binder.
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * Every call made by this proxy goes through this one binder.
             */
            private IBinder mRemote;

            /**
             * Call number 296 sends the folder path as a string, which may be null. Every method
             * below follows the same steps. It obtains a request and a reply parcel and passes the
             * interface name with the request before any argument. It then makes the call with its
             * own number and runs the finally calls on both parcels, even when the call throws.
             * The numbers run 296 to 322 in declaration order. Reusing or renumbering one would
             * pair a request with the wrong handler.
             */
            @Override
            public void setFolder(String path) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeString(path);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 296,
                            dataIn, dataOut, 0);
                    // readException rethrows an exception that the other side recorded in the
                    // reply. It must run before any result is read, or a failure would surface as
                    // a bogus value.
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 297. from is written before to, and swapping the two writes would swap
             * their meaning for the receiver.
             */
            @Override
            public void moveSong(int from, int to) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(from);
                    dataIn.writeInt(to);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 297,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 298. The mode goes out as a raw int with no range check, so any value
             * reaches the service.
             */
            @Override
            public void setPlayMode3(int mode) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(mode);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 298,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 299. The timer value is sent unchanged, so no check is made here on zero
             * or negative values.
             */
            @Override
            public void setSleepTimer(int timer) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(timer);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 299,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 300. A boolean travels as an int, with true as 1 and false as 0.
             */
            @Override
            public void setShuffle2(boolean shuffle) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(shuffle ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 300,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 301. The result comes back as an int, and any nonzero value reads as
             * true, not only 1.
             */
            @Override
            public boolean isOnline() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 301,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    // The result is read inside try, before the finally calls run on the reply
                    // parcel.
                    return dataOut.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            @Override
            public boolean isAudioFocused() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 302,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 303. The playlist path is a string and may be null.
             */
            @Override
            public void setPlaylistPath(String listPath) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeString(listPath);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 303,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 304. The flag is encoded as an int, with 1 for true and 0 for false.
             */
            @Override
            public void setDucking(boolean ducking) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(ducking ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 304,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 305. The result is a nonzero int for true and 0 for false.
             */
            @Override
            public boolean isPrepared() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 305,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 306. The listener is sent as a binder reference, not as a copy of its
             * state. A null listener sends a null binder instead of failing on the caller's side.
             */
            @Override
            public void setDataSource(PlayStateListener listener) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    // asBinder is only called on a non-null listener, which is what lets null
                    // through.
                    dataIn.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 306,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 307. The priority int is passed unchanged.
             */
            @Override
            public void setThreadPriority(int priority) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(priority);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 307,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 308. A nullable parcelable is written as the marker 1 followed by the
             * file's own fields, or as the lone marker 0 for null. The receiver has to read the
             * marker first to know whether fields follow.
             */
            @Override
            public void playFile2(KGFile file) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (file != null) {
                        dataIn.writeInt(1);
                        // Flag 0 leaves PARCELABLE_WRITE_RETURN_VALUE unset, because the object is
                        // an argument and not a return value.
                        file.writeToParcel(dataIn, 0);
                    } else {
                        dataIn.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 308,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 309. It uses the same layout as playFile2: a 1 marker plus the music
             * fields, or just 0 for null.
             */
            @Override
            public void playMusic(KGMusic music) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (music != null) {
                        dataIn.writeInt(1);
                        music.writeToParcel(dataIn, 0);
                    } else {
                        dataIn.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 309,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 310. The layout is the presence marker, then the wrapper fields only if
             * present, then the play flag. The play flag is written even when the wrapper is null,
             * so it always comes last.
             */
            @Override
            public void playWrapper(KGMusicWrapper wrapper, boolean play) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (wrapper != null) {
                        dataIn.writeInt(1);
                        wrapper.writeToParcel(dataIn, 0);
                    } else {
                        dataIn.writeInt(0);
                    }
                    // This write must stay after the wrapper, because the receiver reads the
                    // fields in the order they were written.
                    dataIn.writeInt(play ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 310,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 311. The effect id is sent as a raw int with no check.
             */
            @Override
            public void setSoundEffect(int effect) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(effect);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 311,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 312. The song name is a string and may be null.
             */
            @Override
            public void setTitle(String songName) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeString(songName);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 312,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 313. The arguments go out in the order path, priority, state. Two of
             * them are ints, so swapping those writes would not be caught by type.
             */
            @Override
            public void insertSong(String path, int priority, int state) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeString(path);
                    dataIn.writeInt(priority);
                    dataIn.writeInt(state);
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 313,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 314. The result is a nonzero int for true and 0 for false.
             */
            @Override
            public boolean isLooping3() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 314,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 315. It takes no arguments, and the reply carries only the exception
             * status.
             */
            @Override
            public void pausePlayback() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 315,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 316. It takes no arguments, and the reply carries only the exception
             * status.
             */
            @Override
            public void resumePlayback2() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 316,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 317. It takes no arguments, and the reply carries only the exception
             * status.
             */
            @Override
            public void stopPlayback2() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 317,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 318. The int from the reply is returned as is, and no unit conversion is
             * done here.
             */
            @Override
            public int getDuration2() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 318,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 319. The int from the reply is returned as is.
             */
            @Override
            public int getPosition5() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 319,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 320. The value is passed through without being clamped to 0–100 here.
             */
            @Override
            public int getProgressPercent() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 320,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 321. The reply int is returned unchanged, including zero for an empty
             * queue if the service reports it that way.
             */
            @Override
            public int getQueueSize2() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 321,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 322. The int from the reply is returned as is.
             */
            @Override
            public int getSampleRate() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 322,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }
        }
    }

}
