package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;

/**
 * Remote interface for the playback service. Each proxy method below sends one numbered
 * transaction and, for getters, reads back exactly one value.
 */
public interface IKugouPlaybackService extends IInterface {
    /**
     * Proxy2 numbers its transactions 243 to 268, one per method, in the order the methods appear.
     * The receiving side must map each number to the same method and argument layout, so
     * renumbering or reordering on one side only breaks every call that follows.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService {
        // Every call below rethrows whatever it catches unchanged, checked exceptions included.
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * Binder through which every transaction in Proxy2 is sent.
             */
            private IBinder mRemote;

            /**
             * stop6 sends transaction 243 with only the descriptor in the request and reads
             * nothing but the exception header back.
             */
            @Override
            public void stop6() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // This runs first in every method, so the descriptor always precedes the
                        // argument data in the request.
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 243, _data, _reply, 0);
                        // If the remote side wrote an exception into the reply, readException
                        // throws it here. On success it consumes the reply header, which is why it
                        // must come before any reply value is read.
                        _reply.readException();
                    } finally {
                        // Both parcels are passed to these calls on every exit path, including
                        // when the transaction or readException throws.
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * prepareFile writes a nullable file, then a nullable offset. Each is preceded by an
             * int marker and followed by its own fields only when the marker is 1.
             */
            @Override
            public void prepareFile(KGFile file, HashOffset offset) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Null is sent as a 0 marker with no fields, and the receiver must skip
                        // reading fields when it sees 0. Non-null writes 1 and then whatever
                        // file's writeToParcel lays out, which has to match what the receiving
                        // side reads back.
                        if (file != null) {
                            _data.writeInt(1);
                            file.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // offset is written after file, and the receiver reads them in the same
                        // order, so neither can move without the other side changing too.
                        if (offset != null) {
                            _data.writeInt(1);
                            offset.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 244, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * prepareFileRange uses the same two nullable objects as prepareFile, followed by two
             * longs. For example, byteOffset 1024 and byteLength 4096 end the request with 1024
             * and then 4096, eight bytes each.
             */
            @Override
            public void prepareFileRange(KGFile file, HashOffset offset, long byteOffset, long byteLength) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (file != null) {
                            _data.writeInt(1);
                            file.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        if (offset != null) {
                            _data.writeInt(1);
                            offset.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // byteOffset must stay ahead of byteLength. Both are longs, so swapping
                        // them would go unnoticed and the receiver would get the values exchanged.
                        // Nothing here checks the range, so negative values pass through
                        // unchanged.
                        _data.writeLong(byteOffset);
                        _data.writeLong(byteLength);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 245, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setTrackInfo writes trackId, artist and title in that order. writeString accepts
             * null, and a null string arrives as null on the other side.
             */
            @Override
            public void setTrackInfo(long trackId, String artist, String title) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeLong(trackId);
                        // artist and title are both Strings, so writing them in the other order
                        // would still compile and send, yet the receiver would get them crossed.
                        _data.writeString(artist);
                        _data.writeString(title);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 246, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setTags writes tagsTitle and then tags. Either may be null.
             */
            @Override
            public void setTags(String tagsTitle, String tags) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Both values are Strings, so the order here is the only thing that keeps
                        // them apart on the receiving side.
                        _data.writeString(tagsTitle);
                        _data.writeString(tags);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 247, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setTagsWithLevel writes album, albumArtist and year in that order. year goes out as
             * a plain int with no check, so 0 or a negative value is sent as is.
             */
            @Override
            public void setTagsWithLevel(String album, String albumArtist, int year) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(album);
                        _data.writeString(albumArtist);
                        _data.writeInt(year);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 248, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setFileFlag writes a nullable file with its presence marker, then enable as an int.
             */
            @Override
            public void setFileFlag(KGFile file, boolean enable) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (file != null) {
                            _data.writeInt(1);
                            file.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // enable is encoded as 1 for true and 0 for false, the same encoding the
                        // other boolean arguments use.
                        int i = 1;
                        if (!enable) {
                            i = 0;
                        }
                        _data.writeInt(i);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 249, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * isBusy returns false unless the reply carries a nonzero int.
             */
            @Override
            public boolean isBusy() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 250, _data, _reply, 0);
                        _reply.readException();
                        // Any nonzero value counts as true, not only 1.
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setModeLevel writes flag as 1 or 0, then level. level is not range-checked here.
             */
            @Override
            public void setModeLevel(boolean flag, int level) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(flag ? 1 : 0);
                        _data.writeInt(level);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 251, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setPreload sends transaction 252 with enable encoded as 1 or 0.
             */
            @Override
            public void setPreload(boolean enable) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(enable ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 252, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * reset2 sends transaction 253 with no arguments.
             */
            @Override
            public void reset2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 253, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * isEnabled returns true only for a nonzero reply int.
             */
            @Override
            public boolean isEnabled() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 254, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * isRepeating2 returns true only for a nonzero reply int.
             */
            @Override
            public boolean isRepeating2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 255, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * isShuffling2 returns true only for a nonzero reply int.
             */
            @Override
            public boolean isShuffling2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 256, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setAllowCellular sends transaction 257 with allowed encoded as 1 or 0.
             */
            @Override
            public void setAllowCellular(boolean allowed) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(allowed ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 257, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * getQueueSize4 returns the reply int as sent. There is no range check, so a negative
             * value from the remote side reaches the caller unchanged.
             */
            @Override
            public int getQueueSize4() throws RemoteException {
                try {
                    int _result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 258, _data, _reply, 0);
                        _reply.readException();
                        // The result is read inside the try, so the finally calls run only after
                        // it has been taken from the reply.
                        _result = _reply.readInt();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * getSpeed2 reads eight bytes with readDouble, so the remote side has to write a
             * double; writing a float would misread this value and anything after it.
             */
            @Override
            public double getSpeed2() throws RemoteException {
                try {
                    double _result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 259, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readDouble();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * getPosition4 returns the reply long unchanged, with no unit conversion.
             */
            @Override
            public long getPosition4() throws RemoteException {
                try {
                    long _result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 260, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * skipNext2 sends transaction 261 with no arguments.
             */
            @Override
            public void skipNext2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 261, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setOrder uses writeIntArray, which writes the length and then each element. For
             * example, [2, 0, 1] goes out as 3, 2, 0, 1. A null array is written with length -1,
             * so null and an empty array reach the receiver as different values.
             */
            @Override
            public void setOrder(int[] order) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeIntArray(order);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 262, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * getOrder uses createIntArray, which returns null when the reply holds a negative
             * length. Callers must handle null as well as an empty array.
             */
            @Override
            public int[] getOrder() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 263, _data, _reply, 0);
                        _reply.readException();
                        int[] _result = _reply.createIntArray();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * getIndex returns the reply int as is. No value is treated as a sentinel here.
             */
            @Override
            public int getIndex() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 264, _data, _reply, 0);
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

            /**
             * getIndexOf sends audioId as an int and returns whatever int the remote side writes.
             * Any "not found" value is defined by the receiver, not here.
             */
            @Override
            public int getIndexOf(int audioId) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(audioId);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 265, _data, _reply, 0);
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

            /**
             * getBitrate returns the reply int unchanged.
             */
            @Override
            public int getBitrate() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 266, _data, _reply, 0);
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

            /**
             * setVisible sends transaction 267 with b encoded as 1 or 0.
             */
            @Override
            public void setVisible(boolean b) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(b ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 267, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * setPlaylist uses writeStringArray, which writes the length and then each string. A
             * null array is written with length -1, and individual null elements are sent as null
             * strings.
             */
            @Override
            public void setPlaylist(String[] paths) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeStringArray(paths);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 268, _data, _reply, 0);
                        _reply.readException();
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
