package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.kuqun.player.KuqunPlaylistCallback;
import com.zaltatro.common.filemanager.entity.KGFile;

/**
 * Playback service interface used across process boundaries through Binder. Every call may throw
 * RemoteException when the remote side fails or goes away.
 */
public interface IKugouPlaybackService extends IInterface {
  
  /**
   * Local-side IPC implementation stub class.
   */
  public static abstract class Stub extends Binder implements IKugouPlaybackService {
    
    // Client-side proxy that forwards playback queries and commands to the remote service over Binder.
    private static class Proxy2 implements IKugouPlaybackService {
      /**
       * Binder of the remote service. Every proxy method passes it together with its own method
       * code.
       */
      private IBinder mRemote;
      
      @Override
      public boolean isPlaying9() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            // Every method sends the same fully qualified interface name before its arguments. The
            // remote side then reads the arguments in exactly the order they are written below.
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // Each method uses its own fixed code, 400 through 425 in declaration order. Changing
            // or reusing a code would send the call to a different method on the remote side.
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 400, _data, _reply, 0);
            // The reply starts with the remote side's exception status, so this must be read
            // before any result. If the remote method failed, it throws here and the result is
            // never read.
            _reply.readException();
            // Booleans travel as ints. Any nonzero value reads as true, and only 0 reads as false.
            _result = (0!=_reply.readInt());
          }
          finally {
            // This finally block runs whether the call returns or throws, so both parcels are
            // handed off on every path. That is why the result is copied into a local inside the
            // try before the parcels are passed on.
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          // Every throwable from the body, checked or not, lands here. Whatever rethrow$ returns
          // is thrown, so no caller sees a normal return after a failure.
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public boolean isPaused4() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 401, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public boolean isStopped() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 402, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public boolean isBuffering4() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 403, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void setRepeatMode(int repeatmode1) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // repeatmode1 is not range-checked here, so any int reaches the remote side.
            _data.writeInt(repeatmode1);
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 404, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void setPlayModeEnabled(boolean enable, int val) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // enable is written as 1 or 0 before val. Swapping these two writes would swap what
            // the receiver reads.
            _data.writeInt(((enable)?(1):(0)));
            _data.writeInt(val);
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 405, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void setLoopRange(int begin, int end) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // begin is written before end. The pair is not checked here, so begin greater than end
            // reaches the remote side unchanged.
            _data.writeInt(begin);
            _data.writeInt(end);
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 406, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void setRange(int begin, int end) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // Same layout as setLoopRange, begin then end, but sent under code 407. The two ranges
            // reach different remote methods only through their codes.
            _data.writeInt(begin);
            _data.writeInt(end);
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 407, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void playNext5() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // No arguments are written. The request carries only the interface name, and the
            // method code alone selects the action.
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 408, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void playPrevious5() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 409, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void skipToNext() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 410, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void togglePause() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 411, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void addToPlaylist(int offset, int insertcmd, String list) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(offset);
            _data.writeInt(insertcmd);
            // list is written last, after offset and insertcmd, and may be null.
            _data.writeString(list);
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 412, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public int recordPlayback(int port, long pos, int volstate, String lyrics) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // Arguments go out as int, long, int, String, and the receiver must read them in that
            // order. For example, reading pos as an int would shift volstate and lyrics by four
            // bytes.
            _data.writeInt(port);
            _data.writeLong(pos);
            _data.writeInt(volstate);
            // lyrics may be null. writeString carries a null through, and the receiver reads it
            // back as null.
            _data.writeString(lyrics);
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 413, _data, _reply, 0);
            _reply.readException();
            // The count or status int follows the exception header and is the only value read from
            // the reply.
            _result = _reply.readInt();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public int sendCommand(int command, Bundle param) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(command);
            // A nullable Bundle goes over as a presence marker: 1 followed by its contents, or 0
            // with nothing after it. The receiver reads the marker first, so dropping it would
            // misread every later field.
            if ((param!=null)) {
              _data.writeInt(1);
              param.writeToParcel(_data, 0);
            }
            else {
              _data.writeInt(0);
            }
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 414, _data, _reply, 0);
            _reply.readException();
            // The int result is read only after a clean exception status. A Bundle passed in is
            // not read back.
            _result = _reply.readInt();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public String queryString(int command, String param) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          String _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(command);
            // param may be null and is sent as a null string.
            _data.writeString(param);
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 415, _data, _reply, 0);
            _reply.readException();
            // This may be null when the remote side wrote a null string.
            _result = _reply.readString();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public int queryInt(int command, String param) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(command);
            _data.writeString(param);
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 416, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void playMusic2(KGMusic hashes, KuqunPlaylistCallback cb) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // Same marker layout as for a Bundle: 1 then the entity's own fields, or a lone 0 when
            // hashes is null.
            if ((hashes!=null)) {
              _data.writeInt(1);
              hashes.writeToParcel(_data, 0);
            }
            else {
              _data.writeInt(0);
            }
            // Only the callback's binder crosses the process boundary, and a null callback is sent
            // as a null binder. The remote side can then call back through that binder.
            _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 417, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void playFile2(KGFile music, KuqunPlaylistCallback cb) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // A null music is sent as a lone 0. Otherwise 1 is followed by whatever KGFile writes
            // for itself.
            if ((music!=null)) {
              _data.writeInt(1);
              music.writeToParcel(_data, 0);
            }
            else {
              _data.writeInt(0);
            }
            // Same callback rule as playMusic2: the binder is sent, or null when cb is null.
            _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 418, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void setPlayFlag(int flag, boolean play) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // flag comes first, then play as 1 or 0.
            _data.writeInt(flag);
            _data.writeInt(((play)?(1):(0)));
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 419, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public boolean isFavorite4() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 420, _data, _reply, 0);
            _reply.readException();
            // Same decoding as the other state queries: any nonzero int means true.
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public long getCurrentPosition() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          long _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 421, _data, _reply, 0);
            _reply.readException();
            // The position is read as a long, so the remote side must write exactly one 64-bit
            // value after the status.
            _result = _reply.readLong();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public boolean isLooping4() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 422, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public boolean isShuffling3() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 423, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public boolean isPreparing3() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 424, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
      @Override
      public void setMuteOnCall(boolean mute) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // mute is the only argument and is encoded as 1 or 0.
            _data.writeInt(((mute)?(1):(0)));
            com.lannefen.qmethod.pandoraex.c.l.a(mRemote, 425, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw rethrow$(undeclared$);
        }
      }
      
    }
    
  }
  
}
