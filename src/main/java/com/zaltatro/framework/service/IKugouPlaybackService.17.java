package com.zaltatro.framework.service;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.kuqun.bean.KGMusicFavWrapper;
import com.zaltatro.android.kuqun.bean.KuqunLyricSegment;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.lannefen.qmethod.pandoraex.c.l;

public interface IKugouPlaybackService extends IInterface {

    abstract class Stub extends Binder implements IKugouPlaybackService {

        /**
         * Client-side proxy: every call packs its arguments into a data Parcel, sends it under a
         * number of its own and unpacks a reply Parcel. The numbers run from 348 to 373, one per
         * method in declaration order. The receiving side must use the same number and read fields
         * in the same order and types as they are written here, so reordering writes or
         * renumbering breaks every call that shares the wire format.
         */
        private static class Proxy2 implements IKugouPlaybackService {

            private IBinder mRemote;

            @Override
            public String getCurrentLyricText() throws RemoteException {
                try {
                    String result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 348, data, reply, 0);
                        // This must come before any read from reply. If the remote side threw,
                        // this rethrows it here, and the reply then carries no result to read.
                        reply.readException();
                        // readString can return null if the sender wrote a null string, so callers
                        // should not assume a non-null lyric.
                        result = reply.readString();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    // Every Throwable from marshalling, the transaction or readException goes
                    // through this single path, so each method fails the same way.
                    throw rethrow$(thrown);
                }
            }

