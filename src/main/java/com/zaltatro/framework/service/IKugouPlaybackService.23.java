package com.zaltatro.framework.service;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lannefen.qmethod.pandoraex.c.l;

/**
 * Binder interface for the playback service. Each call is one transaction with its own integer
 * code and a fixed argument layout, and both sides must agree on both.
 */
public interface IKugouPlaybackService extends IInterface {

    /**
     * Abstract Binder base for the service side, holding the client proxy that marshals calls
     * across the process boundary.
     */
    abstract class Stub extends Binder implements IKugouPlaybackService {
        /**
         * Client-side proxy. Every method writes its arguments into a fresh request Parcel, sends
         * it under a fixed code from 506 to 531, and reads the reply. Codes run one per method in
         * declaration order, so inserting a method in the middle would shift every later code and
         * break the match with the receiving side.
         */
        private static class Proxy2 implements IKugouPlaybackService {
            private IBinder remote;

            /**
             * Asks the service whether it is empty, under code 506. Any nonzero int in the reply
             * reads as true, so a reply of 2 gives true, not an error.
             */
            @Override
            public boolean isEmpty() throws RemoteException {
                try {
                    boolean _result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // Every method passes this same descriptor literal before its arguments.
                        // Changing it in one method alone would set that call apart from all the
                        // others.
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 506, _data, _reply, 0);
                        // Must come before reading any result. If the reply carries an exception
                        // header, it is rethrown here; reading the int first would misread that
                        // header as the return value.
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            @Override
            public void setShuffle3(boolean shuffle) throws RemoteException {
                try {
                    // Parcel has no boolean scalar, so the flag goes over the wire as an int. true
                    // is sent as 1 and false as 0, and the reader must treat the value as an int.
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (shuffle) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 507, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            @Override
            public void setRect(int left, int top) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(left);
                        _data.writeInt(top);
                        l.a(this.remote, 508, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            @Override
            public void setEnvelope(float attackMs, float decayMs, float sustain) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(attackMs);
                        _data.writeFloat(decayMs);
                        _data.writeFloat(sustain);
                        l.a(this.remote, 509, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends the mute flag as an int, 1 or 0, under code 510.
             */
            @Override
            public void setMuted3(boolean mute) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (mute) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 510, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends left pan and then right pan as floats under code 511.
             */
            @Override
            public void setPan(float panL, float panR) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(panL);
                        _data.writeFloat(panR);
                        l.a(this.remote, 511, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            @Override
            public boolean isWakeLockHeld() throws RemoteException {
                try {
                    boolean _result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 512, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            @Override
            public void setSkipEnabled(boolean isSkip) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (isSkip) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 513, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            @Override
            public void setSurround(float intensity) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(intensity);
                        l.a(this.remote, 514, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Layout is float, float, float, int. Changing type to a float, or moving it ahead of
             * seconds, would change how the other side reads every value after it.
             */
            @Override
            public void setFade(float startVolume, float endVolume, float seconds, int type) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(startVolume);
                        _data.writeFloat(endVolume);
                        _data.writeFloat(seconds);
                        _data.writeInt(type);
                        l.a(this.remote, 515, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            @Override
            public void setAudioMode(int audioMode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(audioMode);
                        l.a(this.remote, 516, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Six values in a mixed layout: three floats, two ints, then one float. The int result
             * is read only after readException has passed.
             */
            @Override
            public int applyEffect(float bass, float middle, float treble, int tempo, int pitch, float stereoWidth) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(bass);
                        _data.writeFloat(middle);
                        _data.writeFloat(treble);
                        _data.writeInt(tempo);
                        _data.writeInt(pitch);
                        _data.writeFloat(stereoWidth);
                        l.a(this.remote, 517, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            @Override
            public void setPlaybackMode(int mode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(mode);
                        l.a(this.remote, 518, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends the band index first, then three gains. The index is not range-checked here;
             * any int is sent as given.
             */
            @Override
            public void setBandGains(int bandIndex, float left, float center, float right) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(bandIndex);
                        _data.writeFloat(left);
                        _data.writeFloat(center);
                        _data.writeFloat(right);
                        l.a(this.remote, 519, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends three ints in the order region, revision, count under code 520.
             */
            @Override
            public void setRegion(int region, int revision, int count) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(region);
                        _data.writeInt(revision);
                        _data.writeInt(count);
                        l.a(this.remote, 520, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends the track index and then its gain under code 521.
             */
            @Override
            public void setTrackGain(int trackIndex, float gain) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(trackIndex);
                        _data.writeFloat(gain);
                        l.a(this.remote, 521, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends the artwork bytes under code 522. Parcel writes an array as a length followed
             * by its contents, and a null array is written with length -1. A null argument is
             * therefore not the same as an empty array on the receiving side.
             */
            @Override
            public void setArtwork(byte[] artworkBytes) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeByteArray(artworkBytes);
                        l.a(this.remote, 522, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends a byte array and gets an int array back. If the service writes a null array,
             * createIntArray returns null, so callers must handle a null result as well as an
             * empty one.
             */
            @Override
            public int[] computeSpectrum(byte[] payload) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeByteArray(payload);
                        l.a(this.remote, 523, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createIntArray();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends the positions as one length-prefixed int array. Null and an empty array travel
             * as different values.
             */
            @Override
            public void removeSongs(int[] positions) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeIntArray(positions);
                        l.a(this.remote, 524, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Returns the cover bytes from the reply. The result may be null if the service wrote
             * a null array, so it is not only ever a non-null, possibly empty array.
             */
            @Override
            public byte[] getCoverBytes() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 525, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createByteArray();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends one int and receives an int array, which may be null for the same reason as
             * computeSpectrum.
             */
            @Override
            public int[] getSpectrum(int smoothness) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(smoothness);
                        l.a(this.remote, 526, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createIntArray();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Any nonzero int in the reply is read as true.
             */
            @Override
            public boolean isLocalSong() throws RemoteException {
                try {
                    boolean _result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 527, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Sends the visualizer flag as 1 or 0 under code 528.
             */
            @Override
            public void setVisualizerEnabled(boolean isOn) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (isOn) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 528, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Writes six values in a fixed order: the flag as an int, playMode, then four
             * independently length-prefixed arrays. Nothing here checks that the arrays have
             * matching lengths, so each is sent with whatever length the caller gives, and any of
             * them may be null.
             */
            @Override
            public void savePlaylistState(boolean suppressFetch, int playMode, String[] playlistNames, long[] queueIds, boolean[] browserTargets, String[] recentlyPlayedIds) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (suppressFetch) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        _data.writeInt(playMode);
                        _data.writeStringArray(playlistNames);
                        _data.writeLongArray(queueIds);
                        // Each element of the boolean array is carried as an int, under the same
                        // 1/0 rule as the scalar flags.
                        _data.writeBooleanArray(browserTargets);
                        _data.writeStringArray(recentlyPlayedIds);
                        l.a(this.remote, 529, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * The returned array may be null if the service wrote a null array.
             */
            @Override
            public String[] getPlaylistNames() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 530, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createStringArray();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }

            /**
             * Last code in this proxy, 531. Any nonzero reply reads as true.
             */
            @Override
            public boolean isDownloading() throws RemoteException {
                try {
                    boolean _result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 531, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw rethrowUnchecked(error);
                }
            }
        }
    }
}
