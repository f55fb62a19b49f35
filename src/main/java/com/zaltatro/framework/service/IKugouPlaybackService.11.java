package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder interface for the playback service. Each method of the Proxy2 client below turns one call
 * into one numbered exchange of a data parcel and a reply parcel.
 */
public interface IKugouPlaybackService extends IInterface {

    /**
     * Abstract base that joins the interface to Binder. Only its nested Proxy2 client is defined
     * here.
     */
    public static abstract class Stub extends Binder implements IKugouPlaybackService {

        // Every call passes any failure on unchanged through rethrow.
        private static class Proxy2 implements IKugouPlaybackService {

            /**
             * The one binder that every call goes through. Each method passes it on together with
             * its own call number.
             */
            private IBinder mRemote;

            /**
             * Calls are numbered 190 to 216 in declaration order, one number each. For calls with
             * no arguments, such as pause2, stop3, playNext, play and resume2, the number is the
             * only thing that tells them apart, so no two methods may share one. Speed goes out as
             * a raw float with no range check on this side, so NaN or negative values are sent
             * unchanged.
             */
            @Override
            public void setSpeed3(float speed) throws RemoteException {
                try {
                    // Both parcels are taken before the inner try, so a failure here skips the
                    // finally block. Once inside the try, both are always passed to l.a in the
                    // finally block, reply first, whether the call returns or throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // Every method passes the same descriptor string before any argument, so
                        // arguments always follow it in the data parcel.
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(speed);
                        l.a(mRemote, 190, _data, _reply, 0);
                        // readException must come before any other read. It consumes the status at
                        // the head of the reply and throws if the service reported an exception,
                        // so nothing else is read from a failed reply.
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Count goes out as a plain int. Zero and negative values are not filtered here.
             */
            @Override
            public void setCount(int count) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(count);
                        l.a(mRemote, 191, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Any nonzero int in the reply reads as true, so 1 and -1 both give true and only 0
             * gives false. isPreloading, isBuffering2, isPaused3, isPrepared2 and deleteSong
             * decode their results the same way.
             */
            @Override
            public boolean isPlaying4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    // Declared outside the inner try so it can be returned after the finally
                    // block. The value is fully read from the reply before that block runs.
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 192, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The mode comes back as the raw int, and its value is not checked here.
             */
            @Override
            public int getPlayMode4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 193, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Timeout goes out as a raw int with no bound, so zero and negative values are sent as
             * given.
             */
            @Override
            public void setTimeout(int timeout) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(timeout);
                        l.a(mRemote, 194, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Treble goes out as a raw int with no bound on this side.
             */
            @Override
            public void setTreble(int treble) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(treble);
                        l.a(mRemote, 195, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * readString can yield null, so callers must allow a null name. The same holds for
             * getCurrentFilePath and invokeCommand.
             */
            @Override
            public String getCurrentSongName2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 196, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readString();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public String getCurrentFilePath() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 197, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readString();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The reply carries an int flag ahead of the object. A flag of 0 means null, and
             * nothing further is read. Any other value means an SSDPSearchInfo follows and is
             * rebuilt through its CREATOR.
             */
            @Override
            public SSDPSearchInfo getSsdpSearchInfo() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    SSDPSearchInfo _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 198, _data, _reply, 0);
                        _reply.readException();
                        if (0 != _reply.readInt()) {
                            _result = SSDPSearchInfo.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The three strings are written in the order cmd, args, data, and that order is the
             * only thing that matches them up on arrival. Swapping two writes would silently
             * exchange their values. writeString accepts null for any of them.
             */
            @Override
            public String invokeCommand(String cmd, String args, String data) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(cmd);
                        _data.writeString(args);
                        _data.writeString(data);
                        l.a(mRemote, 199, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readString();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * A null path is accepted by writeString and sent as such. The result is true for any
             * nonzero reply int.
             */
            @Override
            public boolean deleteSong(String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(path);
                        l.a(mRemote, 200, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isPreloading() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 201, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isBuffering2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 202, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void pause2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 203, _data, _reply, 0);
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
            public void stop3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 204, _data, _reply, 0);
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
            public void playNext() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 205, _data, _reply, 0);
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
            public void playPrevious2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 206, _data, _reply, 0);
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
            public void play() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 207, _data, _reply, 0);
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
            public void resume2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 208, _data, _reply, 0);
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
            public boolean isPaused3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 209, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public boolean isPrepared2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 210, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Duration and position travel as 64-bit longs, so values beyond the int range arrive
             * intact. For example, 3,000,000,000 is returned as written.
             */
            @Override
            public long getDuration3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    long _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 211, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readLong();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public long getPosition6() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    long _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 212, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readLong();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The position is written as a long, matching getPosition6. Negative values or values
             * past getDuration3 are not rejected here.
             */
            @Override
            public void seekTo2(long pos) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeLong(pos);
                        l.a(mRemote, 213, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Balance goes out as a raw float with no range check, so NaN, infinities and values
             * of any sign are sent unchanged.
             */
            @Override
            public void setBalance(float balance) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(balance);
                        l.a(mRemote, 214, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The array is written first and pos after it. Reversing the two writes would make the
             * int be read as the start of the array. A null array is written as a length of -1,
             * and elements are written with flags 0. pos is not checked against the array length
             * here, so pos 5 with 3 entries goes out unchanged.
             */
            @Override
            public void setRadioList(RadioEntry[] _list, int pos) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeTypedArray(_list, 0);
                        _data.writeInt(pos);
                        l.a(mRemote, 215, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Uses the same leading int flag as getSsdpSearchInfo. A flag of 0 returns null, and
             * any other value is followed by a RadioEntry rebuilt through its CREATOR.
             */
            @Override
            public RadioEntry getCurrentRadio() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    RadioEntry _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(mRemote, 216, _data, _reply, 0);
                        _reply.readException();
                        if (0 != _reply.readInt()) {
                            _result = RadioEntry.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        }
    }
}
