package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.kuqun.player.KuqunPlaylistCallback;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Every method on this interface can end in RemoteException, because the call may cross into
 * another process.
 */
public interface IKugouPlaybackService extends IInterface {
    /**
     * Stub extends Binder but is abstract; the part shown here holds only the nested Proxy2.
     */
    abstract class Stub extends Binder implements IKugouPlaybackService {
        // Client-side proxy that marshals each call into a transaction on the remote binder.
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * Every method in Proxy2 passes this binder to l.a together with its own fixed number,
             * so all calls go through the one remote object held here.
             */
            private IBinder remote;

            @Override
            public int getVolume() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Each method passes its own fixed number, starting at 374 here and going
                        // up by one per method in declaration order to 399 in isPrepared3.
                        // Changing a number or the descriptor string changes what reaches the
                        // remote binder, so the two must stay as they are for every method.
                        l.a(this.remote, 374, _data, _reply, 0);
                        // readException must come before any read of the result. It throws when
                        // the remote side reported an exception, and it consumes the reply header,
                        // so readInt lands on the returned value.
                        _reply.readException();
                        // The volume is returned exactly as the remote side wrote it; no range is
                        // checked here.
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        // The finally block runs on every path, including when the transaction or
                        // readException throws. Both parcels reach l.a, reply first and then data.
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    // Every Throwable, RemoteException included, is routed through rethrow, and
                    // whatever it returns is thrown. This branch therefore never returns normally,
                    // which is why no value is needed after the catch.
                    throw rethrow(thrown);
                }
            }

            @Override
            public void setAutoPlay3(boolean play) throws RemoteException {
                try {
                    // Parcel has no boolean write used here, so the flag travels as an int: 1 for
                    // true and 0 for false.
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (play) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 375, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void registerCallback(String packageName, KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Parcel contents are read back strictly in the order they were written.
                        // Here the package name comes first and the callback binder second.
                        _data.writeString(packageName);
                        // A null callback is still written, as a null binder, so the slot always
                        // takes its place in the parcel.
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 376, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void release2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 377, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void playMusic(KGMusic track, KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The leading int is a presence flag. For a non-null track it is 1,
                        // followed by the track's own fields. For null it is 0 and nothing else.
                        // The callback binder comes after either way, so where it sits depends on
                        // the flag.
                        if (track != null) {
                            _data.writeInt(1);
                            track.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 378, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void playMusicWrapper(KGMusicWrapper musicWrapper, KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence flag as playMusic: 1 plus the wrapper's fields, or 0 alone
                        // for null.
                        if (musicWrapper != null) {
                            _data.writeInt(1);
                            musicWrapper.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 379, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void playFile(KGFile track, KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence flag again: 1 plus the file's fields, or 0 alone for null.
                        if (track != null) {
                            _data.writeInt(1);
                            track.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 380, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void pause4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 381, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void setZoom(int zoom) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The zoom value is sent as given; no range is checked on this side.
                        _data.writeInt(zoom);
                        l.a(this.remote, 382, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void stop() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 383, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isExisting(String filePath) throws RemoteException {
                try {
                    // result starts false and only turns true when the reply says so, so a reply
                    // of 0 gives false.
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null filePath is written as a null string rather than rejected here.
                        _data.writeString(filePath);
                        l.a(this.remote, 384, _data, _reply, 0);
                        _reply.readException();
                        // The answer comes back as an int; any nonzero value counts as true, not
                        // just 1.
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean hasMusicId(long musicId) throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The id is written as a long, so the full 64-bit value is sent with no
                        // truncation.
                        _data.writeLong(musicId);
                        l.a(this.remote, 385, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isPaused() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 386, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isPreparing() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 387, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isBuffering() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 388, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isLooping() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 389, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isLiked() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 390, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public String getCurrentHash() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 391, _data, _reply, 0);
                        _reply.readException();
                        // readString can yield null when the remote side wrote a null string, so
                        // callers must allow for a null hash.
                        String _result = _reply.readString();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public KGMusicWrapper getCurrentMusic2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 392, _data, _reply, 0);
                        _reply.readException();
                        // This mirrors the argument encoding. A 0 marker means no wrapper was sent
                        // and this returns null; otherwise the wrapper is rebuilt from the rest of
                        // the reply through its CREATOR.
                        KGMusicWrapper _result = _reply.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(_reply) : null;
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void registerCallback(KuqunPlaylistCallback mCallback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null mCallback goes out as a null binder, the same as in the other
                        // callback-taking methods.
                        _data.writeStrongBinder(mCallback != null ? mCallback.asBinder() : null);
                        l.a(this.remote, 393, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void unregisterListener(KuqunPlaylistCallback listener) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The listener is sent as its binder. A null listener sends a null binder
                        // rather than skipping the call.
                        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        l.a(this.remote, 394, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void setDataSource(String path, long size) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The path is written before the size; reading them back in any other
                        // order would mix up a string with a long.
                        _data.writeString(path);
                        // The size is passed through unchanged, so zero or a negative value is not
                        // filtered here.
                        _data.writeLong(size);
                        l.a(this.remote, 395, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void registerStateListener(KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // This uses the same encoding as registerCallback and addCallback: only
                        // the callback binder, and each call has its own number.
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 396, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void addCallback(KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 397, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isLoading() throws RemoteException {
                try {
                    // Like the other boolean queries, this reports true for any nonzero reply int.
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 398, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isPrepared3() throws RemoteException {
                try {
                    // Same int-to-boolean rule: false unless the reply int is nonzero.
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 399, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        }
    }
}
