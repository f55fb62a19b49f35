package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.ktv.framework.service.MergeSegmentListener;
import com.zaltatro.ktv.framework.service.PlayControlListener;

/**
 * Interface for the playback service. It extends IInterface, so every implementation and listener
 * here can expose an IBinder through asBinder().
 */
public interface IKugouPlaybackService extends IInterface {

    /**
     * Abstract Binder base for the service. Its only member here is the nested Proxy2.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService {

        /**
         * Forwards each interface call by writing its arguments into one parcel and reading any
         * result from a second parcel. The only state it holds is the remote binder. Parcels are
         * read in the order they were written, so the receiving side must read fields in exactly
         * the sequence each method writes them. Reordering, adding or dropping a write here,
         * without the same change on the reading side, shifts every later field.
         */
        private static class Proxy2 implements IKugouPlaybackService {

            /**
             * Sends the listener type first and then the listener's binder. A null listener is
             * sent as a null binder and is not rejected here.
             */
            @Override
            public void registerPlayControlListener(int listenerType, PlayControlListener listener) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        // The interface's fully qualified name goes in before any argument. Every
                        // method in this class does the same, so the string must stay identical
                        // across all of them.
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(listenerType);
                        IBinder ibinder = null;
                        if(null != listener)
                            ibinder = listener.asBinder();
                        parcel.writeStrongBinder(ibinder);
                        // Each method passes its own number with remote, running from 638 to 663
                        // in declaration order. Keep them distinct when adding or moving methods.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 638, parcel, parcel1, 0);
                        // This runs before any result is read. The reply can carry a remote
                        // failure ahead of the payload, and reading the payload first would
                        // misread the layout.
                        parcel1.readException();
                    } finally {
                        // Both parcels are passed to this one-argument call in finally, reply
                        // first. It therefore runs whether the exchange succeeded or threw. Every
                        // method repeats this order.
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setShuffleMode2(int mode) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Takes the mode as a plain int. No range is checked on this side.
                        parcel.writeInt(mode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 639, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setRepeatMode4(int repeatMode) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(repeatMode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 640, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setSpeed(int speed) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(speed);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 641, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Returns the int from the reply.
             */
            @Override
            public int getCountIn(int position1, int position2) throws RemoteException {
                try {
                    // The zero is never returned. The return below is reached only when readInt
                    // has completed, and any earlier failure propagates as a throw. The same holds
                    // for volume, pos, status and ret in the other getters.
                    int inCount = 0;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position1);
                        parcel.writeInt(position2);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 642, parcel, parcel1, 0);
                        parcel1.readException();
                        inCount = parcel1.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return inCount;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getMinVolume() throws RemoteException {
                try {
                    int volume = 0;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 643, parcel, parcel1, 0);
                        parcel1.readException();
                        volume = parcel1.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return volume;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Sends, in order: pathName, mergePathName, duration, fast, midi, bitrate, isKtv, and
             * then the listener binder. All five ints go over unchanged. isKtv is an int here, not
             * a boolean, so any value passes through.
             */
            @Override
            public void playWithCallback(String pathName, String mergePathName, int duration, int fast, int midi, int bitrate,
                    int isKtv, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeString accepts null. A null path is sent as a null string and is
                        // not rejected here.
                        parcel.writeString(pathName);
                        parcel.writeString(mergePathName);
                        parcel.writeInt(duration);
                        parcel.writeInt(fast);
                        parcel.writeInt(midi);
                        parcel.writeInt(bitrate);
                        parcel.writeInt(isKtv);
                        // With a null listener, a null binder is written. Nothing is called back
                        // through it on this side.
                        IBinder ibinder = null;
                        if(null != listener)
                            ibinder = listener.asBinder();
                        parcel.writeStrongBinder(ibinder);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 644, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setMute2(boolean flag) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        int i = 0;
                        if(flag)
                            i = 1;
                        parcel.writeInt(i);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 645, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void enableHeadset() throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 646, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Note that mergePathName comes first here, whereas playWithCallback writes pathName
             * first. Keep each order as it is, because each is read positionally.
             */
            @Override
            public void queueTrack(String mergePathName, String pathName,
                    long offset, long dura, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeString(mergePathName);
                        parcel.writeString(pathName);
                        // offset and dura are written as longs (8 bytes each), not ints. The
                        // reader must use readLong for both.
                        parcel.writeLong(offset);
                        parcel.writeLong(dura);
                        IBinder ibinder = null;
                        if(null != listener)
                            ibinder = listener.asBinder();
                        parcel.writeStrongBinder(ibinder);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 647, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setLastPlayed(long t) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeLong(t);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 648, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getPositionAt(int position) throws RemoteException {
                try {
                    long pos = 0L;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 649, parcel, parcel1, 0);
                        parcel1.readException();
                        pos = parcel1.readLong();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return pos;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setSource(String filePath, int bitrate) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeString(filePath);
                        parcel.writeInt(bitrate);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 650, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void recordPlayback(String channelId, String flag, int songBitrate, 
                    long lastPausePosition, long playPosition, String songId) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeString(channelId);
                        parcel.writeString(flag);
                        parcel.writeInt(songBitrate);
                        parcel.writeLong(lastPausePosition);
                        parcel.writeLong(playPosition);
                        parcel.writeString(songId);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 651, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getStatusOf(int postion) throws RemoteException {
                try {
                    int status = 0;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(postion);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 652, parcel, parcel1, 0);
                        parcel1.readException();
                        status = parcel1.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return status;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void disableHeadset() throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 653, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setVolumeLevel(int level) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(level);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 654, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setAudioChannel(int channel) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(channel);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 655, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getLongValueAt(int position) throws RemoteException {
                try {
                    long ret = 0L;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 656, parcel, parcel1, 0);
                        parcel1.readException();
                        ret = parcel1.readLong();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return ret;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void updateEntry(int position, String songHash, long songDuration) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        parcel.writeString(songHash);
                        parcel.writeLong(songDuration);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 657, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setSkipCount(int skipCount) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(skipCount);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 658, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setBufferSize(int bufferSize) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(bufferSize);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 659, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setNetworkMode(int mode) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(mode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 660, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setFlags(boolean firstFlag, boolean secondFlag) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        int flag = 0;
                        if(firstFlag) flag = 1;
                        parcel.writeInt(flag);
                        int flag2 = 0;
                        if(secondFlag) flag2 = 1;
                        parcel.writeInt(flag2);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 661, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Same encoding as setFlags, with a leading int position: setQueueItem(3, true) writes
             * 3 then 1.
             */
            @Override
            public void setQueueItem(int position, boolean flag) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        parcel.writeInt(flag ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 662, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void removeAt(int position) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 663, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            // Rethrows any throwable unchanged without declaring it as a checked exception.
            private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                // The cast to T is unchecked, and T is inferred as RuntimeException at each call
                // site. The original throwable therefore leaves without a throws clause for its
                // real type. The declared return type is never produced. It only lets callers
                // write "throw sneakyRethrow(...)" so the compiler sees every path end in a throw.
                throw (T) thrown;
            }


            /**
             * The binder that every method passes, together with its own number, to perform the
             * exchange.
             */
            private IBinder remote;

        }

    }

}