            @Override
            public String getCurrentSongInfo() throws RemoteException {
                try {
                    String result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 349, data, reply, 0);
                        reply.readException();
                        // May be null for the same reason as the lyric text. Any format inside the
                        // string is decided by the sender.
                        result = reply.readString();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public KGMusic getCurrentMusic3() throws RemoteException {
                try {
                    // Starts as null so that the zero-flag path returns null without another
                    // branch.
                    KGMusic result = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 350, data, reply, 0);
                        reply.readException();
                        // The sender prefixes the KGMusic with a non-zero int when one exists.
                        // Zero means there is no music, and result keeps its initial null.
                        if (reply.readInt() != 0) {
                            result = KGMusic.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public KGMusicFavWrapper getCurrentFavWrapper() throws RemoteException {
                try {
                    KGMusicFavWrapper result = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 351, data, reply, 0);
                        reply.readException();
                        // Same presence-flag scheme as the current music: a 0 flag returns null.
                        if (reply.readInt() != 0) {
                            result = KGMusicFavWrapper.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public KGMusicFavWrapper getFavoriteByHash(String hash) throws RemoteException {
                try {
                    KGMusicFavWrapper result = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeString accepts null and encodes it as length -1, so a null hash
                        // reaches the receiver as null instead of failing here.
                        data.writeString(hash);
                        l.a(this.mRemote, 352, data, reply, 0);
                        reply.readException();
                        // A 0 flag, for example when no favourite matches the hash, yields null
                        // instead of an exception.
                        if (reply.readInt() != 0) {
                            result = KGMusicFavWrapper.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getPlayMode3() throws RemoteException {
                try {
                    int result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 353, data, reply, 0);
                        reply.readException();
                        // Returned as the raw int from the reply; no mapping or range check is
                        // applied on this side.
                        result = reply.readInt();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isPaused5() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 354, data, reply, 0);
                        reply.readException();
                        // The service sends booleans as ints. Any non-zero value counts as true,
                        // and the default false covers 0.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isLooping5() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 355, data, reply, 0);
                        reply.readException();
                        // Same encoding as isPaused5: only an exact 0 reads as false.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setPersist(boolean persist) throws RemoteException {
                try {
                    int i = 0;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean goes out as 1 or 0 because Parcel here is written with
                        // writeInt. true is sent as 1, false as 0.
                        if (persist) {
                            i = 1;
                        }
                        // No return value is read after readException; the call only confirms that
                        // the remote side finished without error.
                        data.writeInt(i);
                        l.a(this.mRemote, 356, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public KGMusicWrapper[] getPlayQueue2() throws RemoteException {
                try {
                    KGMusicWrapper[] result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 357, data, reply, 0);
                        reply.readException();
                        // createTypedArray returns null when the sender wrote a negative length (a
                        // null array), so callers must handle both null and an empty array.
                        result = reply.createTypedArray(KGMusicWrapper.CREATOR);
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public KGMusicFavWrapper[] getFavWrappers() throws RemoteException {
                try {
                    KGMusicFavWrapper[] result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 358, data, reply, 0);
                        reply.readException();
                        // Same rule as the play queue: a null array on the wire comes back as
                        // null, not as an empty array.
                        result = reply.createTypedArray(KGMusicFavWrapper.CREATOR);
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getPlayPosition() throws RemoteException {
                try {
                    int result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 359, data, reply, 0);
                        reply.readException();
                        // Raw int from the service. Units and the value used when nothing is
                        // playing are set by the sender.
                        result = reply.readInt();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getDuration4() throws RemoteException {
                try {
                    int result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 360, data, reply, 0);
                        reply.readException();
                        // Raw int as received. Nothing here guards against 0 or negative values
                        // before callers divide by it or compare with it.
                        result = reply.readInt();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void playNext6() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 361, data, reply, 0);
                        // No arguments and no result: the only thing read back is the exception
                        // status, so a remote failure still surfaces here.
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void playPrevious6() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 362, data, reply, 0);
                        // Same as playNext6: only the exception status is read back from the
                        // reply.
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setOffset(int offset) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The offset is sent as given, with no clamping or sign check on this
                        // side.
                        data.writeInt(offset);
                        l.a(this.mRemote, 363, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isValidIndex(int index) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // No range check happens here. The answer comes only from the reply, so a
                        // negative index is sent as-is.
                        data.writeInt(index);
                        l.a(this.mRemote, 364, data, reply, 0);
                        reply.readException();
                        // Non-zero in the reply means the index is valid. 0 and the initial false
                        // both give false.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void pause3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 365, data, reply, 0);
                        // Only the exception status is read, so the method returns once the remote
                        // side has handled the request.
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean addMusics(KGMusic[] musics, int[] favorite, long player) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null musics array goes out as length -1, and null elements get a 0
                        // flag. favorite and player follow in fixed order.
                        data.writeTypedArray(musics, 0);
                        // writeIntArray also encodes null as length -1. The shown code does not
                        // check that favorite has the same length as musics.
                        data.writeIntArray(favorite);
                        data.writeLong(player);
                        l.a(this.mRemote, 366, data, reply, 0);
                        reply.readException();
                        // The reply's non-zero int is the success flag. If the remote side returns
                        // before the int is written, readException has already thrown.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isCached() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 367, data, reply, 0);
                        reply.readException();
                        // Same int-to-boolean rule as the other flags: only 0 means false.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isPlaylistLoaded() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 368, _data, _reply, 0);
                        _reply.readException();
                        // Same rule: non-zero means loaded.
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void notifyMusicChanged(Bundle bundle, KGMusic kgMusic, KuqunLyricSegment[] lyricSegments) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Nullable Parcelables travel as a 1/0 presence int followed by the object
                        // only when present. The receiver must read bundle, then music, then the
                        // segment array, in exactly this order.
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        if (kgMusic != null) {
                            data.writeInt(1);
                            kgMusic.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        // writeTypedArray writes -1 for a null array; otherwise it writes the
                        // length, then a 1/0 flag per element, so null elements inside the array
                        // survive the trip.
                        data.writeTypedArray(lyricSegments, 0);
                        l.a(this.mRemote, 369, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void addMusicAt(KGMusic kgMusic, int index) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The presence flag lets a null music reach the receiver as null. index
                        // always follows the music bytes, or the flag alone when null.
                        if (kgMusic != null) {
                            data.writeInt(1);
                            kgMusic.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        // Written after the music so the receiver reads the same order. The index
                        // is not checked against the queue size here.
                        data.writeInt(index);
                        l.a(this.mRemote, 370, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setLyricSegments(KuqunLyricSegment[] lyricSegments) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null array is allowed and goes out as length -1.
                        data.writeTypedArray(lyricSegments, 0);
                        l.a(this.mRemote, 371, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void deleteMusics(int[] musics) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The indices go out unchanged, so duplicates or out-of-range values are
                        // left for the receiver to handle. A null array is encoded as -1.
                        data.writeIntArray(musics);
                        l.a(this.mRemote, 372, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getEqualizerPreset() throws RemoteException {
                try {
                    int result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.mRemote, 373, data, reply, 0);
                        reply.readException();
                        // Raw preset int as received; its meaning is defined by the sender.
                        result = reply.readInt();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }
        }
    }
}
