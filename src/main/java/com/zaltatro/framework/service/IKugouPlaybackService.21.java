package com.zaltatro.framework.service;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKugouPlaybackService extends IInterface
{
  /**
   * This is the abstract binder base for the playback interface. The nested class below does the
   * client-side packing of every call into parcels.
   */
  public static abstract class Stub extends Binder implements IKugouPlaybackService
  {
    /**
     * This is the client-side implementation. Each method writes its arguments into a request
     * parcel in a fixed order and passes that parcel, a reply parcel and a per-method integer
     * together with the remote binder. It then checks the reply for a reported exception before
     * reading any result.
     */
    private static class Proxy2 implements IKugouPlaybackService
    {
      /**
       * This is the binder every method passes alongside its parcels.
       */
      private IBinder remote;

      /**
       * This method takes no arguments and returns the reply's int unchanged.
       */
      @Override
      public int getCacheState()
        throws RemoteException
      {
        // The outer catch takes every Throwable, not only RemoteException. Failures from
        // obtaining, filling or reading the parcels all go to rethrow$ rather than escaping as
        // they are.
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            // Every method passes the same fully qualified interface name with the request parcel
            // before any argument. The string must stay identical across all methods.
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // The integers passed here run from 453 to 479, one per method in declaration order.
            // Each must stay paired with its own argument layout, and no two methods may share
            // one.
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 453, _data, _reply, 0);
            // readException has to come before readInt. It consumes the reply's leading status and
            // throws if the remote side reported an exception, so the int result is read only
            // after a normal completion.
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          }
          finally {
            // This finally runs after a normal return and also when readException or a read
            // throws. Once both parcels are obtained, they reach these two calls on every path.
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data); }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public boolean isPlaying2()
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 454, _data, _reply, 0);
            _reply.readException();
            // Any non-zero int reads as true, although the write side in this class only ever uses
            // 1 and 0.
            boolean _result = _reply.readInt() != 0;
            return _result;
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data); }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setShuffle5(boolean value)
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // A boolean is sent as an int, 1 for true and 0 for false. This matches the != 0
            // decoding used for boolean results.
            _data.writeInt(value ? 1 : 0);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 455, _data, _reply, 0);
            // Even with no result, a void method still calls readException, so a failure reported
            // by the remote side surfaces here instead of being dropped.
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public int findSpeedIndex(float speedValue) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // The float is written unchanged, with no range check on this side. NaN, infinities
            // and out-of-range values reach the remote side as given.
            _data.writeFloat(speedValue);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 456, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public int getSpeedIndex(float reversParm) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(reversParm);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 457, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public int getVolumeIndex(float reversParm) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(reversParm);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 458, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public int getMaxSpeedIndex(float reversParm) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(reversParm);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 459, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public int getStepIndex(float reversParm) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(reversParm);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 460, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      /**
       * The arguments go in parameter order, three ints then one float. Parcel reads are
       * sequential, so the reading side must take them in exactly this order and with the same
       * types.
       */
      @Override
      public int setEqualizerBand(int channel, int filterIndex, int equilizerBandIndex, float equalizerBandFreq)
        throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(channel);
            _data.writeInt(filterIndex);
            _data.writeInt(equilizerBandIndex);
            _data.writeFloat(equalizerBandFreq);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 461, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      /**
       * The boolean result uses the same != 0 decoding as isPlaying2.
       */
      @Override
      public boolean isPrivate() throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 462, _data, _reply, 0);
            _reply.readException();
            boolean _result = _reply.readInt() != 0;
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setRepeat(boolean isrepeat)
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(isrepeat ? 1 : 0);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 463, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setTempo(float value) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(value);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 464, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setBalanceRatio(float balanceRatio) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(balanceRatio);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 465, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setReverb(float degree) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(degree);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 466, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setTrebleBoost(float digree) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(digree);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 467, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setRate(float pitch) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(pitch);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 468, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setGain(float gain) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(gain);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 469, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setPan(float pan) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(pan);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 470, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      /**
       * Apart from the interface name, nothing is written, yet the reply is still checked for an
       * exception.
       */
      @Override
      public void updateNotification() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 471, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public boolean isQueueEmpty() throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 472, _data, _reply, 0);
            _reply.readException();
            boolean _result = _reply.readInt() != 0;
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public void setAutoPlay2(boolean autoplay)
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(autoplay ? 1 : 0);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 473, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      /**
       * Both strings are written before the array, and the reading side must follow that order.
       * Parcel accepts null for the strings and the array and writes a marker distinct from an
       * empty value.
       */
      @Override
      public int addTracks(String name, String tags, String[] paths) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeString(name);
            _data.writeString(tags);
            _data.writeStringArray(paths);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 474, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      /**
       * These are four strings in a fixed order. Swapping two of them on one side would not fail;
       * it would silently exchange title, tags, artist or album.
       */
      @Override
      public int saveTrackInfo(String title, String tags, String artist, String album) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeString(title);
            _data.writeString(tags);
            _data.writeString(artist);
            _data.writeString(album);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 475, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      /**
       * The index is returned exactly as the reply holds it. This side gives no special meaning to
       * negative values or to a path that is null.
       */
      @Override
      public int indexOfSong(String path) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeString(path);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 476, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public boolean isRepeatAll() throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 477, _data, _reply, 0);
            _reply.readException();
            boolean _result = _reply.readInt() != 0;
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      @Override
      public boolean isRepeatOne() throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 478, _data, _reply, 0);
            _reply.readException();
            boolean _result = _reply.readInt() != 0;
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }

      /**
       * This method uses the same boolean encoding as setShuffle5, setRepeat and setAutoPlay2, so
       * a false argument is sent as 0.
       */
      @Override
      public void setScrobbling(boolean need)
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(need ? 1 : 0);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 479, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      }
    }
  }
}
