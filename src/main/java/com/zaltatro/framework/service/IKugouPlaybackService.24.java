package com.zaltatro.framework.service;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.player.syncplayer.PartyListener;

/**
 * 播放服务AIDL接口
 * 
 */
public interface IKugouPlaybackService extends IInterface {
    /**
     * Abstract binder base for the playback service. Proxy2 is nested inside it, and all of its
     * calls are routed through the remote field.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService {
        private static class Proxy2 implements IKugouPlaybackService {
            private IBinder remote;

            @Override
            public String[] getSongsByAlbum(long album) throws RemoteException {
                // The outer try also covers Parcel.obtain, so every Throwable, from building the
                // parcels or from the call, goes to rethrow$.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        // The descriptor string is identical in every method and equals this
                        // interface's fully qualified name. A typo in any one copy affects only
                        // that method.
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Parcel values are positional. The album id must be the only value
                        // written after the descriptor string, because the receiving side reads
                        // fields back in exactly the order they were written.
                        data.writeLong(album);
                        // getSongsByAlbum (553) and getSongNamesByAlbum (554) both send one long
                        // and read a string array. Mixing up the numbers would return the other
                        // list with no error.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 553, data, reply, 0);
                        // readException must run before the result is read. Android places the
                        // exception header at the front of the reply, so reading the array first
                        // would misread the reply bytes.
                        reply.readException();
                        // createStringArray returns null when the other side wrote a null array,
                        // so callers must handle null as well as an empty array.
                        String[] retval = reply.createStringArray();
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getSleepTimer() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 555, data, reply, 0);
                        reply.readException();
                        // The int is returned unchanged. Nothing on this side interprets or
                        // range-checks it.
                        int retval = reply.readInt();
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void saveQueueItem(int srcpos, long album, String path) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The order is int, long, String: 4 bytes, then 8 bytes, then the string.
                        // Reordering these writes shifts every later field on the reading side.
                        data.writeInt(srcpos);
                        data.writeLong(album);
                        // writeString accepts null, so a null path is sent as a null string rather
                        // than failing here.
                        data.writeString(path);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 556, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void refresh2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // 558 is the highest code used in Proxy2.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 558, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }
            
            @Override
            public void registerCallback(PartyListener listener)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");

                        // A null listener is sent as a null binder instead of throwing, so the
                        // receiving side must accept null in this slot.
                        data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 535, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void insertTrack(long id, String path, String melody, long filetype) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The order is id, path, melody, filetype. The two longs take 8 bytes
                        // each, and either string may be null.
                        data.writeLong(id);
                        data.writeString(path);
                        data.writeString(melody);
                        data.writeLong(filetype);
                        // Only this code, 536, separates insertTrack from updateTrack (538). Both
                        // send the same long, String, String, long layout, so swapping the numbers
                        // still passes every argument but runs the other operation.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 536, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void reloadLyrics() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 537, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void updateTrack(long id, String path, String melody, long filetype) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeLong(id);
                        data.writeString(path);
                        data.writeString(melody);
                        data.writeLong(filetype);
                        // 538 against 536 in insertTrack is the only difference between the two
                        // calls, because their argument layouts are identical.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 538, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void bindNotification() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 539, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void playFromPath(String path, long pos, long offset) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // path comes first, then pos and offset, two 8-byte longs. Swapping pos
                        // and offset still type-checks but exchanges their meaning.
                        data.writeString(path);
                        data.writeLong(pos);
                        data.writeLong(offset);
                        // playFromPath (540) and queueFromPath (541) send the same String, long,
                        // long layout. The number alone decides which one runs.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 540, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void queueFromPath(String path, long pos, long offset) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeString(path);
                        data.writeLong(pos);
                        data.writeLong(offset);
                        // Shares its argument layout with playFromPath. Only 541 against 540 tells
                        // the two apart.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 541, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setFileSize(long sizeinmb) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The value is sent as a 64-bit long with no unit conversion on this side.
                        data.writeLong(sizeinmb);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 542, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setTrackInfo2(long id, String title, String artist) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The id is written before title and artist. Both strings are passed as
                        // given, including null.
                        data.writeLong(id);
                        data.writeString(title);
                        data.writeString(artist);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 543, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void unbindNotification() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 544, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void showFloatWindow() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 545, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void hideFloatWindow() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 546, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setTrackPosition(int track, long position) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The order is int then long, 4 bytes and then 8. The track index is not
                        // checked against anything here.
                        data.writeInt(track);
                        data.writeLong(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 547, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setEcho(float echolevel) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The float is sent as written, with no clamping. NaN and infinities pass
                        // through unchanged.
                        data.writeFloat(echolevel);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 548, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public long[] getIdRange(int start, int end) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // start and end are sent as given, with no check that start does not
                        // exceed end.
                        data.writeInt(start);
                        data.writeInt(end);
                        // getIdRange (549) and getBytesRange (550) send the same two ints. They
                        // differ only in the code and in how the reply is decoded, as longs or as
                        // raw bytes.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 549, data, reply, 0);
                        reply.readException();
                        // The array is decoded before the finally block runs, so the result is
                        // complete before the parcels are handed over.
                        return reply.createLongArray();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public byte[] getBytesRange(int start, int end) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The bounds are sent unchecked, and the reply is read as raw bytes.
                        data.writeInt(start);
                        data.writeInt(end);
                        // 550 against 549 decides which range query runs. The reply here is read
                        // as a byte array, not a long array.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 550, data, reply, 0);
                        reply.readException();
                        // createByteArray returns null when the other side wrote a null array.
                        return reply.createByteArray();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void setEqualizerPreset2(int preset) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The preset number is passed through without validation.
                        data.writeInt(preset);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 551, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public long[] getSongIds() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 552, data, reply, 0);
                        reply.readException();
                        // May be null when the service writes a null array, so callers should not
                        // assume a non-empty result.
                        long[] retval = reply.createLongArray();
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public String[] getSongNamesByAlbum(long album) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeLong(album);
                        // 554 against 553 in getSongsByAlbum is the only difference between these
                        // two album queries.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 554, data, reply, 0);
                        reply.readException();
                        // As in getSongsByAlbum, the result may be null.
                        String[] retval = reply.createStringArray();
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void release() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // No arguments follow the descriptor string. The code number, 557, is the
                        // whole request.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 557, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public boolean isLyricsLoaded() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 534, data, reply, 0);
                        reply.readException();
                        // Any nonzero int counts as true, not just 1.
                        boolean retval = reply.readInt() != 0;
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }

            @Override
            public void flushCache() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // 532 is the lowest code used in Proxy2.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 532, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }
            @Override
            public void hideLyrics() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // This call takes no arguments and reads no result, only the exception
                        // header.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 533, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }
            
        }
    }

}
