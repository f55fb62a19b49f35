package com.zaltatro.framework.service;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.lannefen.qmethod.pandoraex.c.l;

public interface IKugouPlaybackService extends IInterface {
    abstract class Stub extends Binder implements IKugouPlaybackService {

        /**
         * Client-side proxy for the playback service. Each method packs its arguments into a
         * Parcel and sends them under a fixed transaction code. It then reads the reply in exactly
         * the order the service writes it.
         */
        private static class Proxy2 implements IKugouPlaybackService {
            /**
             * Every transaction in this class goes out through this binder.
             */
            private IBinder remote;

            /**
             * Sends a file to play; the file may be null.
             */
            @Override
            public void playFile(KGFile file) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // Every method passes this same descriptor string. It has to stay
                        // identical, character for character, to the one the service side uses for
                        // this interface.
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A leading int of 1 or 0 tells the receiver whether a KGFile follows. A
                        // null file therefore travels as the single int 0, and the reader must
                        // check the flag before unmarshalling anything.
                        if (file != null) {
                            data.writeInt(1);
                            file.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        // Code 154 is how the service tells this call apart from the others. The
                        // codes in this class run from 136 to 162 in no particular declaration
                        // order. Renumbering any one of them breaks its pairing with the service's
                        // handler.
                        l.a(this.remote, 154, data, reply, 0);
                        // The exception status is read before any result. That way an error raised
                        // in the service surfaces here instead of being misread as a return value.
                        reply.readException();
                    } finally {
                        // The finally block runs on success, on failure and after a return inside
                        // the try. So both parcels reach l.a on every path, reply first and data
                        // second.
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    // Every Throwable, RemoteException included, is handed to rethrow and whatever
                    // it returns is thrown. Nothing is swallowed here.
                    throw rethrow(thrown);
                }
            }

            /**
             * Sends a loop range as two longs, start first and end second. For example, 1000 and
             * 5000 take 16 bytes in that order, and swapping the writes would swap them on the
             * service side. This method does not check that startPos is at most endPos.
             */
            @Override
            public void setLoopRange(long startPos, long endPos) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeLong(startPos);
                        data.writeLong(endPos);
                        l.a(this.remote, 152, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Reads the reply int as a flag. 0 gives false, and any other value, not only 1, gives
             * true.
             */
            @Override
            public boolean isReadable() throws RemoteException {
                try {
                    // Stays false unless the service returned a nonzero int.
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 148, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Returns the service's int unchanged, with no range check on this side.
             */
            @Override
            public int getBufferPercent2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 149, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * readString can return null if the service wrote a null string.
             */
            @Override
            public String getSongName() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 150, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Uses the same null flag as playFile. A leading 0 means there is no current track,
             * and null is returned without reading the rest of the reply.
             */
            @Override
            public KGMusicWrapper getCurrentMusic() throws RemoteException {
                try {
                    KGMusicWrapper _result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 151, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            // CREATOR reads the wrapper from the reply's current position,
                            // directly after the flag.
                            _result = KGMusicWrapper.CREATOR.createFromParcel(reply);
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The service must write a long for this code. Reading with a narrower type would
             * desynchronize the reply.
             */
            @Override
            public long getPosition3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 136, data, reply, 0);
                        reply.readException();
                        return reply.readLong();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Decodes its flag like isReadable: any nonzero int means true.
             */
            @Override
            public boolean isPaused6() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 162, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Decodes its flag like isReadable: any nonzero int means true.
             */
            @Override
            public boolean isPlaying5() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 138, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Decodes its flag like isReadable: any nonzero int means true.
             */
            @Override
            public boolean isPreparing2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 161, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Decodes its flag like isReadable: any nonzero int means true.
             */
            @Override
            public boolean isAudioFocused2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 159, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The size is forwarded as given, with no range check on the client side.
             */
            @Override
            public void setCoverSize(int coversize) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(coversize);
                        l.a(this.remote, 143, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setOnlyWifi(boolean isOnlyWifi) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(isOnlyWifi ? 1 : 0);
                        l.a(this.remote, 158, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setMuted2(boolean isMuted) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(isMuted ? 1 : 0);
                        l.a(this.remote, 147, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Returns the raw state int and leaves its meaning to the caller.
             */
            @Override
            public int getState() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 156, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setRepeat2(boolean repeat) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(repeat ? 1 : 0);
                        l.a(this.remote, 137, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The pan value is forwarded as given and is not range-checked here.
             */
            @Override
            public void setBalance(int pan) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(pan);
                        l.a(this.remote, 141, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Returns the raw int from the service without interpreting it.
             */
            @Override
            public int getErrorCode2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 157, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * The quality value is forwarded as given, with no check against known levels.
             */
            @Override
            public void setStreamQuality(int quality) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(quality);
                        l.a(this.remote, 144, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Only the descriptor is sent. The reply carries nothing beyond the exception status.
             */
            @Override
            public void stop4() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 155, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * A null name is accepted. Parcel.writeString encodes null differently from an empty
             * string, so the service can tell the two apart.
             */
            @Override
            public void setPlaylistName(String Name) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeString(Name);
                        l.a(this.remote, 145, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setLyricVisible(boolean lyricVisible) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(lyricVisible ? 1 : 0);
                        l.a(this.remote, 153, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Returns the index as the service reports it. Nothing here checks it against a
             * playlist length.
             */
            @Override
            public int getPlaylistIndex() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 142, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Returns the raw mode int without interpreting it.
             */
            @Override
            public int getRepeatMode2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 139, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Takes no arguments. Only the descriptor and the transaction code go out.
             */
            @Override
            public void skipToNext2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 140, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setAutoPlay(boolean autoplay) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(autoplay ? 1 : 0);
                        l.a(this.remote, 160, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            /**
             * readString can return null, so callers must allow for a missing path.
             */
            @Override
            public String getFilePath() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 146, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        }
    }
}
