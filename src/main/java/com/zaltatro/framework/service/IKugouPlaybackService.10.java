package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Each method of this interface becomes one numbered Binder transaction. The request and reply are
 * plain Parcels, so both sides must agree on the code, the argument order and the reply layout for
 * every method.
 */
public interface IKugouPlaybackService extends IInterface {
    public static abstract class Stub extends Binder implements IKugouPlaybackService {
        // Client side: marshals each call into a Parcel and sends it to the remote service.
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * Every call goes out through this binder. The proxy keeps no other state, so each
             * result is read fresh from that call's reply parcel.
             */
            private IBinder remote;

            /**
             * Sends transaction 163 with no arguments and returns the string the service wrote
             * back, which can be null.
             */
            @Override
            public String getPlayInfo() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        // The descriptor string goes in before any argument, and every method
                        // passes the same literal. Renaming the interface means changing all of
                        // them together with the receiving side.
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // 163 is this method's transaction code. The proxy uses codes 163 to 189,
                        // one per method, and the receiving side dispatches on the same numbers,
                        // so a code must never be reused or shifted.
                        l.a(this.remote, 163, _data, _reply, 0);
                        // readException must come before any result is read. It throws an
                        // exception the service reported, and skipping it would make the exception
                        // header be read as the return value.
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    } finally {
                        // This runs in finally, so the reply and then the request parcel get the
                        // same handling on a normal return and on an exception.
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    // Any Throwable from the block, including RemoteException, is passed to
                    // rethrow. Its return value is thrown, so control never continues past this
                    // catch.
                    throw rethrow(undeclared);
                }
            }

            /**
             * Sends the whole array in one transaction (code 164) and expects no result beyond a
             * possible exception.
             */
            @Override
            public void appendSongs(KGMusicWrapper[] paramArrayOfKGMusicWrapper) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null array is written as length -1. Each element is preceded by a 1
                        // (present) or 0 (null) marker. Flag 0 means the elements are written as
                        // plain arguments, not as return values.
                        _data.writeTypedArray(paramArrayOfKGMusicWrapper, 0);
                        l.a(this.remote, 164, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Returns the service's playlist as a fresh array built from the reply.
             */
            @Override
            public KGMusicWrapper[] getPlaylist() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 165, _data, _reply, 0);
                        _reply.readException();
                        // This yields null when the service wrote a null array, and individual
                        // entries can also be null. Callers must handle both.
                        return _reply.createTypedArray(KGMusicWrapper.CREATOR);
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Channel is a nullable argument, so a presence flag precedes its fields.
             */
            @Override
            public void setChannel(Channel channel) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Encoding is 1 followed by the channel's fields, or a lone 0 for null.
                        // The service must read the flag first, or it would parse the 0/1 as
                        // channel data.
                        if (channel != null) {
                            _data.writeInt(1);
                            channel.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        l.a(this.remote, 166, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Mirrors setChannel's encoding: a flag int, then the channel's fields only when the
             * flag is nonzero.
             */
            @Override
            public Channel getChannel() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 167, _data, _reply, 0);
                        _reply.readException();
                        Channel channel;
                        // Any nonzero flag means a channel follows. A 0 gives null without reading
                        // further, so callers must check for null.
                        if (_reply.readInt() != 0) {
                            channel = Channel.CREATOR.createFromParcel(_reply);
                        } else {
                            channel = null;
                        }
                        return channel;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * The mode goes out as a raw int. No range is checked on this side.
             */
            @Override
            public void setMode(int i) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(i);
                        l.a(this.remote, 168, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void playNext2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 169, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void playPrevious() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 170, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Booleans travel as ints. true is written as 1 and false as 0.
             */
            @Override
            public void setNotify(boolean z) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (z) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 171, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Returns the raw int the service replied with. No conversion or range check happens
             * here.
             */
            @Override
            public int getProgress() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 172, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Reply ints are decoded as booleans the same way in every method below: 0 is false
             * and any other value is true.
             */
            @Override
            public boolean isPlaying3() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 173, _data, _reply, 0);
                        _reply.readException();
                        // Nonzero rather than ==1, so a service that replies with, say, 2 still
                        // yields true.
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void pause5() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 174, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void stop2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 175, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isCached2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 176, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isFavorite2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 177, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isLocal() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 178, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isOnline3() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 179, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public void setLoop(boolean z) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (z) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 180, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isAdPlaying() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 181, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Sends one string (code 182) and returns the service's boolean answer.
             */
            @Override
            public boolean playByHash(String str) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null string is allowed. Parcel encodes it as a length of -1, and the
                        // service reads it back as null.
                        _data.writeString(str);
                        l.a(this.remote, 182, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Same layout as playByHash, with code 183: one string argument and one boolean reply.
             */
            @Override
            public boolean hasSong(String str) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(str);
                        l.a(this.remote, 183, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isVideo() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 184, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 185 uses one string argument and one boolean reply, the same as hasSong.
             */
            @Override
            public boolean isSongLiked(String str) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(str);
                        l.a(this.remote, 185, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Two strings go out in a fixed order, and the service must read them back in that
             * same order. Swapping these writes would silently swap the values on the other side.
             */
            @Override
            public boolean setSongTag(String str, String str2) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // str is written first and str2 second. For example, ("a", "b") arrives as
                        // first="a", second="b".
                        _data.writeString(str);
                        _data.writeString(str2);
                        l.a(this.remote, 186, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Both directions carry a boolean here. The argument goes out as 1 or 0, and the reply
             * int is decoded as nonzero→true.
             */
            @Override
            public boolean setSupported(boolean z) throws RemoteException {
                try {
                    // i holds the outgoing flag and z2 the decoded reply. Keeping them separate
                    // stops the argument from being mistaken for the result.
                    int i = 0;
                    boolean z2 = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (z) {
                            i = 1;
                        }
                        // Example: setSupported(true) writes 1. A reply of 0 returns false, and a
                        // reply of 1 returns true.
                        _data.writeInt(i);
                        l.a(this.remote, 187, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z2 = true;
                        }
                        return z2;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean isRecording() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 188, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            /**
             * Code 189 returns a string the same way getPlayInfo does. The result can be null when
             * the service wrote a null string.
             */
            @Override
            public String getCurrentSongName3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 189, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }
        }
    }
}
