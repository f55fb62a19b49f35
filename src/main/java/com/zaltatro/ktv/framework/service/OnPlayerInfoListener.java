/*
 * Binder callback contract that carries two int values, what and extra, between processes.
 * Stub.asInterface turns an IBinder into a listener. When queryLocalInterface finds the registered
 * Stub in the same process, it returns that Stub; otherwise it wraps the binder in a Proxy. The
 * Proxy writes both ints into a Parcel and hands it to a helper with the remote binder and code 1.
 * On the receiving side, Stub.onTransact checks the descriptor, reads the ints back and calls
 * onInfo. The Proxy's write order and onTransact's read order must stay matched.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPlayerInfoListener extends IInterface
{
  public abstract void onInfo(int what, int extra) throws RemoteException;

  public static abstract class Stub extends Binder
    implements OnPlayerInfoListener
  {
    private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.OnPlayerInfoListener";
    static final int TRANSACTION_onInfo_0 = 1;

    public Stub()
    {
      // Registering under the descriptor is what lets queryLocalInterface in asInterface return
      // this object and skip the Proxy for in-process callers.
      attachInterface(this, "com.zaltatro.ktv.framework.service.OnPlayerInfoListener");
    }

    public static OnPlayerInfoListener asInterface(IBinder obj)
    {
      // A null binder gives null rather than a Proxy, so callers must check the result.
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface("com.zaltatro.ktv.framework.service.OnPlayerInfoListener");
      if ((iin != null) && ((iin instanceof OnPlayerInfoListener)))
        return (OnPlayerInfoListener)iin;
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code) {
      default:
        return super.onTransact(code, data, reply, flags);
      // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION; the reply carries only the
      // descriptor string.
      case 1598968902:
        reply.writeString("com.zaltatro.ktv.framework.service.OnPlayerInfoListener");
        return true;
      // Code 1 falls out of the switch into the code below; the first readInt is what and the
      // second is extra, matching the Proxy's write order.
      case 1:
      }
      // enforceInterface throws a SecurityException when the incoming token names another
      // interface, so such a call never reaches onInfo.
      data.enforceInterface("com.zaltatro.ktv.framework.service.OnPlayerInfoListener");
      onInfo(data.readInt(), data.readInt());
      reply.writeNoException();
      return true;
    }

    private static class Proxy
      implements OnPlayerInfoListener
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public void onInfo(int what, int extra) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.ktv.framework.service.OnPlayerInfoListener");
          _data.writeInt(what);
          _data.writeInt(extra);
          // The 1 here must stay equal to the case in Stub.onTransact that dispatches to onInfo.
          com.lannefen.qmethod.pandoraex.c.l.a(this.mRemote, 1, _data, _reply,  0);
          // readException rethrows locally any exception the remote side recorded in the reply.
          _reply.readException();
        } finally {
          // The finally block runs even when the call throws, so both Parcels, reply first, always
          // reach the helper.
          com.lannefen.qmethod.pandoraex.c.l.a(_reply);
          com.lannefen.qmethod.pandoraex.c.l.a(_data);
        }
      }
    }
  }
}
